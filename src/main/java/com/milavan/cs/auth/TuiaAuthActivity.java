/*
 * Asks a logged-in user for consent before sending them to a partner H5 page, and remembers that
 * consent in preferences. onCreate runs handleUserLogic before wiring the buttons. A logged-out
 * user is sent to login and the screen closes; a user who already consented is routed straight on
 * with a toast; otherwise the consent layout stays open. Accepting routes to the page, stores
 * consent and closes, while rejecting just closes.
 */
package com.milavan.cs.auth;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.operate.OperateSDK;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.multi.operate.R;
import com.milavan.sdk.operateMsg.BaseActivity;
import com.milavan.wireless.sdk.util.ContextUtil;
import com.milavan.wireless.sdk.util.MD5Util;
import com.ta.utdid2.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

public class TuiaAuthActivity extends BaseActivity implements View.OnClickListener {

    public static final String PATH = "/auth/push_cooperate";
    public static final String H5_BASE_URL = "https://engine.tuifish.com/index/activity?appKey=YOUR_APP_KEY&adslotId=YOUR_ADSLOT_ID";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleUserLogic();
        findViewById(R.id.reject).setOnClickListener(this);
        findViewById(R.id.accept).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        int id = view.getId();
        // On accept, the route is launched before consent is saved, and then the screen closes.
        if (id == R.id.reject) {
            finish();
        } else if (id == R.id.accept) {
            routerToTargetPage();
            markAuthed();
            finish();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_tuia;
    }


    /**
     * 切换到目标页面
     */
    private void routerToTargetPage() {
        String wholeUrl = buildWholeUrl();
        CommonRouter.getInstance().launch(wholeUrl);
    }

    /**
     * Records the raw and MD5-hashed user id and device id as a custom statistics event. Only the
     * hashes are appended to the base URL, as userId and device_id.
     */
    private String buildWholeUrl() {
        String userId = CourierSDK.instance().accountService().userInfo().getUserId();
        String utdId = UTDevice.getUtdid(ContextUtil.getContext());
        String userIdMd5 = MD5Util.digest(userId);
        String utdIdMd5 = MD5Util.digest(utdId);

        Map<String, String> data = new HashMap<>();
        data.put("userId", userId);
        data.put("userIdMd5", userIdMd5);
        data.put("utdid", utdId);
        data.put("utdidMd5", utdIdMd5);
        CNStatisticHelper.customEvent("push_cooperate", data);
        return H5_BASE_URL + "&userId=" + userIdMd5 + "&device_id=" + utdIdMd5;
    }

    private boolean isAuthed() {
        // Flag written by markAuthed; it stays false until the user has accepted once.
        return PreferencesUtils.getBoolean("push_cooperate_tuia", false);
    }

    private void markAuthed() {
        PreferencesUtils.putBoolean("push_cooperate_tuia", true);
    }

    private void handleUserLogic() {
        if (CourierSDK.instance().isLogin()) {
            // Without consent nothing happens here, so the consent layout stays visible.
            if (isAuthed()) {
                //如果已经登录
                //如果已经授权过,直接路由到指定页面
                routerToTargetPage();
                Show2UI(this, "已授权");
                finish();
            }
            //如果没有授权过,则展示用户授权界面
        } else {
            // 跳转登录界面
            OperateSDK.getInstance().doLogin(this, null);
            finish();
        }
    }

    /**
     * Posts the toast to the UI thread so it can be called from any thread; a null activity or
     * message is ignored.
     */
    public static void Show2UI(final Activity activity, final String msg) {
        if (activity == null || msg == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
