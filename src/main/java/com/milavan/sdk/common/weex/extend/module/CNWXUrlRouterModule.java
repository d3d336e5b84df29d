/*
 * Exposes page navigation to Weex scripts: opening routed URLs through the shared router, closing
 * the hosting page with optional result data, opening a scan page behind a camera permission
 * check, and resolving a URL key to its URL. Every call finds the hosting page through the Weex
 * instance's context, and the activity helper casts that context to Activity. openURL keeps two
 * static fields shared by all instances, so opening the same URL again within 200 ms is dropped
 * and only tracked. The callback variants report back through a CNWXResponse map built by
 * WeexManager.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.bgxlibrary.Otto;
import com.milavan.hunter.base.FlexPlan;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.WVNavhelper;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXPopParameter;
import com.milavan.sdk.common.weex.model.CNWXPushParameter;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.router.RouteScanUpdateActivity;
import com.milavan.sdk.router.RouterHelper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class CNWXUrlRouterModule extends WXModule {
    public static final String TAG = "CNWXUrlRouterModule";
    /**
     * Last URL handed to the router. It is static, so the duplicate guard covers every module
     * instance and every page.
     */
    static String _url;
    /**
     * Starts at -1, so the first open's time difference is huge and never counts as a repeat.
     */
    static long _lastTime = -1;

    /**
     * 打开url中配置好的路由页面
     *
     * @param url weex文件路径或者链接地址
     */
    @JSMethod
    public void openURL(String url) {
        // The next-page statistic is recorded before the null check, so even a null url reaches
        // the helper.
        CNStatisticHelper.updateNextProp(getContext(), url);
        if (url == null) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        //如果200毫秒内连续打开同一个页面 则忽略本次打开
        if (currentTimeMillis - _lastTime <= 200 && url.equals(_url)) {
            Log.e(TAG, "dumple opeurl:" + url);
            Map<String, Object> map = new HashMap<>();
            map.put("url", url);
            HunterTrack.getInstance().hit("dumplicate-url-open", null, map, new FlexPlan[]{FlexPlan.SLS, FlexPlan.UT});
            return;
        }
        // Updated only on a real open, so a burst of repeats is measured from the last launch, not
        // from the last attempt.
        _url = url;
        _lastTime = currentTimeMillis;
        CommonRouter.getInstance().launch(url);
        //hunter
        Map<String, Object> map = new HashMap<>();
        map.put("url", url);
        HunterTrack.getInstance().hit("url-open", null, map, new FlexPlan[]{FlexPlan.SLS, FlexPlan.UT});
        //hunter
        Log.v(TAG, "openURL:" + url);
    }

    //跳转到条形码扫描页面
    @JSMethod
    public void goScanUpdate() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The scan page opens only when the take_photo permission is granted; a denial does
        // nothing and tells the script nothing.
        PermissionChecker.actionNormal(context, "take_photo", (boolean granted, PermissionTrigger trigger) -> {
            if (granted) {
                Intent intent = new Intent(context, RouteScanUpdateActivity.class);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 关闭弹出的页面并打开url中配置好的路由页面
     *
     * @param url weex文件路径或者链接地址
     */
    @JSMethod
    public void openURLAndCloseSelf(String url) {
        // The current activity is finished first, then the route is launched through openURL, so
        // its duplicate guard and tracking apply here too.
        getActivity().finish();
        openURL(url);
        Log.v(TAG, "openURLAndCloseSelf:" + url);
    }

    /**
     * 通过WindVane打开url
     *
     * @param url WV文件路径或者http地址
     */
    @JSMethod
    public void openURLByWindvane(String url) {
        WVNavhelper.gotoWVWebView(getContext(), url);
    }

    @JSMethod
    public void closeSelf() {
        // Same as pop: finishes the hosting activity when there is one.
        pop();
    }

    /**
     * 打开url中配置好的路由页面
     *
     * @param url      weex文件路径或者链接地址
     * @param callback 回调方法
     */
    @JSMethod
    public void openURLWithCallback(String url, final JSCallback callback) {
        // Unlike openURL there is no null check and no duplicate guard; the router is called for
        // every request.
        CNStatisticHelper.updateNextProp(getContext(), url);
        CommonRouter.getInstance().launch(url);
        CNWXResponse response = new CNWXResponse<>();
        response.success = true;
        // The transition animation is always turned off for this variant.
        getActivity().overridePendingTransition(0, 0);
        // Success is reported as soon as launch returns; the callback does not wait for the new
        // page to appear.
        callback.invoke(WeexManager.getResponseMap(response));
        Log.v(TAG, "openURLWithCallback:" + url);
    }

    @JSMethod
    public void push(final CNWXPushParameter parameter) {
        // Delegates with no callback, so the script never learns the outcome of a plain push.
        pushWithCallback(parameter, null);
        Log.v(TAG, "push:\n" + JSON.toJSONString(parameter));
    }

    /**
     * 打开url中配置好的路由页面
     *
     * @param parameter 包含weex文件路径或者链接地址(url)
     * @param callback 回调方法
     */
    @JSMethod
    public void pushWithCallback(final CNWXPushParameter parameter, final JSCallback callback) {
        CNWXResponse response = new CNWXResponse<>();
        try {
            final Activity activity = getActivity();
            if (activity == null) {
                // With no activity it returns before the callback block, so the script gets no
                // response at all.
                return;
            }
            // Reuse passes FLAG_ACTIVITY_CLEAR_TOP and an is_page_resused extra to the router, so
            // an existing instance of the target can come forward with the pages above it cleared.
            if (parameter.isReuse) {
                Map<String, Object> params = new HashMap<>();
                params.put("is_page_resused", true);
                CommonRouter.getInstance().launch(parameter.url, Intent.FLAG_ACTIVITY_CLEAR_TOP, params);
            } else {
                CommonRouter.getInstance().launch(parameter.url);
            }
            /****hunter***********/
            CNStatisticHelper.updateNextProp(activity, parameter.url);
            //是否使用动画
            if ("false".equals(parameter.animated)) {
                activity.overridePendingTransition(0, 0);
            }
            //是否关闭当前页
            if (parameter.closeSelf) {
                // Finishing comes after the launch, so the current page is closed only once the
                // new one has been requested.
                activity.finish();
            }
            response.success = true;
        } catch (Exception e) {
            // Any exception from the router or the activity calls becomes a failed response, with
            // error and message both set to the exception message.
            response.success = false;
            response.error = response.message = e.getMessage();
            e.printStackTrace();
        }
        if (callback != null) {
            callback.invoke(WeexManager.getResponseMap(response));
        }
        Log.v(TAG, "pushWithCallback:\n" + JSON.toJSONString(parameter));
    }

    /**
     * 关闭页面
     */
    @WXModuleAnno(moduleMethod = true, runOnUIThread = true)
    public void pop() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Closes only the hosting activity; any data for the previous page must be stored
        // beforehand, as popPreviousPage does.
        activity.finish();
    }

    /**
     * 关闭当前页面并回退到上一页面
     */
    @JSMethod
    public void popPreviousPage(final CNWXPopParameter parameter) {
        // Blank data is not forwarded, so any pop result stored earlier stays as it was.
        if (StringUtil.isNotBlank(parameter.data)) {
            Otto.setPopResult(parameter.data);
        }
        pop();
        // The no-animation override follows finish, so it applies to the closing transition.
        if ("false".equals(parameter.animated)) {
            getActivity().overridePendingTransition(0, 0);
        }
        Log.v(TAG, "popPreviousPage:\n" + JSON.toJSONString(parameter));
    }

    /**
     * 关闭页面,并返回上一页面特定的运行结果,只关闭当前页面并回退到上一页面
     */
    @WXModuleAnno(moduleMethod = true, runOnUIThread = true)
    public void popWithParams(final CNWXPopParameter parameter) throws UnsupportedEncodingException {
        // A plain pop happens only when url is blank and data is null. Example: url "" with data
        // "" takes the routed branch, stores no data, strips nothing and calls the router pop with
        // "".
        if (StringUtil.isBlank(parameter.url) && parameter.data == null) {
            pop();
        } else {
            if (!TextUtils.isEmpty(parameter.data)) {
                Otto.setPopResult(parameter.data);
            }
            // The query is stripped so the router matches the bare page: "page/a?x=1" becomes
            // "page/a".
            if (!TextUtils.isEmpty(parameter.url) && parameter.url.indexOf("?") >= 0) {
                parameter.url = parameter.url.substring(0, parameter.url.indexOf("?"));
            }
            // When the router flags the target for home-key handling, the target is replaced by
            // the SDK's home URL key.
            if (CommonRouter.getInstance().isHomeKeyNeedProcess(parameter.url)) {
                String homeUrlKey = CourierSDK.instance().getHomeUrlKey();
                parameter.url = homeUrlKey;
            }
            // The router pop receives both the target and the data, in addition to the pop result
            // stored above.
            CommonRouter.getInstance().pop(parameter.url, parameter.data);
        }
        if ("false".equals(parameter.animated)) {
            getActivity().overridePendingTransition(0, 0);
        }
        Log.v(TAG, "popWithParams:\n" + JSON.toJSONString(parameter));
    }

    /**
     * 通过原生urlkey 获取urlkey对应的url
     *
     * @param urlKey   原生urlkey
     * @param callback 回调方法, success 回调结果
     */
    @JSMethod
    public void getUrlByKey(String urlKey, final JSCallback callback) {
        // Starts as a failure and becomes a success only when a non-empty key is looked up without
        // throwing.
        CNWXResponse response = new CNWXResponse<>();
        response.success = false;
        try {
            if (!TextUtils.isEmpty(urlKey)) {
                Map ret = new HashMap();
                String url = RouterHelper.getInstance().getUrlByKey(urlKey);
                // The lookup result is stored even when it is null. An empty key skips the lookup
                // and yields success false with no data.
                ret.put("url", url);
                response.success = true;
                response.data = ret;
            }
        } catch (Throwable e) {
            // Throwables are swallowed, so the callback still fires, with success false.
            e.printStackTrace();
        }
        if (callback != null) {
            callback.invoke(WeexManager.getResponseMap(response));
        }
    }

    private Context getContext() {
        return mWXSDKInstance.getContext();
    }

    private Activity getActivity() {
        // The cast assumes the page is hosted by an Activity; every navigation method above
        // depends on it.
        return (Activity) mWXSDKInstance.getContext();
    }
}
