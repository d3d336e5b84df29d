/*
 * Routes a navigation request from Weex pages to a Weex container activity, an H5 web view or a
 * native page. navigation accepts either a JSON object with url, param and navtype fields or a
 * bare URL, which it wraps into such an object. When there is no navtype, jumpPage reads navtype
 * from the URL's own query or judges the target by the URL's form. The open methods then build
 * extras, add a session code for pages on the app's H5 host, and start the target. Several paths
 * finish the calling activity after launching when params hold closePage set to true.
 */
package com.milavan.sdk.common.weex.jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.constants.CNUrls;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.WVNavhelper;
import com.milavan.sdk.common.util.CommonUtils;
import com.milavan.sdk.common.util.JsonUtil;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.weex.base.WXContainerActivity;
import com.milavan.wireless.common.service.account.Session;

import java.util.Map;

/**
 * Weex统一跳转
 *
 */
public class WXNavigator {
    /**
     * Log tag for parse failures in navigation.
     */
    private  static  final String  TAG="WXNavigator";

    public static void navigation(Activity activity,String param){
        String url="";
        String paramstr="";
        String navtype="";
        //校验json格式
        boolean isJsonFormat = JsonUtil.isJsonFormat(param);
        String paramUrl;
        if (!isJsonFormat) {
            // The key is left unquoted, which the fastjson parser accepts; a param containing a
            // double quote fails to parse and is handled by the catch below.
            paramUrl="{url:\""+param+"\"}";
        }else{
            paramUrl=param;
        }
        // A parse failure is only logged; url stays empty and the method returns without
        // navigating.
        try {
            JSONObject paramJSON = JSON.parseObject(paramUrl);
            url=paramJSON.getString("url");
            paramstr=paramJSON.getString("param");
            navtype=paramJSON.getString("navtype");
        }catch (Exception e){
            Log.e(TAG,e.getMessage());
        }
        if (TextUtils.isEmpty(url)){
            return;
        }
        // Because url is already non-empty here, this test reduces to: with no navtype, the URL
        // alone decides the target.
        if (TextUtils.isEmpty(navtype)&&!TextUtils.isEmpty(url)) {
            jumpPage(url,activity);
        }else{
            if (navtype.equals("native")){
                openNative(activity,url,paramstr);
            }else if (navtype.equals("h5")){
                openH5Url(url,paramstr,activity);//跳转到h5页面
            }else if (navtype.equals("weex")){
                //@TODO weex跳转传第三个参数
                openWeexUrl(activity,url,paramstr);
            }else{
                // An unrecognised navtype falls back to a navtype query parameter in the URL
                // itself; a URL without "?" opens nothing on this path.
                if (url.contains("?")){//src带参
                    Uri uri = Uri.parse(url);
                    navtype = uri.getQueryParameter("navtype");
                    if (!TextUtils.isEmpty(navtype)&&navtype.equals("h5")) {
                        openH5Url(url, paramstr, activity);
                    } else if (!TextUtils.isEmpty(navtype) && navtype.equals("weex")) {
                        //@TODO weex跳转传第三个参数
                        openWeexUrl(activity, url, paramstr);
                    } else {
                        // Anything that looks like a URI or a host, with "//" or a dot, goes to
                        // the Nav resolver; a plain route key goes to the router with params
                        // parsed from paramstr.
                        if (url.contains("//") || url.contains(".")) {
                            openNative(activity, url, paramstr);
                        } else {
                            Map<String, String> params = WXUrlParser.parseParams(paramstr);
                            openNativeByURLRouter(url,params,activity);
                        }
                    }
                }
            }
        }
    }
    /**
     * 单纯的scheme无参数找页面
     * @param url
     * @param activity
     */
    public static void jumpPage(String url,Activity activity) {
        // The URL's own query parameters become the params for whichever target is chosen.
        Map<String, String> params= WXUrlParser.parseURLRequest(url);
        String navtype=params.get("navtype");
        if (!TextUtils.isEmpty(navtype)) {
            if (navtype.equals("weex")) {
                openWeexUrl(activity, url, params);
            } else if (navtype.equals("h5")) {
                    //H5页面
                WVNavhelper.gotoWVWebView(activity, url);
            } else if (navtype.equals("native")) {
                openNative(activity, url, params);
            }
        } else {
            if (url.contains(".html")) {
                openH5Url(url, params, activity);
            } else if (WXUrlParser.isWeexUrl(url)) {
                openWeexUrl(activity, url, params);
            } else if (url.startsWith("cp://")){
                //native
                openNative(activity, url, params);
            } else if (url.contains("//") || url.contains(".")) {
                //无navtype得默认h5打开
                openH5Url(url,params, activity);
            } else {
                //native
                openNativeByURLRouter(url, params, activity);
            }
        }
    }
    public static void openH5Url(String url,String paramstr,Context context) {
        Session session = CourierSDK.instance().accountService().session();
        // the session code goes only to pages on the app's own H5 host
        if (session != null && session.isOK()
                && Uri.parse(CNUrls.getH5Host()).getHost().equalsIgnoreCase(Uri.parse(url).getHost())) {
            String sessionCode = session.getSession();
            Uri build = Uri.parse(url).buildUpon().appendQueryParameter("session_code", sessionCode).build();
            url = build.toString();
        }
        // An empty paramstr picks the plain web view call; otherwise the raw string is passed
        // along.
        if (TextUtils.isEmpty(paramstr)){
            WVNavhelper.gotoWVWebView(context, url);
        }else{
            WVNavhelper.gotoWVWebViewWithParam(context, url,paramstr);
        }
    }
    public static void openH5Url(String url,Map<String,String> params,Context context) {
        Session session = CourierSDK.instance().accountService().session();
        // the session code goes only to pages on the app's own H5 host
        if (session != null && session.isOK()
                && Uri.parse(CNUrls.getH5Host()).getHost().equalsIgnoreCase(Uri.parse(url).getHost())) {
            String sessionCode = session.getSession();
            Uri build = Uri.parse(url).buildUpon().appendQueryParameter("session_code", sessionCode).build();
            url = build.toString();
        }
        // Only whether the map is empty picks the call; the map's values are not forwarded to the
        // web view.
        if (params.isEmpty()){
            WVNavhelper.gotoWVWebView(context, url);
        }else{
            WVNavhelper.gotoWVWebViewWithParam(context, url,null);
        }
    }
    /**
     * paramstr is parsed into a map by WXUrlParser before opening.
     */
    public static void openWeexUrl(Activity activity,String url,String paramstr){
        openWeexUrl(activity,url,WXUrlParser.parseParams(paramstr));
    }
    public static void openWeexUrl(Activity activity,String url,Map<String,String> params){
        openWeexUrl(activity,url,null,params);
    }
    /**
     * title comes from the argument, or else from the "title" entry in params.
     */
    public static void openWeexUrl(Activity activity,String url,String title,Map<String,String> params){
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();

        StringBuilder stringBuilder = new StringBuilder();

        //规范协议
        if (!TextUtils.equals("http", scheme) && !TextUtils.equals("https", scheme)
                && !TextUtils.equals("file", scheme)) {
            stringBuilder.append("http:");
            stringBuilder.append(url);
        } else {
            stringBuilder.append(url);
        }
        url = stringBuilder.toString();

        // The query string is cut off; the page receives values only through params, serialised to
        // JSON in the "param" extra.
        if(url.contains("?")){
            url = url.substring(0, url.indexOf("?"));
        }
        String param="";
        String requestCode=null;
        String pageName="";
        if (!CommonUtils.isEmpty(params)) {
            param = JSON.toJSONString(params);
            requestCode = params.get("request_code");
            pageName = params.get("pageName");
        }
        //判断是否有传入title,没有的话从url中获取
        if (TextUtils.isEmpty(title)){
            title=params != null ? params.get("title") : null;
        }
        Bundle exts = new Bundle();
        exts.putString("param", param);
        exts.putString("url", url);
        exts.putString("title", title);
        exts.putString("pageName", pageName);
        Intent intent = new Intent(activity, WXContainerActivity.class);
        intent.putExtras(exts);
        // A request_code entry switches to startActivityForResult and must be an integer string,
        // otherwise parseInt throws NumberFormatException. closePage is only honoured when there
        // is no request code.
        if (TextUtils.isEmpty(requestCode)){
            activity.startActivity(intent);
            if (!CommonUtils.isEmpty(params) && params.containsKey("closePage")){
                // parseBoolean is true only for "true", ignoring case, so any other value keeps
                // the calling activity open.
                if (Boolean.parseBoolean(params.get("closePage"))){
                    activity.finish();
                }
            }
        }else{
            activity.startActivityForResult(intent,Integer.parseInt(requestCode));
        }
    }

