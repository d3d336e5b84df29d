/*
 * Builds an action-sheet menu from a JSON string and, when an entry is tapped, runs a JSAPI call
 * in the page's WebView. The constructor only stores the raw string and looks up the
 * H5ActionSheetProvider. Nothing is parsed until setPage supplies a page, whose appId fills the
 * placeholders and decides developer mode. setPage then hands the labels and the click listener to
 * the provider, so it must run before showMenu. menuList holds the labels and invokeModelList the
 * matching action/options/callback; both are filled together, one pair per menu entry.
 */
package com.alipay.mobile.nebulacore.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.appcenter.apphandler.H5DevAppList;
import com.alipay.mobile.nebula.provider.H5ActionSheetProvider;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.R;
import com.alipay.mobile.nebulacore.env.H5Environment;

import java.util.ArrayList;
import java.util.List;

public class H5TinyPopMenu {

    private static final String TAG = "H5TinyPopMenu";
    private H5Page h5Page;

    /**
     * One model per parsed menu entry, added in the same loop step as its label in menuList.
     */
    private List<JsInvokeModel> invokeModelList;
    private ArrayList<String> menuList;

    private H5ActionSheetProvider actionSheetProvider;

    private Context mContext;

    /**
     * Set in setPage from H5DevAppList. When true, a note label is added to the menu and taps are
     * ignored.
     */
    private boolean isDevMode = false;
    /**
     * 默认JS格式，使用String.format注意，需要与generateNativeJsApiInvoke中的保持一致
     * 第一个参数：%s，为action; 第二个参数：%s，为参数params; 第三个参数：%s，为callback
     */
    private String INVOKE_JS = "javascript:(function(){function tinyApp_presetPopMenu_ready(callback){if(window.AlipayJSBridge){callback&&callback();}else{document.addEventListener('AlipayJSBridgeReady',callback,false);}}tinyApp_presetPopMenu_ready(AlipayJSBridge.call('%s', %s, %s));})();";

