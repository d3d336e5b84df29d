/*
 * Static bridge to an H5 container service. initNebula looks up H5Service, installs an app
 * provider, registers the shared H5JsApiPlugin and hooks key dispatch in BaseFragmentActivity.
 * startPage and createPageAsync run initNebula on first use, detected by mContext still being
 * null, then pass the URL in a Bundle to the service. Modules add their actions to the same plugin
 * through registerPlugAction, and pages subscribe to keys through registerKeyListen, whose map the
 * dispatch hook reads on every key event. showTitleBar and registerPlugin(H5Plugin) use h5Service
 * directly, so initNebula must have run first.
 */
package com.milavan.one.hybrid.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.aspect.FrameworkPointCutManager;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageReadyListener;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.baseprovider.H5BaseAppProvider;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.model.KeyEventModel;
import com.milavan.one.hybrid.common.model.KeyboardListen;
import com.milavan.one.hybrid.common.view.CourierH5View;
import com.milavan.one.hybrid.h5.plugin.H5JsApiPlugin;

import java.net.URLDecoder;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NebulaUtil {
    private static H5Service h5Service;
    private static Context mContext;
    /**
     * Created with the class, so registerPlugAction can add handlers before or after initNebula
     * registers the plugin with the service.
     */
    private static H5JsApiPlugin h5JsApiPlugin = new H5JsApiPlugin();
    /**
     * Keyed by KeyboardListen.getKey(). LinkedHashMap keeps registration order, which is the order
     * in which the dispatch hook notifies listeners.
     */
    private static Map<String, KeyboardListen> keyListenMap = new LinkedHashMap<>();

    /**
     * Reads showTitleBar from the URL query; defaults to "YES" when missing. A "showTitleBar" pair
     * with no value keeps the default.
     */
    public static void showTitleBar(String url) {

        String showTitleBar = "YES";// 主动唤起时 默认显示

        // contains is only a pre-check, and the loop requires an exact key match. For example,
        // "page.html?a=1&showTitleBar=NO" splits on '?' and '&' into "page.html", "a=1" and
        // "showTitleBar=NO", so the value becomes "NO". Only the first matching pair counts.
        if(!TextUtils.isEmpty(url)&& url.contains("showTitleBar")) {
            // Decoding happens before splitting, so an encoded '&' or '=' inside a value also acts
            // as a separator.
            String decodeURL = URLDecoder.decode(url);
            String[] splits = decodeURL.split("[?&]");
            for(String split:splits) {
                String [] kvs = split.split("=");
                String key = kvs[0];
                if(key.equals("showTitleBar")) {
                    if (kvs.length > 1) {
                        showTitleBar = kvs[1];
                    }
                    break;
                }
            }
        }

        // Each call registers a new CourierH5View in place of the current H5ViewProvider.
        getH5Service().getProviderManager()
                .setProvider(H5ViewProvider.class.getName(), new CourierH5View(showTitleBar));
    }

    public static void startPage(Context context, String url) {
        //初始化阿里的界面和插件
        if (mContext == null) {
            initNebula(context);
        }
        Bundle params = new Bundle();
        params.putString("url", url);
        H5Bundle h5Bundle = new H5Bundle();
        h5Bundle.setParams(params);
        getH5Service().startPage(null, h5Bundle);
    }

    public static void createPageAsync(Activity activity, String url, Map<String, Object> option, final H5PageReadyListener listener) {
        //初始化阿里的界面和插件
        if (mContext == null) {
            initNebula(activity.getApplication());
        }

        Bundle params = new Bundle();
        params.putString("url", url);
        // option is serialized with fastjson into one JSON string under "options", and a null
        // option leaves the key out.
        if (option != null) {
            params.putString("options", JSON.toJSONString(option));
        }
        H5Bundle h5Bundle = new H5Bundle();
        h5Bundle.setParams(params);
        // The wrapper lets callers pass a null listener, in which case the page is created but not
        // handed back.
        getH5Service().createPageAsync(activity, h5Bundle, new H5PageReadyListener() {
            @Override
            public void getH5Page(H5Page page) {
                if (listener != null) {
                    listener.getH5Page(page);
                }
            }
        });
    }

    public static Map<String, KeyboardListen> getKeyListenMap() {
        return keyListenMap;
    }

    public static void registerKeyListen(KeyboardListen listen) {
        // Listeners with a negative keyCode are ignored, and a second listener with the same key
        // replaces the first.
        if (listen != null && listen.keyCode >= 0) {
            keyListenMap.put(listen.getKey(), listen);
        }
    }

    public static void unRegisterKeyListen(KeyboardListen listen) {
        // Removal goes by getKey(), so any listener object producing the same key removes the
        // registered entry.
        if (listen != null && listen.keyCode >= 0) {
            keyListenMap.remove(listen.getKey());
        }
    }


    private static void registerPointCutAdvice() {
        // The advice targets BaseFragmentActivity.dispatchKeyEvent by its signature string. Only
        // onExecutionBefore acts, and the other callbacks only log.
        FrameworkPointCutManager.getInstance().registerPointCutAdvice(
                "boolean com.alipay.mobile.framework.app.ui.BaseFragmentActivity.dispatchKeyEvent(KeyEvent)"
                , new Advice() {
                    @Override
                    public void onCallBefore(String s, Object o, Object[] objects) {
                        android.util.Log.e("FrameworkPointCutManage", "onCallBefore");
                    }

                    @Override
                    public Pair<Boolean, Object> onCallAround(String s, Object o, Object[] objects) {
                        android.util.Log.e("FrameworkPointCutManage", "onCallAround");
                        return null;
                    }

                    @Override
                    public void onCallAfter(String s, Object o, Object[] objects) {
                        android.util.Log.e("FrameworkPointCutManage", "onCallAfter");
                    }

                    @Override
                    public void onExecutionBefore(String s, Object o, Object[] objects) {
                        android.util.Log.e("FrameworkPointCutManage", "onExecutionBefore");
                        // The first argument of dispatchKeyEvent is the KeyEvent, and anything
                        // else is ignored.
                        if (objects != null
                                && objects.length > 0) {
                            if (!(objects[0] instanceof KeyEvent)) {
                                return;
                            }
                            KeyEvent keyEvent = (KeyEvent) objects[0];

                            Collection<KeyboardListen> listenCollection = getKeyListenMap().values();
                            for (KeyboardListen it : listenCollection) {
                                // A listener fires when it has a callback, its keyCode equals the
                                // event's, and its action is negative or equal to the event's
                                // action. With action -1 a listener gets both the down and the up
                                // event of its key, while with a set action it gets only that one.
                                if (it.h5Callback != null
                                        && it.keyCode == keyEvent.getKeyCode()
                                        && (it.action < 0 || (it.action == keyEvent.getAction()))) {//满足条件
                                    KeyEventModel keyEventModel = new KeyEventModel();
                                    keyEventModel.action = keyEvent.getAction();
                                    keyEventModel.keyCode = keyEvent.getKeyCode();
                                    keyEventModel.downTime = keyEvent.getDownTime();
                                    keyEventModel.eventTime = keyEvent.getEventTime();
                                    keyEventModel.repeatCount = keyEvent.getRepeatCount();
                                    keyEventModel.flags = keyEvent.getFlags();
                                    // Serializing and then parsing turns the response into the
                                    // JSONObject that the bridge callback takes. The callback is
                                    // kept so it can fire again on later key events.
                                    JSONObject response = JSON.parseObject(JSON.toJSONString(HybridResponse.newSuccessResponse(keyEventModel)));
                                    it.h5Callback.sendBridgeResultWithCallbackKept(response);
                                }
                            }
                        }


                    }

                    @Override
                    public Pair<Boolean, Object> onExecutionAround(String s, Object o, Object[] objects) {
                        android.util.Log.e("FrameworkPointCutManage", "onExecutionAround");
                        return null;
                    }

                    @Override
                    public void onExecutionAfter(String s, Object o, Object[] objects) {
                        android.util.Log.e("FrameworkPointCutManage", "onExecutionAfter");
                    }
                });
    }

    public static H5Service getH5Service() {
        return h5Service;
    }


    public static Context getApplicationContext() {
        return mContext;
    }

    public static void initNebula(Context context) {
        // Only the application context is stored, so this static field does not hold the caller's
        // activity.
        mContext = context.getApplicationContext();


        // The service is looked up by its interface name, and the provider and plugin steps below
        // use it, so this lookup must come first.
        h5Service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());

        //替换app信息的提供者
        iniH5AppProvider();

        //添加插件
        registerPlugin();

        //注册切面监听
        registerPointCutAdvice();
    }

    public static void registerPlugin(H5Plugin h5Plugin) {
        h5Service.getPluginManager().register(h5Plugin);
    }

    /**
     * Empty subclass of H5BaseAppProvider that iniH5AppProvider installs as the H5AppProvider.
     */
    static class H5BaseAppProviderImpl extends H5BaseAppProvider {
        public void setReq() {
        }
    }

    private static void iniH5AppProvider() {
        H5BaseAppProviderImpl appProvider = new H5BaseAppProviderImpl();
        h5Service.getProviderManager()
                .setProvider(H5AppProvider.class.getName(),appProvider);
    }

    private static void registerPlugin() {
        registerPlugin(h5JsApiPlugin);
    }

    public static <T extends BaseCNCHybridModule> void registerPlugAction(String pNameSpace, Class<T> moduleClass) throws InstantiationException, IllegalAccessException {
        // newInstance needs an accessible no-argument constructor, and its exceptions propagate to
        // the caller.
        BaseCNCHybridModule cnApiModule = moduleClass.newInstance();
        if(cnApiModule == null){
            return;
        }
        // One module instance handles every action it lists, each registered under pNameSpace. A
        // null or empty list registers nothing.
        List<String> actions = cnApiModule.geH5PluginActions();
        if (actions != null && actions.size() > 0) {
            for (String action : actions) {
                h5JsApiPlugin.addActionHandler(pNameSpace, action, cnApiModule);
            }
        }
    }



}