    public static void openNative(Activity activity,String url,String paramstr){
        openNative(activity,url,WXUrlParser.parseParams(paramstr));
    }
    //cp://courier/debug
    public static void openNative(Activity activity,String url,Map<String,String> params){
        if(url.contains("?")){
            url = url.substring(0, url.indexOf("?"));
        }
        Bundle bundle=new Bundle();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        // The target is requested before the caller is finished below.
        Nav.from(activity).withExtras(bundle).toUri(url);
        if (!CommonUtils.isEmpty(params) && params.containsKey("closePage")){
            if (Boolean.parseBoolean(params.get("closePage"))){
                activity.finish();
            }
        }
    }
    /**
     * Resolves a bare route key through CommonRouter instead of a URI, passing each param as a
     * router parameter; the key is also given to updateNextProp before launch.
     */
    private static void openNativeByURLRouter(String url,Map<String,String> params,Activity activity){
        CommonRouter.Builder builder = new CommonRouter.Builder();
        builder.addKey(url);
        if (!CommonUtils.isEmpty(params)){
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addParameters(entry.getKey(), entry.getValue());
            }
        }
        CNStatisticHelper.updateNextProp(activity, url);
        builder.build().launch();
        if (!CommonUtils.isEmpty(params) && params.containsKey("closePage")){
            if (Boolean.parseBoolean(params.get("closePage"))){
                activity.finish();
            }
        }
    }
}
