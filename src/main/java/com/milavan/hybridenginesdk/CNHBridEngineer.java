/*
 * Acts as the bridge's central dispatcher. init registers one module with each of the Weex, H5 and
 * WindVane containers and then indexes the built-in handler classes, so it must run before process
 * or canIUse can find anything. register maps a "domain.method" key to its handler class for every
 * public @HBMethod method. process resolves a call context to a handler instance and invokes the
 * method by reflection. Sync calls get a returned JSON result, while async calls answer through
 * the context's callbacks.
 */
package com.milavan.hybridenginesdk;

import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5Utils;
import com.milavan.config.CNHBridConfig;
import com.milavan.hybridenginesdk.hybrid.AlipayHybrid;
import com.milavan.hybridenginesdk.hybrid.AppHybrid;
import com.milavan.hybridenginesdk.hybrid.AudioHybrid;
import com.milavan.hybridenginesdk.hybrid.CacheHybrid;
import com.milavan.hybridenginesdk.hybrid.DeviceHybrid;
import com.milavan.hybridenginesdk.hybrid.FileHybrid;
import com.milavan.hybridenginesdk.hybrid.GpsHybrid;
import com.milavan.hybridenginesdk.hybrid.LocationHybrid;
import com.milavan.hybridenginesdk.hybrid.OrangeHybrid;
import com.milavan.hybridenginesdk.hybrid.PermissionHybrid;
import com.milavan.hybridenginesdk.hybrid.QrCodeHybrid;
import com.milavan.hybridenginesdk.hybrid.ScreenshotHybrid;
import com.milavan.hybridenginesdk.hybrid.UTHybrid;
import com.milavan.hybridenginesdk.hybrid.VibratorHybrid;
import com.milavan.hybridenginesdk.hybrid.WifiHybrid;
import com.milavan.hybridenginesdk.sync.CanIUseHybrid;
import com.milavan.hybridenginesdk.util.ResponeUtil;
import com.milavan.phone.HeTelephoneManager;
import com.milavan.wireless.hybridx.framework.util.ThreadUtil;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class CNHBridEngineer {
    private static final String DOT = ".";
    private static final String STANDARD = "standard";
    private static CNHBridConfig mCnhBridConfig;
    /**
     * Keys are "domain.method" and values are handler classes. Registering the same key again
     * replaces the earlier class.
     */
    private static Map<String,Class<? extends IHybrid>> mIHybridMap = new HashMap<>();
    private static final String VERSION_TIP = "The current version is too low, please upgrade to the latest version.";

    public static void init(){
        // Each container registration sits in its own try, so one container that fails does not
        // stop the others or the built-in registration.
        try {
            WXSDKEngine.registerModule("CNHWeexModule", CNHWeexModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }

        try {
            ((H5Service) H5Utils.findServiceByInterface(H5Service.class
                    .getName())).getPluginManager().register(
                    new CNHWNBModule());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            WVPluginManager.registerPlugin("CNHWindVaneModule", CNHWVModule.class,true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //sdk内部接口注册
        innerRegister();
        // After registration, notifyRinging is called once with the ringing-state name, the same
        // name BroadcastHybrid reacts to when a page subscribes.
        HeTelephoneManager.getInstance().notifyRinging("HEPhoneRingingState");

    }

    private static void innerRegister(){
        register(CanIUseHybrid.class);
        register(BroadcastHybrid.class);
        register(NavigateHybrid.class);
        register(MtopHybrid.class);
        register(PhotoHybrid.class);
        register(EnvHybrid.class);
        register(AccountHybrid.class);
        register(OssHybrid.class);
        register(Base64Hybrid.class);
        register(TestHybrid.class);
        register(CacheHybrid.class);
        register(VibratorHybrid.class);
        register(FileHybrid.class);
        register(AudioHybrid.class);
        register(WifiHybrid.class);
        register(GpsHybrid.class);
        register(UTHybrid.class);
        register(AppHybrid.class);
        register(LocationHybrid.class);
        register(AlipayHybrid.class);
        register(QrCodeHybrid.class);
        register(DeviceHybrid.class);
        register(OrangeHybrid.class);
        register(PermissionHybrid.class);
        register(ScreenshotHybrid.class);
    }

    public static void register(Class<? extends IHybrid> clazz){
        if(clazz == null){
            return;
        }

        try {
            // getMethods returns only public methods, inherited ones included, so an @HBMethod
            // method that is not public is never registered.
            Method[] methods = clazz.getMethods();
            String domain = STANDARD;
            if(methods != null && methods.length > 0){
                // An HBDomain on the class replaces "standard" for all of its methods. For
                // example, a class tagged with name "x" that has a method foo is stored as
                // "x.foo", and it is stored as "standard.foo" without the tag. Only the method
                // name forms the key, so overloads share one entry.
                if(clazz.isAnnotationPresent(HBDomain.class)){
                    domain = clazz.getAnnotation(HBDomain.class).name();
                }

                for (int i = 0; i < methods.length; i++) {
                    Method method = methods[i];
                    if(method.isAnnotationPresent(HBMethod.class)){
                        mIHybridMap.put(domain+DOT+method.getName(), clazz);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static JSONObject process(ICNHbridContext CNHbridContext){
        if(CNHbridContext == null){
            return null;
        }

        // For contexts built on ABSCNHbridContext, the domain is already defaulted to "standard",
        // so the key built below matches the key register built.
        String domain = CNHbridContext.getDomain();
        String method = CNHbridContext.getMethod();
        final boolean isSync = CNHbridContext.isSync();

        if(TextUtils.isEmpty(method)){
            CNHbridContext.onFail(-1,VERSION_TIP);
        }

        final Class clazz;
        final IHybrid iHybrid;
        StringBuffer sb = new StringBuffer();

        sb.append(domain).append(DOT).append(method);
        iHybrid = CNHbridContext.getHybrid();

        // A context with no attached handler gets a new instance of the registered class, which
        // needs an accessible no-argument constructor. An unknown key answers with the version
        // tip, returned for sync calls and sent through onFail for async ones.
        if(iHybrid == null){
            clazz = mIHybridMap.get(sb.toString());

            if(clazz == null){
                if(isSync) {
                    return ResponeUtil.getFailResponse(-1,VERSION_TIP);
                }else{
                    CNHbridContext.onFail(-1,VERSION_TIP);
                    return null;
                }
            }

            IHybrid targetIHybrid = null;
            try {
                targetIHybrid = (IHybrid)clazz.newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }

            // If instantiation fails, null is returned and no callback is fired.
            if(targetIHybrid == null){
                return null;
            }
            return doProcessWrapper(clazz, targetIHybrid, method, isSync, CNHbridContext);

        }else {
            // A handler already attached to the context is reused rather than recreated, so any
            // state it holds carries over.
            clazz = iHybrid.getClass();
            return doProcessWrapper(clazz, iHybrid, method, isSync, CNHbridContext);
        }
    }

    private static JSONObject doProcessWrapper(final Class<? extends IHybrid> clazz, final IHybrid iHybrid,
                                               final String methodName, final boolean isSync,final ICNHbridContext cnHbridContext){
        JSONObject result = null;
        // CustomApi handlers are posted to the main thread through ThreadUtil, so this path
        // returns null even for sync calls.
        if(iHybrid instanceof CustomApi){
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    doProcess(clazz, iHybrid, methodName, isSync, cnHbridContext);
                }
            });
        }else{
            result = doProcess(clazz, iHybrid, methodName, isSync, cnHbridContext);
        }
        return result;
    }

    private static JSONObject doProcess(Class<? extends IHybrid> clazz, IHybrid iHybrid,
                                        String methodName, boolean isSync,ICNHbridContext cnHbridContext) {
        // The handler is attached before the invoke so that later onActivityResult calls on the
        // context reach this same instance.
        cnHbridContext.setHybrid(iHybrid);
        JSONObject result = null;
        try {
            // The no-argument form is tried first. When it is absent, getMethod throws, the trace
            // is printed, and the form taking ICNHbridContext is tried next. Only if both fail
            // does the caller get the version tip, through onFail for async calls or as the
            // returned JSON for sync ones.
            Method method = clazz.getMethod(methodName);
            if(method != null){
                method.setAccessible(true);
                if(!isSync){
                    method.invoke(iHybrid);
                }else{
                    // The return value of a sync handler is cast to JSONObject, and a void method
                    // gives null.
                    result = (JSONObject) method.invoke(iHybrid);
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();

            try {
                Method method =  clazz.getMethod(methodName,ICNHbridContext.class);
                if(method != null){
                    method.setAccessible(true);
                    if(!isSync){
                        method.invoke(iHybrid, cnHbridContext);
                    }else{
                        result = (JSONObject) method.invoke(iHybrid, cnHbridContext);
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                if(!isSync){
                    cnHbridContext.onFail(-1, VERSION_TIP);
                }else{
                    result = ResponeUtil.getFailResponse(-1, VERSION_TIP);
                }
            }
        }
        return result;
    }

    public static void setConfig(CNHBridConfig cnhBridConfig){
        mCnhBridConfig = cnhBridConfig;
    }

    public static CNHBridConfig getConfig(){
        return mCnhBridConfig;
    }

    /**
     * Returns true only for registered keys. A bare name gets the "standard" prefix, so
     * "getUserInfo" checks "standard.getUserInfo", while "x.foo" is checked as given. Before any
     * registration the method returns false.
     */
    public static boolean canIUse(String api) {

        if(mIHybridMap == null || mIHybridMap.size() == 0){
            return false;
        }

        if(TextUtils.isEmpty(api)){
            return false;
        }

        try {
            if(!api.contains(DOT)){
                api = STANDARD+DOT + api;
            }
            return mIHybridMap.containsKey(api);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
