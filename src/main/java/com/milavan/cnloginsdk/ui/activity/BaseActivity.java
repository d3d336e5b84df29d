/*
 * Base activity for the SDK's screens: onCreate applies the language from the DataProvider, hides
 * the window title and action bar, inflates getLayoutContent, creates the dialog helper, calls
 * initViews, then registers a local receiver that closes the screen on a login cancel broadcast.
 * Subclasses supply the layout id and look up views in initViews, which runs after setContentView.
 * The alert, toast, snackbar and progress wrappers all delegate to IDialogHelper and do nothing
 * when it is null. The language is applied again on configuration changes and on every resume.
 */
package com.milavan.cnloginsdk.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

import com.ali.user.mobile.app.dataprovider.DataProvider;
import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.helper.ActivityUIHelper;
import com.ali.user.mobile.helper.IDialogHelper;
import com.ali.user.mobile.log.TLogAdapter;
import com.milavan.cnloginsdk.ui.widget.CNTitleBar;

import java.lang.ref.WeakReference;

/**
 * Activity基类
 *
 */
public class BaseActivity extends AppCompatActivity {
    protected IDialogHelper mDialogHelper;
    /**
     * Holds the activity through a WeakReference, so queued messages do not keep it alive;
     * getActivity can return null once it is collected.
     */
    public static class MsgHandler extends Handler {
        private WeakReference<Activity> mActivity;

        public MsgHandler(Activity fragmentActivity) {
            mActivity = new WeakReference<Activity>(fragmentActivity);
        }

        public Activity getActivity(){
            return mActivity.get();
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    protected volatile boolean isLogining = false;

    protected BroadcastReceiver mLoginReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView, so strings in the inflated layout resolve in the chosen
        // locale.
        onLanguageSwitchNotify();
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutContent());
        if(getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        mDialogHelper = new ActivityUIHelper(this);
        // Runs after setContentView and the dialog helper exist, so subclasses can call
        // findViewById and the dialog wrappers here.
        initViews();
        mLoginReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Only the cancel action closes the screen; the IntentFilter below delivers
                // nothing else.
                if("com.ali.user.sdk.login.CANCEL".equals(action)) {//接收到取消的消息
                    finish();
                }
            }
        };
        // Registered with the application context's LocalBroadcastManager; onDestroy unregisters
        // it with the same context.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mLoginReceiver, new IntentFilter("com.ali.user.sdk.login.CANCEL"));
    }

    public CNTitleBar getCNTitleBar(){
        return mCNTitleBar;
    }
    /**
     * 弹出dialog
     * @param title
     * @param msgStr
     * @param positiveStr
     * @param onClickListener
     */
    public void alert(String title, String msgStr, String positiveStr,
                      DialogInterface.OnClickListener onClickListener,String negtiveStr,DialogInterface.OnClickListener negtiveListener) {
        if (mDialogHelper != null) {
            mDialogHelper.alert(this, title, msgStr, positiveStr, onClickListener,negtiveStr,negtiveListener);
        }
    }

    public void toast(String message, int duration) {
        if (mDialogHelper != null) {
            mDialogHelper.toast(this, message, duration);
        }
    }

    protected void snackBar(View view, String message, int duration, String actionText, final View.OnClickListener onClickListener) {

        if (mDialogHelper != null) {
            mDialogHelper.snackBar(view, message, duration, actionText, null);
        }
    }

    /**
     * 显示progressDialog
     */
    public void showProgress(String message) {
        if (mDialogHelper != null) {
            mDialogHelper.showProgressDialog(this, message, true);
        }
    }

    /**
     * dismiss progressDialog
     */
    public void dismissProgressDialog() {
        if (mDialogHelper != null) {
            mDialogHelper.dismissProgressDialog();
        }
    }

    /**
     * dismiss alertDialog
     */
    public void dismissAlertDialog() {
        if (mDialogHelper != null) {
            mDialogHelper.dismissAlertDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters and clears the field, so a second onDestroy call skips this step.
        if(mLoginReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mLoginReceiver);
            mLoginReceiver = null;
        }
        super.onDestroy();
        // mMsgHandler is static and shared by every subclass, so this drops messages queued by any
        // of them.
        if(mMsgHandler != null){
            mMsgHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onLanguageSwitchNotify();
    }

    protected void onLanguageSwitchNotify() {
        // An instanceof check is false for null, so without a DataProvider the configuration is
        // left alone.
        if (DataProviderFactory.getDataProvider() instanceof com.ali.user.mobile.app.dataprovider.DataProvider) {
            Configuration config = getResources().getConfiguration();
            config.locale = DataProviderFactory.getDataProvider().getCurrentLanguage();
            // A null locale leaves the resources unchanged and is only logged.
            if(config.locale != null) {
                TLogAdapter.i("cnloginsdk.BaseActivity", "current language = " + config.locale.toString());
                getResources().updateConfiguration(config,
                        getResources().getDisplayMetrics());
            } else {
                TLogAdapter.i("cnloginsdk.BaseActivity", "current language = null");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        onLanguageSwitchNotify();
    }

    /**
     * 返回客户自定义布局文件
     * @return R.layout.xx
     */
    protected int getLayoutContent(){
        // The base value -1 is not a valid layout resource, so every subclass that reaches
        // onCreate has to override this.
        return -1;
    }

    protected void initDatas(){

    }

    protected void initViews() {

    }

    /**
     * Returned by getCNTitleBar; no assignment appears here, so subclasses set it.
     */
    protected CNTitleBar mCNTitleBar;

    protected static MsgHandler mMsgHandler;

}
