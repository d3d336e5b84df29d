package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDTextMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

/**
 * Stand-in for the DingTalk share SDK. The chat app is a separate host: the API only checks that
 * it is installed and hands text and links to it with a plain ACTION_SEND intent.
 */
public class DDShareApiFactory {

    private static final String DD_PACKAGE = "com.alibaba.android.rimet";

    public static IDDShareApi createDDShareApi(final Context context, String appId, boolean checkSignature) {
        return new IDDShareApi() {
            @Override
            public boolean isDDAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(DD_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(SendMessageToDD.Req req) {
                if (req == null || req.mMediaMessage == null) {
                    return false;
                }
                DDMediaMessage message = req.mMediaMessage;
                StringBuilder text = new StringBuilder();
                if (message.mTitle != null) {
                    text.append(message.mTitle).append('\n');
                }
                if (message.mContent != null) {
                    text.append(message.mContent).append('\n');
                }
                if (message.mMediaObject instanceof DDTextMessage) {
                    text.append(((DDTextMessage) message.mMediaObject).mText);
                } else if (message.mMediaObject instanceof DDWebpageMessage) {
                    text.append(((DDWebpageMessage) message.mMediaObject).mUrl);
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.setPackage(DD_PACKAGE);
                intent.putExtra(Intent.EXTRA_TEXT, text.toString().trim());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(context.getPackageManager()) == null) {
                    return false;
                }
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
                // The chat app is not here, so no share result ever comes back through an intent.
                return false;
            }
        };
    }
}
