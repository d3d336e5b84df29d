/*
 * Connects the Octans watcher interface to the CDSS push library, which it reaches only by class
 * name through ReflectionUtil. isValid checks that the CDSS class can be loaded. init registers a
 * data-update proxy and a command proxy with CDSS. startPushTrail and stopPushTrail subscribe or
 * unsubscribe one topic. getUserId reads the current user from a static CDSS field. The context is
 * only stored and handed back.
 */
package com.milavan.wireless.transfer.octans;

import android.content.Context;

import com.milavan.wireless.octans.transfer.IOctansWatcher;
import com.milavan.wireless.reflection.ReflectionUtil;
import com.milavan.wireless.transfer.octans.dorado.CDSSCMDReceiveListener;
import com.milavan.wireless.transfer.octans.dorado.CDSSDataUpdateListener;

import java.util.List;
import java.util.Map;

public class CDSSOctansWatcher implements IOctansWatcher {

    private static final String TAG = CDSSOctansWatcher.class.getSimpleName();

    /**
     * The CDSS classes are never imported here; both are resolved from these strings at run time
     * on each call.
     */
    private static final String CLS_CDSS_NAME = "com.milavan.wireless.cdss.CDSS";
    private static final String CLS_CDSSCONTEXT_NAME = "com.milavan.wireless.cdss.CDSSContext";
    private Context context;

    @Override
    public boolean isValid() {
        //判断CDSS是否可用
        ReflectionUtil.Result result = ReflectionUtil.getClassByName(CLS_CDSS_NAME);
        // True only when ReflectionUtil can load the CDSS class, so a missing class gives false
        // rather than an exception.
        if (result.isSuccess()) {
            return true;
        }
        return false;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void init(List<String> categorys) {
        CDSSDataUpdateListener dataUpdateListener = new CDSSDataUpdateListener();
        CDSSCMDReceiveListener commandReceiveListener = new CDSSCMDReceiveListener();
        //每个 category 各注册一次回调
        for (String category : categorys) {
            // An empty list registers nothing. Each entry passes the same two proxy objects, built
            // once above, and the category string is not part of either call.
            ReflectionUtil.exeStaticMethod(CLS_CDSS_NAME, "addDataUpdateListener"
                    , new Object[]{dataUpdateListener.getProxyObject()}
                    , new Class[]{dataUpdateListener.getProxyClass()});
            ReflectionUtil.exeStaticMethod(CLS_CDSS_NAME, "addCommandReceiveListener"
                    , new Object[]{commandReceiveListener.getProxyObject()}
                    , new Class[]{commandReceiveListener.getProxyClass()});
        }
    }

    @Override
    public void startPushTrail(String category, Map<String, String> params) {
        // The String[] sits inside the Object[] as one element, so initTopics gets a one-topic
        // array as its single argument; params is not used.
        ReflectionUtil.exeStaticMethod(CLS_CDSS_NAME, "initTopics"
                , new Object[]{new String[]{category}});
    }

    @Override
    public void stopPushTrail(String category, Map<String, String> params) {
        // Mirrors startPushTrail with the same one-element array shape, and params is again
        // unused.
        ReflectionUtil.exeStaticMethod(CLS_CDSS_NAME, "uninitTopics"
                , new Object[]{new String[]{category}});
    }

    @Override
    public String getUserId() {
        //从CDSSContext的静态字段中读取userId
        ReflectionUtil.Result result = ReflectionUtil.getStaticFieldValue(CLS_CDSSCONTEXT_NAME, "userId");
        // A failed lookup or a null value both yield an empty string; the cast assumes the static
        // field holds a String.
        if (result.isSuccess()) {
            if (result.getObjResult() != null) {
                return (String) result.getObjResult();
            }
        }
        return "";
    }
}
