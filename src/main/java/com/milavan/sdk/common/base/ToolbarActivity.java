/*
 * Base activity for titled screens that builds a toolbar-based page and offers shared helpers to
 * subclasses. onCreate inflates the subclass layout, hands the toolbar to a Display, sets the back
 * icon and status bar color, and pushes the activity into CourierSDK, which onDestroy pops again.
 * onResume and onPause call the statistics helper with getPageName, and getPageProperties supplies
 * user details for page tracking. Progress and loading dialogs are created lazily, kept in fields
 * and cleared after dismissal. Dialog builders, toasts, intent parameter reading and local
 * broadcast registration delegate to shared SDK services.
 */
package com.milavan.sdk.common.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.poplayer.PopLayer;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.OrderMonitor;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.component.ui.CNDialog;
import com.milavan.sdk.common.widget.LoadingProgressDialog;
import com.milavan.sdk.multi.operate.R;
import com.milavan.wireless.common.service.account.User;
import com.litesuits.common.utils.InputMethodUtils;
import com.ut.mini.IUTPageTrack;

import java.util.HashMap;
import java.util.Map;

/**
 * Toolbar带返回键的Activity,一般由title的新页面继承
 */
@PopLayer.PopupAllowedFromFragment
public abstract class ToolbarActivity extends AppCompatActivity implements IUTPageTrack {
    private static final String TAG = "ToolbarActivity";
    /**
     * Created in onCreate and null before it, which is why getToolbar checks it.
     */
    private Display mDisplay;
    protected Toolbar toolbar;
    private TextView toolbarTitle;
    protected ProgressDialog progressDialog;
    protected LoadingProgressDialog loadingDialog;
    /**
     * Set to this in onCreate and used by hieSoftInput.
     */
    protected Activity activity;

    /**
     * The layout must contain a view with id toolbar, because onCreate uses it without a null
     * check.
     */
    protected abstract int getLayoutResource();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        mDisplay = new AndroidDisplay(this, null);
        setContentView(getLayoutResource());
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        mDisplay.setSupportActionBar(toolbar,false);
        //自定义图标则不使用返回图标
        if(!hasCustomNavigationIcon()) {
            toolbar.setNavigationIcon(R.drawable.cn_icon_white_back);
        }
        // The custom title view is optional; when it is missing, the native action bar title stays
        // enabled and onTitleChanged leaves the toolbar untouched.
        toolbarTitle = (TextView)toolbar.findViewById(R.id.toolbar_title);
        if(toolbarTitle!=null){
            //如果有自定义title，则必须禁用掉原生actionbar title,否则自定义不显示！
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // Must run after setContentView so the window already has its content.
        setStatusBarColor();
        //添加控制器，用于将activity压入堆栈和从堆栈移除
        CourierSDK.instance().activityPush(this);
    }

    protected  Bundle getBundleFromDialog(){
        // Returns null when the intent carries no bundle under this key.
        return getIntent().getBundleExtra("dialog_extra_data");
    }

    public boolean isActivityRunning() {
        return !isFinishing();
    }

