package com.milavan.one.hybrid.common.module;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.utils.Log;
import com.taobao.weex.annotation.JSMethod;

import java.util.ArrayList;
import java.util.List;

public class CNCLog extends BaseCNCHybridModule {

    public static final String TAG = "[Weex]";
    private static final String ACTION_VERBOSE = "verbose";
    private static final String ACTION_DEBUG = "debug";
    private static final String ACTION_INFO = "info";
    private static final String ACTION_WARN = "warn";
    private static final String ACTION_ERROR = "error";

    @JSMethod
    public void verbose(String msg) {
        try {
            Log.v(TAG, msg);
        } catch (Exception e) {
            handleCommonException(e);
        }
    }

    @JSMethod
    public void debug(String msg) {
        try {
            Log.d(TAG, msg);
        } catch (Exception e) {
            handleCommonException(e);
        }
    }

    @JSMethod
    public void info(String msg) {
        try {
            Log.i(TAG, msg);
        } catch (Exception e) {
            handleCommonException(e);
        }
    }

    @JSMethod
    public void warn(String msg) {
        try {
            Log.w(TAG, msg);
        } catch (Exception e) {
            handleCommonException(e);
        }
    }

    @JSMethod
    public void error(String msg) {
        try {
            Log.e(TAG, msg);
        } catch (Exception e) {
            handleCommonException(e);
        }
    }

    @Override
    public List<String> geH5PluginActions() {
        List<String> list = new ArrayList<>();
        list.add(ACTION_VERBOSE);
        list.add(ACTION_DEBUG);
        list.add(ACTION_INFO);
        list.add(ACTION_WARN);
        list.add(ACTION_ERROR);
        return list;
    }

    @Override
    protected boolean onH5Event(H5Event event, H5BridgeContext bridgeContext) {
        String msg = getStringFromH5Data(event, "message");
        switch (getH5Method(event)) {
            case ACTION_VERBOSE:
                verbose(msg);
                break;
            case ACTION_DEBUG:
                debug(msg);
                break;
            case ACTION_INFO:
                info(msg);
                break;
            case ACTION_WARN:
                warn(msg);
                break;
            case ACTION_ERROR:
                error(msg);
                break;
        }
        return true;
    }
}
