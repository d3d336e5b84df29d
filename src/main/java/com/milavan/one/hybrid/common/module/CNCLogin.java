package com.milavan.one.hybrid.common.module;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.android.log.CNLog;
import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.base.IHybridCallback;
import com.milavan.one.hybrid.common.base.ILoginAdapter;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

public class CNCLogin extends BaseCNCHybridModule {
    public static final String TAG = "[Weex]";
    private static final String ACTION_LOGIN = "login";
    private static final String ACTION_LOGOUT = "logout";
    private static final String ACTION_FORCELOGIN = "forceLogin";

    @JSMethod
    public void login(final JSCallback callback) {
        try {
            doLogin(false, new IHybridCallback() {
                @Override
                public void onResult(HybridResponse response) {
                    sendResultToWeex(callback, response);
                }
            });
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "Native-Exception!"));
        }
    }

    @JSMethod
    public void forceLogin(final JSCallback callback) {
        try {
            doLogin(true, new IHybridCallback() {
                @Override
                public void onResult(HybridResponse response) {
                    sendResultToWeex(callback, response);
                }
            });
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "Native-Exception!"));
        }
    }

    @JSMethod
    public void logout(final JSCallback callback) {
        try {
            doLogout(new IHybridCallback() {
                @Override
                public void onResult(HybridResponse response) {
                    sendResultToWeex(callback, response);
                }
            });
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "Native-Exception!"));
        }
    }

    @JSMethod(uiThread = false)
    public boolean isLogin() {
        try {
            ILoginAdapter iLoginAdapter = WeexSDKManager.getInstance().getLoginAdapter();
            if (iLoginAdapter == null) {
                return false;
            }
            return iLoginAdapter.isLogin();
        } catch (Exception e) {
            CNLog.e(TAG, e);
            return false;
        }
    }

    private void doLogin(boolean force, IHybridCallback callback) {
        ILoginAdapter iLoginAdapter = WeexSDKManager.getInstance().getLoginAdapter();
        if (iLoginAdapter == null) {
            if (callback != null) {
                callback.onResult(HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "login failed!login adapter is not setted!"));
            }
            return;
        }
        if (force) {
            iLoginAdapter.doForceLogin(getActivity(), callback);
        } else {
            iLoginAdapter.doLogin(getActivity(), callback);
        }
    }

    private void doLogout(IHybridCallback callback) {
        ILoginAdapter iLoginAdapter = WeexSDKManager.getInstance().getLoginAdapter();
        if (iLoginAdapter == null) {
            if (callback != null) {
                callback.onResult(HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "logout failed!login adapter is not setted!"));
            }
            return;
        }
        iLoginAdapter.doLogout(getActivity(), callback);
    }

    @Override
    public List<String> geH5PluginActions() {
        List<String> list = new ArrayList<>();
        list.add(ACTION_LOGIN);
        list.add(ACTION_LOGOUT);
        list.add(ACTION_FORCELOGIN);
        return list;
    }

    @Override
    protected boolean onH5Event(H5Event event, final H5BridgeContext bridgeContext) {
        switch (getH5Method(event)) {
            case ACTION_LOGIN:
                doLogin(false, new IHybridCallback() {
                    @Override
                    public void onResult(HybridResponse response) {
                        sendResultToH5(bridgeContext, response);
                    }
                });
                break;
            case ACTION_LOGOUT:
                doLogout(new IHybridCallback() {
                    @Override
                    public void onResult(HybridResponse response) {
                        sendResultToH5(bridgeContext, response);
                    }
                });
                break;
            case ACTION_FORCELOGIN:
                doLogin(true, new IHybridCallback() {
                    @Override
                    public void onResult(HybridResponse response) {
                        sendResultToH5(bridgeContext, response);
                    }
                });
                break;
        }
        return true;
    }
}