    /**
     * 设置状态栏颜色
     */
    private void setStatusBarColor() {
        // Window.setStatusBarColor exists only from API 21, and the color shows only with system
        // bar backgrounds drawn and the translucent status flag cleared.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.cn_color_primary_dark));
        }
    }

    /**
     * 设置返回按钮icon
     */
    protected void setActionBarIcon(int desiredDrawable) {
        mDisplay.getToolbar().setNavigationIcon(desiredDrawable);
    }

    /**
     * 获取Toolbar
     */
    protected Toolbar getToolbar(){
        if(mDisplay !=null){
            return mDisplay.getToolbar();
        }
        return null;
    }

    public void hideToolbarTitle(){
        toolbarTitle.setVisibility(View.GONE);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title,color);
        if(toolbarTitle!=null){
            toolbarTitle.setText(title);
        }
    }

    public Display getMDisplay() {
        return mDisplay;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CourierSDK.instance().activityPop(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CNStatisticHelper.pageDisAppear(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CNStatisticHelper.pageAppear(this,getPageName());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On returning to this screen, a dialog pending in OrderMonitor is shown on this activity.
        if (OrderMonitor.getInstance().hasDialog()) {
            OrderMonitor.getInstance().showDialogImmediately(this, OrderMonitor.getInstance().getDialog());
        }
    }

    public void showProgressDialog(int msgId){
        showProgressDialog(getString(msgId));
    }

    /**
     * Reuses one non-cancelable dialog: a second call while it is showing only replaces the
     * message. A finishing activity shows nothing.
     */
    public void showProgressDialog(String msg){
        if(isFinishing()){
            return;
        }
        if(progressDialog==null){
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(msg);
        if(!progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    public boolean isShowProgressDialog(){
        if(isFinishing()){
            return false;
        }
        if(progressDialog!=null){
            return progressDialog.isShowing();
        }
        return false;
    }

    /**
     * Clearing the field means the next show builds a new dialog. While finishing, nothing is
     * dismissed and the field is kept.
     */
    public void dismissProgressDialog(){
        if(isFinishing()){
            return;
        }
        if(progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /**
     * Unlike the progress dialog, this one is cancelable. After a user cancel the field stays set,
     * so the next call shows the same instance again.
     */
    public void showLoadingProgress() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingProgressDialog(this);
            loadingDialog.setCancelable(true);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public boolean isLoadingProgressShow() {
        if (isFinishing()) {
            return false;
        }
        if (loadingDialog != null) {
            return loadingDialog.isShowing();
        }
        return false;
    }

    public void dismissLoadingProgress() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Reads key first from the extras, then from the query of the intent's data URI, and never
     * returns null. For example, with no extra id and a data URI whose query holds id=42, the
     * result is "42"; with neither, it is "".
     */
    protected String getIntentStringValueFromParam(Intent it, String key) {
        String value = "";
        // Any exception while reading extras is printed and treated as a missing value.
        try {
            value = it.getStringExtra(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty extra also falls back to the URI query.
        if (TextUtils.isEmpty(value) && it.getData() != null) {
            value = it.getData().getQueryParameter(key);
        }
        if (value == null) {
            value = "";
        }
        return value;
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public String getReferPage() {
        // No referring page is reported.
        return null;
    }

    @Override
    public Map<String, String> getPageProperties() {
        // Holds cp_name and userId only when a user exists and has a non-empty company; otherwise
        // the map is empty.
        Map<String, String> pageProperties = new HashMap<String, String>();
        User user = CourierSDK.instance().accountService().userInfo();
        if(user!=null&&!TextUtils.isEmpty(user.getCompany())){
            pageProperties.put("cp_name",user.getCompany());
            pageProperties.put("userId",user.getUserId());
        }
        return pageProperties;
    }

    /**
     * 对话框建造器
     * @param iconResId 对话框标题图标资源id
     * @param titleResId 对话框标题内容资源id
     * @param messageResId 对话框内容资源id
     */
    public CNDialog.Builder dialogBuilder(int iconResId,int titleResId,int messageResId){
        // Dialogs built here cannot be dismissed by touching outside them.
        return new CNDialog.Builder(this)
                .setTitleIcon(iconResId)
                .setTitle(titleResId)
                .setMessage(messageResId)
                .setCanceledOnTouchOutside(false);
    }

    public CNDialog.Builder dialogBuilder(int titleResId,int messageResId){
        // Passes 0 as the icon id, leaving the icon choice to CNDialog.
        return dialogBuilder(0,titleResId,messageResId);
    }

    public CNDialog.Builder dialogBuilder(int messageResId){
        // Sets neither a title nor an icon, only the message.
        return new CNDialog.Builder(this)
                .setMessage(messageResId)
                .setCanceledOnTouchOutside(false);
    }


    /**
     * 对话框建造器
     * @param iconResId 对话框标题图标资源id
     * @param title 对话框标题内容
     * @param message 对话框显示的消息
     */
    public CNDialog.Builder dialogBuilder(int iconResId, String title, String message) {
        return  new CNDialog.Builder(this)
                .setTitleIcon(iconResId)
                .setTitle(title)
                .setMessage(message)
                .setCanceledOnTouchOutside(false);
    }

    public CNDialog.Builder dialogBuilder(String title, String message) {
        return dialogBuilder(0, title, message);
    }



    /**
     * 显示消息对话框
     */
    public void showMessageDialog(int titleResId,int messageResId){
        // The single positive button carries no listener.
        dialogBuilder(titleResId,messageResId)
                .setPositiveButton("确定", null)
                .create().show();
    }

    /**
     * 显示消息对话框，不带标题
     */
    public void showMessageDialog(int messageResId){
        dialogBuilder(messageResId)
                .setPositiveButton("确定", null)
                .create().show();
    }

    /**
     * 显示消息对话框，不带标题
     */
    public void showMessageDialog(String message){
        // Passes a null title through the string builder.
        dialogBuilder(null,message)
                .setPositiveButton("确定",null)
                .create().show();
    }

    /**
     * 注册本地广播接收器
     */
    protected void registerLocalReceiver(BroadcastReceiver receiver,IntentFilter intentFilter) {
       // Receivers registered here should be removed with unregisterLocalReceiver, since both go
       // through the same SDK instance.
       CourierSDK.instance().registerLocalReceiver(receiver,intentFilter);
    }

    /**
     * 注销本地广播接收器
     */
    protected void unregisterLocalReceiver(BroadcastReceiver receiver) {
        CourierSDK.instance().unregisterReceiver(receiver);
    }

    /**
     * 自定义图标时重写该方法返回ture
     */
    protected boolean hasCustomNavigationIcon(){
        // Checked once in onCreate; returning true stops the default white back icon from being
        // applied.
        return false;
    }

    /**
     * 显示短时间Toast消息
     */
    public void toast(String msg){
        // Shows the message as a short toast through the shared Toasts helper.
        Toasts.showShort(msg);
    }

    protected void toast(int msg){
        Toasts.showShort(msg);
    }

    /**
     * 获取用户信息
     */
    protected User userInfo(){
       // May return null when no user is available, as getPageProperties also allows for.
       return CourierSDK.instance().accountService().userInfo();
    }

    /**
     * Hides the keyboard using the activity stored in onCreate; any exception is printed and
     * ignored.
     */
    protected void hieSoftInput(){
        try {
            InputMethodUtils.hideSoftInput(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
