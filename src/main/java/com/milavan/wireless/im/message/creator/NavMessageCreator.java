/*
 * Builds a NAVIGATION message carrying a flag, a target URL and extra business data; an empty URL
 * is replaced by a built-in default.
 */
package com.milavan.wireless.im.message.creator;

import android.text.TextUtils;

import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.message.MessageType;

import java.util.Map;

public class NavMessageCreator extends BaseMessageCreator {

    private String mNavUrl;
    private String mFlag;
    private Map<String, String> mBizData;

    public NavMessageCreator(Contact receiver, long sessionId, String flag, String navUrl, Map<String, String> bizData) {
        super(receiver, sessionId);
        this.mNavUrl = navUrl;
        this.mFlag = flag;
        // TextUtils.isEmpty treats both null and the empty string as empty, so either one falls
        // back to the fixed default URL.
        if (TextUtils.isEmpty(navUrl)){
            this.mNavUrl = "https://m.taobao.com/#index";
        }
        this.mBizData = bizData;
    }

    @Override
    protected MessageContent setupMessageContent() {
        return new NavMessageContent(mFlag, mNavUrl, mBizData);
    }

    @Override
    protected MessageType getMessageType() {
        return MessageType.NAVIGATION;
    }
}
