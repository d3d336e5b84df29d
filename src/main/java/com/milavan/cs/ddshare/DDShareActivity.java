/*
 * Activity that receives the DingTalk share SDK's callback intent and reports the outcome.
 * onCreate creates the share API and passes it the launching intent, with this activity as the
 * handler. onResp shows a toast chosen by the error code. It then broadcasts a local
 * "share_response" intent whose "success" extra is true only for code 0, and finishes.
 */
package com.milavan.cs.ddshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

/**
 * 钉钉分享事件回调
 */
public class DDShareActivity extends Activity implements IDDAPIEventHandler {

    private IDDShareApi mIDDShareApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("ShareDebug","onCreate==========>");
        // Any exception while creating the API or handling the intent is logged and swallowed. The
        // activity then stays open, because finish is called only from onResp.
        try {
            mIDDShareApi = DDShareApiFactory.createDDShareApi(this, "YOUR_DINGTALK_APP_ID", false);
            mIDDShareApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("ShareDebug", "e===========>"+e.toString());
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.d("ShareDebug","onReq=============>");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        int errorCode = baseResp.mErrCode;
        Log.d("ShareDebug", "errorCode==========>" + errorCode);
        String errMsg = baseResp.mErrStr;
        Log.d("ShareDebug", "errMsg==========>" + errMsg);
        // Codes 0 and -2 each get a fixed message. Every other code gets a message with the SDK's
        // error string appended.
        switch (errorCode) {
            case 0:
                Toast.makeText(this, "\u5206\u4eab\u6210\u529f", Toast.LENGTH_SHORT).show();
                break;
            case -2:
                Toast.makeText(this,"\u5206\u4eab\u53d6\u6d88", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(this,"\u5206\u4eab\u5931\u8d25"+errMsg,Toast.LENGTH_SHORT).show();
        }

        //发送分享结果
        Intent intent = new Intent("share_response");
        intent.putExtra("success",errorCode == 0);
        // Sent through LocalBroadcastManager, so only receivers registered inside this app's
        // process receive the result.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        finish();
    }
}
