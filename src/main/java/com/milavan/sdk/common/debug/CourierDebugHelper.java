/*
 * A debug-only action sheet that lets a tester deliberately make the app fail: a thrown crash, a
 * long stall of the calling thread, or a routed Weex error page.
 */
package com.milavan.sdk.common.debug;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.one.hybrid.common.view.CNActionSheetDialog;

public class CourierDebugHelper {

    public static void showExceptionTestDialog(Activity context) {
        new CNActionSheetDialog(context, new String[]{"Crash一下", "ANR一下", "Weex 异常"}, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position matches the order of the three labels above, so reordering that
                // array changes which action each row triggers.
                if (position == 0) {
                    throw new RuntimeException("触发Crash，仅作测试。");
                } else if (position == 1) {
                    try {
                        // The sleep is 1000 * 11 = 11000 ms and blocks the thread running the
                        // click callback, which the label describes as an ANR.
                        Thread.sleep(1000 * 11);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else if (position == 2) {
                    // Asks the shared router to open a route that exists only to produce a Weex
                    // error.
                    CommonRouter.getInstance().launch("just_test_weex_error_do_not_for_user");
                }
            }
        }).show();
    }
}
