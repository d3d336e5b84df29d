/*
 * Mall home screen: onCreate adds the mall fragment, styles the toolbar and paints the status bar.
 * It also runs a browse task: onResume stamps a start time, and onPause uploads a browse action to
 * the gateway once if the stay exceeded mallBrowseTime.
 */
package com.milavan.cs.mall;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;

import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.cs.cubex.bean.CubeXResponseDo;
import com.milavan.cs.cubex.util.CubexUtils;
import com.milavan.cs.mall.dx.fragment.MallHomePageFragment;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.msg.BaseActivity;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.login.LoginManager;

import java.util.Map;

/**
 * 包裹侠商城
 */
public class MallHomeActivity extends BaseActivity {
    public static final String PATH = "/mall/home";

    //true: 浏览任务开启   false: 浏览任务关闭
    private boolean isOpenTask = true;
    /**
     * Set once the browse upload is issued, so an instance uploads at most once however many times
     * it is paused.
     */
    private boolean hasUpload;
    private int  MALL_BROWSE_TIME = 10*1000;

    private long mStartTime;
    /**
     * Threshold in milliseconds: 10 * 1000 = 10000.
     */
    private int mallBrowseTime = MALL_BROWSE_TIME;
    private static final String TAG = "MALL_HOME";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pushFragment();
        renderTitleBar();
        changeColor(this, Color.parseColor("#ff5756"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every resume, so time is measured per visit and never summed; two 6 s visits
        // never trigger the upload.
        mStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        long currentTime = System.currentTimeMillis();
        // The comparison is strict: a visit of exactly 10000 ms doesn't upload, while 10001 ms
        // does.
        if (isOpenTask && !hasUpload && (currentTime - mStartTime > mallBrowseTime)){
            uploadMallInfo();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void uploadMallInfo(){
        // The action code is added to the common request params from CubexUtils before the request
        // is built.
        Map<String,String> params = CubexUtils.getRequestParams(getApplication());
        params.put("actionCode", "mall_browse_15s");
        // Ecode is requested only when LoginManager.isSupportMtopRefresh() returns true.
        CNMtopRequest request = new CNMtopRequest.Builder()
                .setApi("mtop.milavan.td.courier.family.action.upload")
                .setVersion("1.0")
                .setDataParam(params)
                .setNeedEcode(LoginManager.isSupportMtopRefresh())
                .build();
        CNMtopNetwork network = new CNMtopNetwork();
        // The response is parsed into CubeXResponseDo, and both outcomes are only logged.
        network.requestData(request, CubeXResponseDo.class, new ICNNetWorkResultListener<CubeXResponseDo>() {
            @Override
            public void onSuccess(CubeXResponseDo data) {
                Log.w(TAG,"task protocols data info back success "+data);
            }

            @Override
            public void onFail(String retcode, String msg, String bizMsg) {
                Log.w(TAG,"task protocols data info back fail "+bizMsg);
            }
        });
        // Set right after the request is issued rather than in onSuccess, so the result of the
        // call has no effect on the once-only rule.
        hasUpload = true;
    }



    @Override
    protected int getLayoutResource() {
        return R.layout.activity_mall_home;
    }


    private void pushFragment() {
        MallHomePageFragment fragment = new MallHomePageFragment();
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        tx.add(R.id.content_container, fragment);
        tx.commit();
    }

    private void renderTitleBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("包裹侠商城");
        // A zero inset after the navigation icon keeps the title right next to the back arrow, and
        // the arrow closes the activity.
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.cn_icon_white_back);
        toolbar.setNavigationOnClickListener((v) -> {
            finish();
        });
    }

    private void changeColor(Activity activity, int color) {
        // 5.0及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // setStatusBarColor takes effect only with the system-bar drawing flag on and
            // translucent status off; below Android 5.0 the bar is left as it is.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
        }
    }
}
