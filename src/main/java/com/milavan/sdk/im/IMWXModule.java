/*
 * Weex module over the IM service. It lists conversations, opens one through the router, and keeps
 * one unread-count listener that pushes every change to a JavaScript callback. The listener sits
 * in a volatile field so unregisterUnreadCountListener can drop it, and each registration replaces
 * the previous one. Registering, unregistering and opening do nothing when IMServiceEngine has not
 * initialized successfully; registering also shows a toast.
 */
package com.milavan.sdk.im;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.log.CNLog;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.user.R;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.ConversationService;
import com.milavan.wireless.im.conversation.UnreadCountChangeDetailListener;
import com.milavan.wireless.im.conversation.UnreadCountConversation;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.List;

/**
 * Desc :  IM 会话及未读消息数相关的 weex Module.
 */
public class IMWXModule extends WXModule {


    @JSMethod
    public void listConversation(JSCallback jsCallback) {
        CNWXResponse cnwxResponse = new CNWXResponse();
        try {
            // Loads through querySession with 0L and 50. A failure sends success false with no
            // error text, and invokeAndKeepAlive leaves the JS callback usable afterwards.
            List<Conversation> conversations = IMServiceEngine.getInstance().getConversationService().createLoader()
                    .querySession(0L, 50);
            cnwxResponse.success = true;
            cnwxResponse.data = conversations;
        } catch (Throwable e) {
            cnwxResponse.success = false;
        }
        jsCallback.invokeAndKeepAlive(WeexManager.getResponseMap(cnwxResponse));
    }

    private volatile UnreadCountChangeDetailListener listener;

    // 未读消息数发生变化(新消息通知)
    @JSMethod
    public void registerUnreadCountListener(final JSCallback callback) {
        // Without a working engine the callback is never called: the user sees a toast and
        // registration is skipped.
        if (!IMServiceEngine.isInitSuccess()) {
            CNLog.e("CN_IM_INIT", "IMService engine init success");
            Toasts.showShort(R.string.cn_im_init_error);

            return;
        }

        ConversationService conversationService = IMServiceEngine.getInstance().getConversationService();
        // Any earlier listener is unregistered and the field cleared first. Each call therefore
        // builds a new listener bound to the newest callback, and the older callback stops
        // receiving updates.
        conversationService
                .unregisterUnreadChangeDetailListener();
        listener = null;

        if (listener == null) {
            //响应变化后的回调
            synchronized (IMWXModule.class) {
                if (listener == null) {
                    listener = new UnreadCountChangeDetailListener() {
                        @Override
                        public void onChange(List<UnreadCountConversation> data) {

                            CNWXResponse cnwxResponse = new CNWXResponse();
                            cnwxResponse.success = true;
                            cnwxResponse.data = data;

                            // Sent with invokeAndKeepAlive so the same callback fires on every
                            // later change, not only the first.
                            callback.invokeAndKeepAlive(WeexManager.getResponseMap(cnwxResponse));
                        }
                    };
                }
            }

        }
        conversationService.registerUnreadChangeDetailListener(listener);
    }

    //取消监听
    @JSMethod
    public void unregisterUnreadCountListener() {
        if (!IMServiceEngine.isInitSuccess()) {
            return;
        }

        ConversationService conversationService = IMServiceEngine.getInstance().getConversationService();
        //删除Listener
        conversationService
                .unregisterUnreadChangeDetailListener();
        listener = null;
    }

    @JSMethod
    public void openConversation(String args, final JSCallback jsCallback) {
        if (!IMServiceEngine.isInitSuccess()) {
            return;
        }
        JSONObject params = JSON.parseObject(args);
        Uri uri = Uri.parse(params.getString("link"));
        String mailNo = params.getString("mailNo");
        String url = "my_conversation?mailNo=" + mailNo + "&namespace=take_express_list&" + uri.getEncodedQuery();
        CNStatisticHelper.updateNextProp(getContext(), "my_conversation");
        CommonRouter.getInstance().launch(url);
    }

    private Context getContext() {
        // Context of the Weex instance that hosts this module.
        return this.mWXSDKInstance.getContext();
    }
}
