/*
 * Shows the MAC and outward device id of the bound badge and lets the user unbind it. getBindIot
 * first reads the bind info cached in IotManager and only queries the server through IotBind when
 * that is not valid. The result is kept in bindInfo, which refreshUI displays and unBindIot sends
 * to the server. A successful unbind clears the cached bind info, asks IotSyncService to
 * disconnect, logs a tracking event when a tracker is present, and closes the screen. Loading and
 * view updates go through runOnUiThread, so the request callbacks can call them.
 */
package com.milavan.wireless.iot.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.danbird.behavior.mtop.RequestListener;
import com.milavan.wireless.danbird.behavior.util.Util;
import com.milavan.wireless.iot.IotManager;
import com.milavan.wireless.iot.R;
import com.milavan.wireless.iot.bean.BindObj;
import com.milavan.wireless.iot.bind.IotBind;
import com.milavan.wireless.iot.service.IotSyncService;

import java.util.HashMap;
import java.util.Map;

public class BadgeInfoActivity extends IOTBaseActivity implements View.OnClickListener {

    private TextView iotID;

    private TextView iotMAC;

    private View backBtn ;

    private TextView unBindBtn ;

    /**
     * Set either from the IotManager cache or from a server response. It stays unset when both are
     * invalid, and unBindIot then refuses to act.
     */
    private BindObj.BindInfo bindInfo ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_badge_info);
        // Assigned before getBindIot runs, because showLoading and hideLoading do nothing while
        // progressBar is null.
        progressBar = findViewById(R.id.progress_bar);
        iotID = findViewById(R.id.iot_id) ;
        iotMAC = findViewById(R.id.iot_mac) ;
        unBindBtn = findViewById(R.id.unbind_btn) ;
        unBindBtn.setOnClickListener(this);
        backBtn = findViewById(R.id.back_btn) ;
        backBtn.setOnClickListener(this);
        // Paired with unRegistBroadcast in onDestroy, so the same receiver instance is registered
        // and removed.
        registBroadcast();
        getBindIot();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegistBroadcast();
    }

    private void registBroadcast(){
        IntentFilter intentFilter = new IntentFilter() ;
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,intentFilter);
    }

    private void unRegistBroadcast(){
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    private void getBindIot(){
        bindInfo = IotManager.getInstance(getApplicationContext()).getBindInfo();
        // A valid cached value avoids the network request entirely; only the fallback path shows
        // the loading indicator.
        if(BindObj.BindInfo.isValid(bindInfo)){
            refreshUI() ;
        }else{
            showLoading();
            String orgin = IotManager.getInstance(getApplicationContext()).getOrgin() ;
            IotBind.getInstance().queryBindInfo(orgin, new RequestListener() {
                @Override
                public void onFailure(String code, String message) {
                    hideLoading();
                    // On failure the id and MAC views keep their layout defaults; only a toast
                    // reports it.
                    showToast("未获取到绑定信息");
                }

                @Override
                public void onSuccess(String s) {
                    Util.log("behavior-iot","requestBindIotID onSuccess result : "+s);
                    hideLoading();
                    // The whole response is parsed into BindObj, and its data is adopted only if
                    // isValid accepts the object; an invalid response hides loading silently and
                    // leaves bindInfo unchanged.
                    BindObj obj = JSONObject.parseObject(s, BindObj.class) ;
                    if(BindObj.BindInfo.isValid(obj)){
                        bindInfo = obj.data ;
                        refreshUI();
                    }
                }
            });
        }
    }

    private void unBindIot(){
        // Unbinding needs a valid bindInfo, so a click before the lookup finishes, or after it
        // failed, only shows a toast.
        if(BindObj.BindInfo.isValid(bindInfo)){
            showLoading();
            // Copied into final locals so the anonymous listener can put them into the tracking
            // event.
            final String iotid = bindInfo.outDeviceId ;
            final String mac = bindInfo.mac ;
            IotBind.getInstance().unbindIot(iotid, mac, new RequestListener() {
                @Override
                public void onFailure(String code, String message) {
                    Util.log("behavior-iot","unbindIot onFailure code : "+code+" , msg : "+message);
                    showToast("解绑失败");
                    // On failure the screen stays open, so the user can press unbind again.
                    hideLoading();
                }

                @Override
                public void onSuccess(String s) {
                    Util.log("behavior-iot","unbindIot onSuccess result : "+s);
                    // The IotManager cache is cleared before the service is told to disconnect.
                    IotManager.getInstance(getApplicationContext()).setBindInfo(null);
                    Intent intent = new Intent(getApplicationContext(),IotSyncService.class);
                    // The action string selects the disconnect path in IotSyncService.
                    intent.setAction("com.milavan.wireless.iot.broadcast_dis_connect_iot");
                    startService(intent);
                    showToast("设备已解绑");
                    // The tracker is optional; without one the unbind still completes and only the
                    // event is skipped.
                    if(IotManager.getInstance(getApplicationContext()).getUt() != null){
                        Map<String,String> map = new HashMap<>() ;
                        map.put("deviceId",iotid);
                        map.put("mac",mac);
                        IotManager.getInstance(getApplicationContext()).getUt().log("UNBIND_IOT",map);
                    }
                    finish();
                }
            });
        }else{
            showToast("未查到已绑定的设备");
        }
    }

    private void refreshUI(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the posted runnable. String.valueOf turns a null field into
                // the text "null" rather than throwing.
                if(BindObj.BindInfo.isValid(bindInfo)){
                    iotID.setText(String.valueOf(bindInfo.outDeviceId));
                    iotMAC.setText(String.valueOf(bindInfo.mac));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the view id decides the action; other ids are
        // ignored.
        int id = v.getId();
        if (id == R.id.unbind_btn) {
            unBindIot();

        } else if (id == R.id.back_btn) {
            finish();

        }
    }
}
