/*
 * Builds and starts MTOP POST requests through RemoteBusiness. Each instance registers its own
 * MtopListener on every request it sends, so all outcomes reach the EventBus. The ttid is read
 * from the shared key-value parameters on every call.
 */
package com.milavan.wireless.dorado.module.channel.mtop;

import android.content.Context;

import com.milavan.wireless.cdss.CDSSContext;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.intf.MtopBuilder;

public class MtopUtil {
    private static final String NEED_LOGIN = "NEED_LOGIN";
    private Context mContext;
    /**
     * One listener per instance, reused for all its requests, so its stored last response is
     * shared by them.
     */
    private MtopListener mMtopListener = new MtopListener();

    public MtopUtil(Context context) {
        mContext = context;
    }

    private String getTTID() {
        return CDSSContext.kvParams.get("ttid");
    }

    public void request(IMTOPDataObject request, int requestType, Class<?> responseClass,
                        Object userInfo) {
        // Bad input returns silently without any event, so subscribers never learn of it; request
        // type 0 is accepted and -1 is rejected.
        if (request == null || requestType < 0 || responseClass == null || mContext == null || mMtopListener == null) {
            return;
        }

        String ttid = getTTID();
        RemoteBusiness remoteBusiness = RemoteBusiness.build(mContext, request, ttid).registeListener(mMtopListener);
        remoteBusiness.reqMethod(MethodEnum.POST);

        // 设置超时重试的次数为：3 次
        remoteBusiness.retryTime(3);

        MtopBuilder mtopBuilder = remoteBusiness.reqContext(mContext);
        mtopBuilder.useWua();
        // A non-null user info becomes the request context, which the listener receives as its
        // trailing Object argument.
        if (userInfo != null) {
            mtopBuilder.reqContext(userInfo);
        }
        remoteBusiness.startRequest(requestType, responseClass);
    }


    /**
     * Exact, case-sensitive match; a null result gives false.
     */
    public static boolean isNeedLogin(String result) {
        return NEED_LOGIN.equals(result);
    }
}
