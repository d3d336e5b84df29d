/*
 * Hosts one modal alert, chosen by the Serializable extra "common_data". A VersionData shows an
 * update prompt. A PushMsg shows a notice that cannot be cancelled, whose confirm button opens the
 * login page. Any other value finishes the activity at once and logs an error. Each button path
 * finishes the activity, and the update dialog also finishes it on dismiss, so the activity lasts
 * only as long as its dialog. Key presses are consumed by onKeyDown, and the update dialog
 * forwards its key events there too.
 */
package com.milavan.cs.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.milavan.cs.base.BaseActivity;
import com.milavan.cs.helper.Navigator;
import com.milavan.cs.model.PushMsg;
import com.milavan.cs.model.VersionData;
import com.milavan.component.ui.CNDialog;
import com.milavan.sdk.user.R;
import com.litesuits.android.log.Log;

import java.io.Serializable;

public class AppDialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the runtime type of the extra picks the dialog; a missing extra reads as null and
        // falls through to the else branch.
        Serializable serializableExtra = getIntent().getSerializableExtra("common_data");
        if (serializableExtra instanceof VersionData) {
            showUpdate((VersionData) serializableExtra);
        } else if (serializableExtra instanceof PushMsg) {
            showKicked((PushMsg) serializableExtra);
        } else {
            finish();
            Log.e(TAG, "弹窗拉起，无信息传递过来 --------> xxxx");
        }
    }

    /**
     * The title is the app name and the body is alertMsg. With back-cancel and outside touches
     * disabled, confirming is the only way out; it finishes this activity before opening login.
     */
    private void showKicked(PushMsg msg) {
        if (msg == null) {
            return;
        }
        createDialogBuilder(0, getString(R.string.app_name), msg.alertMsg)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppDialogActivity.this.finish();
                        Navigator.navigateToLogin(AppDialogActivity.this, null);
                    }
                })
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .create()
                .show();
    }

    /**
     * Nothing is shown unless need_update is true. The title formats app_update_tips with the
     * latest version, and the body is the update description.
     */
    private void showUpdate(final VersionData verData) {
        if (verData != null && verData.getNeed_update()) {
            CNDialog.Builder builder = createDialogBuilder(0,
                    getString(R.string.app_update_tips, verData.getLatest_version()), verData.getUpdate_description())
                    .setPositiveButton(R.string.app_update_sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Navigator.navigateToBrowser(AppDialogActivity.this, verData.getDownload_url());
                    AppDialogActivity.this.finish();
                    Navigator.killTheApp();
                }
            });
            // A forced update gets no cancel button and blocks back-cancel and outside taps. An
            // optional update gets a cancel button with no listener of its own.
            if (verData.getNeed_force_update()) {
                builder.setCancelable(false);
                builder.setCanceledOnTouchOutside(false);
            } else {
                builder.setNegativeButton(R.string.app_update_cancel, null);
            }
            // The dismiss listener finishes the activity however the dialog goes away, so the
            // activity never stays on screen behind a closed update prompt.
            CNDialog dialog = builder.create(R.layout.cn_custom_dialog_blue);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    AppDialogActivity.this.finish();
                }
            });
            try {
                // Key events are routed to the activity, whose onKeyDown returns true for every
                // key-down.
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return AppDialogActivity.this.dispatchKeyEvent(event);
                    }
                });
                // A View holds one click listener, so this takes the place of any handler already
                // set on the layout's positive button view; a tap here only opens the download
                // URL. If that id is absent from the layout, findViewById returns null and the
                // catch lets the dialog still be shown.
                dialog.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.navigateToBrowser(AppDialogActivity.this, verData.getDownload_url());
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "dialog";
    }

    /**
     * Returning true consumes every key-down, so back and other keys get no default handling here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { // 不响应按键
        return true;
    }
}
