/*
 * Turns a page object into an InsightNode carrying a key, a name, a page level and a map of
 * reported parameters. getNode checks IContainer first, so an object that is both a container and
 * an Activity takes the container path. Otherwise it hands plain Activities and Fragments to the
 * two helper methods. Every path returns null when the object matches no handled type or yields no
 * usable data.
 */
package com.milavan.cs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.hxcontainer.container.IContainer;
import com.milavan.component.insight.base.INodeProcessor;
import com.milavan.component.insight.base.InsightNode;
import com.milavan.cs.base.WXContainerFragment;
import com.milavan.one.hybrid.base.CNBaseHybridActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class InsightProcessor implements INodeProcessor {
    @Override
    public InsightNode getNode(Object object) {

        if (object instanceof IContainer) {
            IContainer containerActivity = (IContainer) object;
            String identifyKey = null, pageName = null,url = null,containerName = null;
            Map<String, Object> param = new HashMap<String,Object>();
            //1.获取页面名称
            pageName = containerActivity.getPageName() ;
            // The key and the name come from the same getPageName call, so container nodes always
            // carry identical values for both.
            identifyKey = containerActivity.getPageName();
            //2.url 上报
            url =  containerActivity.getPageUrl();
            param.put("url", url);
            //3.扩展信息上报
            containerName = containerActivity.getContainerName();
            param.put("moduleType", containerName);
            //4.计算页面层级
            int pageLevel = -1;
            if(object instanceof Activity){
                if("HxWindvane".equals(containerName)){
                    pageLevel = 300;
                } else if("HxWeexV2".equals(containerName)){
                    pageLevel = 200;
                } else  if("native".equals(containerName)){
                    pageLevel = 0;
                }
            }else {
                pageLevel = 1000;
            }
            //5.url参数上报
            if(url!=null && url.startsWith("http")){
                try {
                    Uri uri = Uri.parse(url);
                    Set<String> keySet = uri.getQueryParameterNames();
                    if(keySet!=null){
                        for(String key:keySet){
                            // Only waybillNo is kept from the rawData JSON. For example,
                            // ?a=1&rawData={"waybillNo":"X"} adds a=1 and waybillNo=X.
                            if("rawData".equals(key)){
                                String rawData = uri.getQueryParameter(key);
                                JSONObject jsonObject = JSON.parseObject(rawData);
                                if(jsonObject!=null && jsonObject.containsKey("waybillNo")){
                                    param.put("waybillNo", jsonObject.get("waybillNo"));
                                }
                            }else {
                                param.put(key, uri.getQueryParameter(key));
                            }
                        }
                    }
                }catch (Exception e){

                }
            }
            InsightNode node = new InsightNode(identifyKey, pageName, pageLevel, param);
            return node;
        } else if (object instanceof Activity) {
            return getNodeFromActivity((Activity) object);
        } else if (object instanceof Fragment) {
           return getNodeFromFragment((Fragment) object);
        }
        return null;
    }
    public InsightNode getNodeFromFragment(Fragment object){
        try {

            if (object instanceof WXContainerFragment) {
                WXContainerFragment containerActivity = (WXContainerFragment) object;
                containerActivity.getPageURL();
                String pageName = containerActivity.getPageName();
                // Fragment nodes use the page name as both key and name, with a fixed level of
                // 1000 and no parameter map.
                InsightNode node = new InsightNode(pageName, pageName, 1000, null);
                return node;
            }
        } catch (Exception e){
        }
        return null;

    }
    /**
     * Only CNBaseHybridActivity instances can produce a url here, so every other Activity ends
     * with a null return.
     */
    public InsightNode getNodeFromActivity(Activity object){
        String url = null, pageName = null;
        Map<String, Object> param = new HashMap<String,Object>();
        int pageLevel = -1;
        try {
            // url 直接从 intent 的 data 中的 url 参数获取
            if (object != null) {
                Intent intent = object.getIntent();
                if(object instanceof CNBaseHybridActivity){
                    Uri uri = intent.getData();
                    if(uri!=null){
                        // The url comes from the data Uri's own "url" query parameter, and the
                        // loop below copies that key into the map as well.
                        url = uri.getQueryParameter("url");
                        Set<String> keySet = uri.getQueryParameterNames();
                        if(keySet!=null){
                            for(String key:keySet){
                                param.put(key, uri.getQueryParameter(key));
                            }
                        }
                    }
                    // Every "/bgx/" in the originalKey extra is removed, so "/bgx/home" becomes
                    // "home".
                    String source = intent.getStringExtra("originalKey");
                    if(!TextUtils.isEmpty(source)){
                        source = source.replaceAll("/bgx/","");
                    }
                    pageName = source;
                    pageLevel = 100;
                }
            }
        } catch (Exception e) {
            // After a logged failure, execution carries on with whatever url and parameters were
            // collected before the exception.
            Log.e("appinsight:", Log.getStackTraceString(e));
        }
        //5.url参数上报
        if(!TextUtils.isEmpty(url)){
            param.put("url", url);
        }

        // A page name and parameters alone are not enough: without a url, no node is built.
        if(TextUtils.isEmpty(url)){
            return null;
        }

        // Here pageName is passed as the key while the name argument is null, unlike the container
        // path.
        InsightNode node = new InsightNode(pageName, null, pageLevel, param);
        return node;
    }
}
