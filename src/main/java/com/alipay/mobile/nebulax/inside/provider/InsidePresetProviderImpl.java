/*
 * Supplies the app center's preset mini-app settings: a one-entry set of shared resource app ids,
 * a preset package descriptor that pairs the class-wide preset map with an assets folder path, and
 * streams over the preset info in JSON or serialized form. getCommonResourceAppList and
 * getTinyCommonApp both return TINY_COMMON_APP. Both stream getters return null when nothing could
 * be opened, so callers must check for null and close what they get.
 */
package com.alipay.mobile.nebulax.inside.provider;

import android.content.res.AssetManager;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.nebula.appcenter.H5PresetInfo;
import com.alipay.mobile.nebula.appcenter.H5PresetPkg;
import com.alipay.mobile.nebula.provider.H5AppCenterPresetProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaappproxy.api.H5AppProxyUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class InsidePresetProviderImpl implements H5AppCenterPresetProvider {

    /**
     * Class-wide map given by reference to each H5PresetPkg from getH5PresetPkg; nothing in this
     * class adds entries to it.
     */
    private static final HashMap<String, H5PresetInfo> NEBULA_LOCAL_PACKAGE_APP_IDS = new HashMap();//预制nebula相关小程序的预制资源内容
    /**
     * Path relative to the assets root that ends in the platform separator, so a file name can be
     * appended directly, giving "nebulaPreset/" on Android.
     */
    private static final String NEBULA_APPS_PRE_INSTALL = "nebulaPreset" + File.separator;//预制nebula相关小程序在assets的路径
    //以下是不同app的预制商通化小程序数据
    private static final String TINY_COMMON_APP = "66666692";
    private static final String TAG = "InsidePresetProviderImpl";

    @Override
    public Set<String> getCommonResourceAppList() {
        // A new set per call, so a caller that changes it does not affect other callers.
        Set<String> commons = new HashSet<>();
        commons.add(getTinyCommonApp());
        return commons;
    }

    @Override
    public H5PresetPkg getH5PresetPkg() {
        H5PresetPkg h5PresetPkg = new H5PresetPkg();
        h5PresetPkg.setPreSetInfo(NEBULA_LOCAL_PACKAGE_APP_IDS);
        h5PresetPkg.setPresetPath(NEBULA_APPS_PRE_INSTALL);
        return h5PresetPkg;
    }

    @Override
    public Set<String> getEnableDegradeApp() {
        return new HashSet<>();
    }

    @Override
    public InputStream getPresetAppInfo() {
        InputStream in = null;
        try {
            // Any failure, including a missing asset, is logged and null is returned.
            AssetManager asserts = H5AppProxyUtil.getResources().getAssets();
            in = asserts.open("nebulapresetinfo/nebulapreset.json");
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
        return in;
    }

    @Override
    public InputStream getPresetAppInfoObject() {
        InputStream in = null;
        try {
            // The inner try catches only FileNotFoundException from the asset lookup and falls
            // back to the external cache dir; any other failure, including a missing fallback
            // file, reaches the outer catch and yields null.
            try {
                AssetManager asserts = H5AppProxyUtil.getResources().getAssets();
                in = asserts.open("nebulapresetinfo/nebulapreset.ser");
            } catch (FileNotFoundException e) {
                File file = new File(H5Utils.getContext().getExternalCacheDir(), "nebulapreset.ser");
                in = new FileInputStream(file);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
        return in;
    }

    @Override
    public String getTinyCommonApp() {
        return TINY_COMMON_APP;
    }

}