    /**
     * Raw template with {%...%} placeholders, kept until setPage has a page to fill them from.
     */
    private String menuStr;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(isDevMode){
                //开发者模式下菜单选项不响应点击
                return;
            }
            // A tag is used only when it is an Integer, and it is taken as the index into
            // invokeModelList.
            Object tag = v.getTag();
            if (tag instanceof Integer) {
                int postion = (int) tag;
                JsInvokeModel jsInvokeModel = invokeModelList.get(postion);
                generateNativeJsApiInvoke(jsInvokeModel);
            }
        }
    };

    /**
     * The order matters only in that both steps must finish before setPage, which reads menuStr,
     * menuList and actionSheetProvider.
     */
    public H5TinyPopMenu(Context context, String menuStr) {
        initMenu(menuStr);
        initView(context);
    }

    public void onRelease() {
        if (actionSheetProvider != null) {
            actionSheetProvider.onRelease();
        }
    }

    public void setPage(H5Page h5Page) {
        this.h5Page = h5Page;
        if (h5Page != null && h5Page.getParams() != null) {
            String appId = H5Utils.getString(h5Page.getParams(), "appId");
            // The developer-mode note is added before parseRpcData runs, so it is the first label
            // in menuList.
            isDevMode = H5DevAppList.getInstance().contains(appId);
            if(isDevMode){
                menuList.add(H5Environment.getResources().getString(R.string.h5_dev_note));
            }
            parseRpcData(menuStr);
            //初始化
            if (actionSheetProvider != null) {
                // The provider receives the label list and the shared listener; taps come back
                // through onClickListener.
                actionSheetProvider.setContextAndContent(mContext, menuList, null, null, onClickListener);
            }
        }
    }

    private void initMenu(String menuStr) {
        menuList = new ArrayList<>();
        invokeModelList = new ArrayList<>();
        this.menuStr = menuStr;
    }

    private void initView(Context context) {
        this.mContext = context;
        // If the service or provider is not found, actionSheetProvider stays null, and setPage,
        // showMenu and onRelease skip it.
        H5Service h5Service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
        if (h5Service != null) {
            actionSheetProvider = (H5ActionSheetProvider) h5Service.getProviderManager().getProviderUseCache(H5ActionSheetProvider.class.getName(), false);
        }
    }

    private void parseRpcData(String menuStr) {
        // Without an H5AppProvider nothing is parsed, and the menu holds at most the developer
        // note.
        H5AppProvider h5AppProvider = (H5AppProvider) H5Utils.getProvider(H5AppProvider.class.getName());
        if (h5AppProvider != null) {
            Bundle params = h5Page.getParams();
            String appId = H5Utils.getString(params, "appId");
            String wbAppName = h5AppProvider.getWalletAppName(appId);
            String wbAppDesc = h5AppProvider.getWalletAppDesc(appId);
            String wbIconUrl = h5AppProvider.getWalletIconUrl(appId);
            // The page's current URL is preferred, and the "url" launch parameter is the fallback.
            String url = h5Page.getUrl();
            if(TextUtils.isEmpty(url)){
                url = H5Utils.getString(params, "url");
            }

            // Each value is normalised here so every placeholder below is replaced with a non-null
            // string.
            if (TextUtils.isEmpty(appId)) {
                appId = "";
            }
            if (TextUtils.isEmpty(wbAppName)) {
                wbAppName = "";
            }
            if (TextUtils.isEmpty(wbAppDesc)) {
                wbAppDesc = "";
            }
            if (TextUtils.isEmpty(wbIconUrl)) {
                wbIconUrl = "";
            }
            if (TextUtils.isEmpty(url)) {
                url = "";
            }

            // Values are JSON-escaped because the placeholders sit inside JSON string literals.
            // For example, an app name containing a double quote would otherwise end the literal
            // and break parsing.
            if (!TextUtils.isEmpty(menuStr)) {
                menuStr = menuStr
                        .replace("{%APP_ID%}", escapeJsonValue(appId))
                        .replace("{%APP_NAME%}", escapeJsonValue(wbAppName))
                        .replace("{%APP_ICON%}", escapeJsonValue(wbIconUrl))
                        .replace("{%APP_DESC%}", escapeJsonValue(wbAppDesc))
                        .replace("{%APP_URL%}", escapeJsonValue(url));
            }

            H5Log.d(TAG, "menuStr is " + menuStr);

            // The expected shape is {"result":{"menus":[{"name","action","options","callback"}]}}.
            // A null parse result, or a missing result or menus, yields no entries.
            JSONObject rpcJsonObj = H5Utils.parseObject(menuStr);
            if (rpcJsonObj != null) {
                JSONObject resultObj = rpcJsonObj.getJSONObject("result");
                if (resultObj != null) {
                    JSONArray menusArray = resultObj.getJSONArray("menus");
                    if (menusArray != null && !menusArray.isEmpty()) {
                        for (int i = 0; i < menusArray.size(); i++) {
                            JSONObject menuObj = menusArray.getJSONObject(i);
                            // Null array elements are skipped. Missing fields on an entry come
                            // through as null but still produce a label and a model.
                            if (menuObj != null) {
                                String name = menuObj.getString("name");
                                menuList.add(name);

                                String action = menuObj.getString("action");
                                String options = menuObj.getString("options");
                                String callback = menuObj.getString("callback");
                                JsInvokeModel jsInvokeModel = new JsInvokeModel(action, options, callback);
                                invokeModelList.add(jsInvokeModel);

                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Quotes the value as a JSON string and strips the outer quotes, leaving only the escaped
     * body. For example, He said "hi" becomes "He said \"hi\"", and the method returns He said
     * \"hi\".
     */
    private static String escapeJsonValue(String value) {
        String quoted = JSON.toJSONString(value);
        // Guards the substring call; a quoted result always has at least its two quote characters.
        if (quoted == null || quoted.length() < 2) {
            return "";
        }
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * A dialog that is already showing is cancelled first and then shown again.
     */
    public void showMenu() {
        if (actionSheetProvider != null) {
            Dialog dialog = actionSheetProvider.getAntUIActionSheet();
            if (dialog.isShowing()) {
                dialog.cancel();
            }
            dialog.show();
        }
    }

    /**
     * 根据菜单项拼出JSAPI调用脚本，并在当前页面的WebView中执行
     */
    private void generateNativeJsApiInvoke(JsInvokeModel jsInvokeModel) {
        // Taps made before setPage, or after the page is cleared, are dropped.
        if (h5Page == null) {
            return;
        }

        // Argument order follows the three %s slots in INVOKE_JS: action, then options (stored as
        // params), then callback.
        String finalInvoke = String.format(INVOKE_JS, jsInvokeModel.getAction(), jsInvokeModel.getParams(), jsInvokeModel.getCallback());

        H5Log.d(TAG, "generateNativeJsApiInvoke finalInvoke " + finalInvoke);

        if (h5Page != null && h5Page.getWebView() != null) {
            h5Page.getWebView().loadUrl(finalInvoke);
        }
    }

    /**
     * One menu entry's JSAPI call; params holds the entry's "options" field.
     */
    class JsInvokeModel {
        private String action;//调用的jsapi 的 标识
        private String params; // 参数，如果有
        private String callback;  //回调，如果有

        public JsInvokeModel(String action, String params, String callback) {
            this.action = action;
            this.params = params;
            this.callback = callback;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getParams() {
            return params;
        }

        public void setParams(String params) {
            this.params = params;
        }

        public String getCallback() {
            return callback;
        }

        public void setCallback(String callback) {
            this.callback = callback;
        }
    }
}
