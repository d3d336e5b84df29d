/*
 * Builds and shows a dialog about whether a recipient has been reached by an effective phone call.
 * If the server record (validCall) or the local call log (vaildStatus) says yes, it shows a
 * success title with the optional effectiveMsg. Otherwise it lists the rules for an effective
 * call. Both buttons close the dialog, and the negative one also opens the rules page through
 * CommonRouter.
 */
package com.milavan.component.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.component.R;
import com.milavan.component.ui.CNDialog;
import com.dwd.rider.model.CommunicationBean;

public class DialogHelper {
    public static void showPhoneTag(Activity context, CommunicationBean data, CallManager.LocalCallStatusBean localCall) {
        // A null context or a null data object shows nothing.
        if (data == null || context == null) {
            return;
        }
        CNDialog.Builder builder = new CNDialog.Builder(context);
        builder.setCanceledOnTouchOutside(true);
        // localCall may be null; in that case only the server's validCall decides which branch is
        // shown.
        if (data.validCall == 1 || (localCall != null && localCall.vaildStatus == 1)) {
            builder.setTitleIcon(R.drawable.icon_success);
            builder.setTitle("已有效电联");

            // Line breaks in the message are written as <br/>. When effectiveMsg is empty, only
            // the reminder text is shown.
            builder.setMessage(
                    !TextUtils.isEmpty(data.effectiveMsg) ? data.effectiveMsg + "<br/><br/>业务规则提醒：如果滞留到次日或换人领件，需要重新电联" :
                            "业务规则提醒：如果滞留到次日或换人领件，需要重新电联"
            );
        } else {
            builder
                    .setTitle("有效电联规则")
                    .setMessage(("代收/签收前电联收件人，并满足其一：\n" +
                                    "①智能语音回复“可上门/放代收点”\n" +
                                    "②有1次通话时长>=5s\n" +
                                    "③有1次收件人关机、无信号、停机、空号等异常\n" +
                                    "④有2次未接通响铃>=10秒（或2次被拒接）\n\n" +

                                    "业务规则提醒：如果滞留到次日或换人领件，需要重新电联")
                                    .replace("\n", "<br/>")

                    );
        }
        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setNegativeButton("查看更多", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CommonRouter.getInstance().launch("https://help.courier.example/call-rules");
                dialog.dismiss();
            }
        })
                .create().show();
    }
}
