/*
 * Relays recorder data through a broadcast that stays inside the app. write packs a string and a
 * type into an intent addressed to the sending package. The singleton receiver, once registered by
 * init, hands each non-empty string to the recorder most recently made by newRecorder. Data that
 * arrives before newRecorder is called is dropped.
 */
package com.milavan.recoder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

public class CNRManager  extends BroadcastReceiver {

    final static public String      TAG = "CNRManager";

    static CNRManager manager = new CNRManager();

    public static CNRManager getInstance(){
        return manager;
    }

    CNRManager(){

    }

    private CNRecoder currentRecoder = null;

    /**
     * Each call replaces the recorder that receives broadcast data; the earlier instance is not
     * closed here.
     */
    public CNRecoder newRecorder(Context context, String name,  int type) {
        currentRecoder = new CNRecoder(context, name, type);
        return currentRecoder;
    }

    boolean isInit = false;

    public void init(Context context){
        // The flag keeps the receiver from being registered twice; it is set only after
        // registration succeeds, so a failed attempt can be tried again.
        if(context == null || isInit) {
            return;
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(CNRConst.KEY_BRODECAST_CNRECORDER_INTENT);
            // From Android 13 the not-exported flag limits delivery to this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(this, filter);
            }
            isInit = true;
        }catch (Exception e){
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    public static void write(Context context, int type, String data){

        Log.v(TAG, "CNRecorder send data from remote:" + data + "  " + type);
        Intent intent = new Intent(CNRConst.KEY_BRODECAST_CNRECORDER_INTENT);
        // Setting the package keeps the broadcast inside this app, matching the unexported
        // receiver.
        intent.setPackage(context.getPackageName());
        intent.putExtra(CNRConst.KEY_BRODECAST_CONTENT, data);
        intent.putExtra(CNRConst.KEY_BRODECAST_CONTENT_TYPE, type);
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(currentRecoder == null || intent == null){
            return;
        }
        try {
            Log.v(TAG, "CNRecorder receive data on broadcast");
            String data = intent.getStringExtra(CNRConst.KEY_BRODECAST_CONTENT);
            intent.getIntExtra(CNRConst.KEY_BRODECAST_CONTENT_TYPE, -1);
            if(!TextUtils.isEmpty(data)){
                currentRecoder.write(data);
                Log.v(TAG, "CNRecorder write :" + data);
            }
        }catch (Exception e){
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }
}
