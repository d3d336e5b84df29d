/*
 * Decides whether a page URL may open through the Cube SPA path, reusing the Cube checker with a
 * fixed runtime app id. checkCubeSpaRuntimeVersion reads the magic options parsed from the URL and
 * takes one of two branches. With an enableCube option it applies an app-level switch and the
 * runtime requirement, then rewrites the URL for Cube. With only a cubepid it applies a
 * per-project disable list, the runtime requirement and the degrade list of the installed runtime
 * package. Both branches share checkRuntimeRequired and the inherited getRuntimeVersion.
 */
package com.alipay.mobile.nebulax.resource.api.cube;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.ParamUtils;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.runtime.RuntimeCheckResult;
import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.h5container.api.H5Flag;
import com.alipay.mobile.nebula.dev.H5DevConfig;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.engine.cube.setup.CubeSetup;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CubeSpaRuntimeChecker extends CubeRuntimeChecker {

    private static final String TAG = "CubeSpaRuntimeChecker";
    /**
     * Query parameter that carries the magic options; it is dropped from the copied query and
     * rebuilt from the filtered options.
     */
    private static final String MAGIC_PARAM = "__webview_options__";

    public CubeSpaRuntimeChecker() {
        super("68687209");
    }

    /**
     * CubeSpa 检查版本
     */
    public RuntimeCheckResult checkCubeSpaRuntimeVersion(String appId, String url){
        Map<String, String> magicOptions = ParamUtils.parseMagicOptions(url, true);
        // A URL without magic options fails with code "6" before any config or version work.
        if (magicOptions == null || magicOptions.isEmpty()) {
            return new RuntimeCheckResult(false, true, "6");
        }
        try {
            String cubePid = magicOptions.get("cubepid");
            String cubeRuntimeRequired = magicOptions.get("cubeRuntimeRequired");
            // This branch wins whenever the key exists, even with an empty value, so a cubepid in
            // the same options is then ignored.
            if (magicOptions.containsKey("enableCube")) {
                String enableCube = magicOptions.get("enableCube");
                //降级配置
                if(!isNebulaxCubeSpaEnable(appId)){
                    RVLogger.d(TAG, appId + " degrade by config");
                    return new RuntimeCheckResult(false, true, "0");
                }
                //检测cubeRuntimeRequired 版本
                RuntimeCheckResult runtimeCheckResult = checkRuntimeRequired(cubeRuntimeRequired);
                if(!runtimeCheckResult.isEnabled()){
                    RVLogger.d(TAG, appId + " degrade by minskd failed");
                    return runtimeCheckResult;
                }
                //改写url参数
                Uri.Builder uriBuilder = new Uri.Builder();
                // A URL that cannot be parsed fails with code "6" even though the config and
                // version checks above passed.
                Uri originalUri = UrlUtils.parseUrl(url);
                if (null == originalUri) {
                    RVLogger.w(TAG, "invalid magic parameter!");
                    return new RuntimeCheckResult(false, true, "6");
                }
                // Scheme, authority and fragment are kept while the path becomes the enableCube
                // value unless it is empty, so an option enableCube=/cube/index turns path /p into
                // /cube/index.
                uriBuilder.scheme(originalUri.getScheme())
                        .encodedAuthority(originalUri.getEncodedAuthority())
                        .path(TextUtils.isEmpty(enableCube) ? originalUri.getPath() : enableCube)
                        .fragment(originalUri.getFragment());
                // copy query params into uriBuilder, except MAGIC_PARAM.
                Set<String> queryParameters = originalUri.getQueryParameterNames();
                for (String name : queryParameters) {
                    if (!name.equalsIgnoreCase(MAGIC_PARAM)) {
                        // getQueryParameter yields the first decoded value, so a name repeated in
                        // the original query is copied once, with that value encoded again by
                        // appendQueryParameter.
                        uriBuilder.appendQueryParameter(name, originalUri.getQueryParameter(name));
                    }
                }

                // encode MAGIC_PARAM value in MAGIC_PARAM param
                Iterator<String> iterator = magicOptions.keySet().iterator();
                StringBuilder magicParamBuilder = new StringBuilder();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (!TextUtils.isEmpty(key)) {
                        String value = magicOptions.get(key);
                        // The three control options are consumed by this checker and never
                        // forwarded to the page.
                        if ("enableCube".equalsIgnoreCase(key)
                                || "cubeRuntimeRequired".equalsIgnoreCase(key)
                                || "cubepid".equalsIgnoreCase(key)
                                ) {
                            continue;
                        }
                        // Each remaining pair is URL-encoded and joined with '&', and an empty
                        // value still yields "key=": options a=1 and an empty b build "a=1&b=&"
                        // before the trailing '&' is removed; the map's iteration order decides
                        // the pair order.
                        magicParamBuilder.append(URLEncoder.encode(key, "UTF-8"))
                                .append('=');
                        if (!TextUtils.isEmpty(value)) {
                            magicParamBuilder.append(URLEncoder.encode(value, "UTF-8"));
                        }
                        magicParamBuilder.append('&');
                    }
                }
                // If every option was a control option, no magic parameter is appended at all.
                if (magicParamBuilder.length() > 0) {
                    magicParamBuilder.deleteCharAt(magicParamBuilder.length() - 1);
                    uriBuilder.appendQueryParameter(MAGIC_PARAM, magicParamBuilder.toString());
                }
                String newUrl = uriBuilder.toString();

                // The four-argument result carries the rewritten URL back to the caller.
                return new RuntimeCheckResult(true, false, null, newUrl);
            }else if (!TextUtils.isEmpty(cubePid)) {
                RVLogger.d(TAG, "cubepid is\t " + cubePid);
                //降级配置
                if(isNebulaxCubepidConfigEnable(cubePid)){
                    //检测cubeRuntimeRequired 版本
                    RuntimeCheckResult runtimeCheckResult = checkRuntimeRequired(cubeRuntimeRequired);
                    if(!runtimeCheckResult.isEnabled()){
                        RVLogger.d(TAG, "cubepid\t " + cubePid + " degrade by minisdk fail");
                        return runtimeCheckResult;
                    }
                    // The installed package's degrade list is consulted only after both the
                    // project config and the runtime requirement pass.
                    return checkCubeSpaDegrade(cubePid);
                }else{
                    RVLogger.d(TAG, "cubepid\t " + cubePid + " degrade by config");
                    return new RuntimeCheckResult(false, true, "0");
                }

            }
        } catch (Exception e) {
            // An exception in either branch, such as a checked encoding failure from URLEncoder,
            // is logged and falls through to code "6".
            RVLogger.e(TAG, "failed to decode magic option.", e);

        }
        // Also reached when the options hold neither enableCube nor a non-empty cubepid.
        return new RuntimeCheckResult(false, true, "6");
    }

    //兼容cube检测版本逻辑
    private RuntimeCheckResult checkRuntimeRequired(String cubeRuntimeRequired) {
        // An empty requirement passes without resolving the version; otherwise a missing runtime
        // version fails with code "1" and a present one goes to the inherited checkRuntimeMatched
        // together with the runtime app id.
        if(!TextUtils.isEmpty(cubeRuntimeRequired)){
            String version = getRuntimeVersion();
            if(TextUtils.isEmpty(version)){
                return new RuntimeCheckResult(false, true, "1");
            }else{
                return checkRuntimeMatched(getRuntimeAppId(), version, cubeRuntimeRequired);
            }
        }
        return new RuntimeCheckResult(true, false, null);
    }

    /**
     * cubeSpa实验功能是否开启(应用粒度)
     * dev配置nebulax_cube_spa_setting 在debug下直接开启
     * 线上配置ariver_cube_spa_enable 为yes时开启
     * 线上配置nebulax_cube_spa_try 为yes时，uc已就绪但cube未初始化则走web，否则开启
     */
    private boolean isNebulaxCubeSpaEnable(String appId) {
        //控制应用粒度
        if (!"20000067".equals(appId)) {
            // Only the single app id above can be enabled; every other id returns false before any
            // config is read.
            return false;
        }
        H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        if (null == configProvider) {
            // Without a config provider the feature stays off.
            return false;
        }
        //devmode 仅在debug开启
        if (H5Utils.isDebug() && H5DevConfig.getBooleanConfig("nebulax_cube_spa_setting", false)) {
            return true;
        }
        // The dev flag above defaults to false, so a debug build without that setting still
        // reaches this online switch.
        boolean enable = "yes".equalsIgnoreCase(configProvider.getConfig("ariver_cube_spa_enable"));
        if (enable) {
            RVLogger.d(TAG, "use cube as nebulax_cube_spa_enable is true");
            return true;
        }
        boolean abEnable = "yes".equalsIgnoreCase(configProvider.getConfig("nebulax_cube_spa_try"));
        // In trial mode Cube is refused only when H5Flag.ucReady is set and CubeSetup reports no
        // setup; every other combination of the two flags enables it.
        if (abEnable) {
            if (!CubeSetup.isSetuped() && H5Flag.ucReady) {
                RVLogger.d(TAG, "uc ready, but cube not setup, force use web");
                return false;
            }
            RVLogger.d(TAG, "force use cube, ucReady=" + H5Flag.ucReady + ",cubeSetup=" + CubeSetup.isSetuped());
            return true;
        }
        return false;
    }

    /**
     * 实验url降级配置检测
     */
    private boolean isNebulaxCubepidConfigEnable(String cubePid){
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        // A missing config service enables the project instead of blocking it.
        if(null == configService){
            return true;
        }
        //devmode    设置后直接都走cubespa实验
        if(H5Utils.isDebug() && H5DevConfig.getBooleanConfig("nebulax_cube_spa_setting", true)){
            // Unlike the app-level check, the dev flag defaults to true here, so a debug build
            // enables every project unless the setting is explicitly false.
            return true;
        }
        // The disable list is matched by element equality with cubePid, and an absent list
        // disables nothing.
        JSONArray configJSONArray = configService.getConfigJSONArray("nebulax_cube_spa_project_disable");
        //cube线上降级了某实验链接
        if(null != configJSONArray && configJSONArray.contains(cubePid)){
            RVLogger.d(TAG, "cubespa has degrade by nebulax_cube_spa_project_disable " + cubePid);
            return false;
        }
        return true;
    }

    /**
     * 检测cubespa实验是否被降级
     * cubepid 命中cube包配置的cubeDegradeVersion 即降级
     */
    private RuntimeCheckResult checkCubeSpaDegrade(String cubePid){
        String cubeVersion = getRuntimeVersion();
        if (TextUtils.isEmpty(cubeVersion)) {
            return new RuntimeCheckResult(false, true, "1");
        }
        RVLogger.d(TAG, "cubespa 68687200 version is\t " + cubeVersion);
        // Looks up the runtime package model at exactly the resolved version; a missing model
        // fails with code "1", like a missing version.
        AppInfoQuery query = AppInfoQuery.make("68687209").version(cubeVersion);
        AppModel appModel = RVProxy.get(RVAppInfoManager.class).getAppModel(query);
        if(appModel == null){
            RVLogger.d(TAG, "cubepid\t " + cubePid + " degrade by resource");
            return new RuntimeCheckResult(false, true, "1");
        }
        String cubeDegradeVersion = JSONUtils.getString(appModel.getExtendInfos(), "cubeDegradeVersion", "");
        if (!TextUtils.isEmpty(cubeDegradeVersion)) {
            // The list is split on commas and each item compared whole and case-insensitively, so
            // "p1,p2" disables cubePid "P2" with code "3", while an item " p2" with a leading
            // space does not match "p2".
            String[] split = cubeDegradeVersion.split(",");
            for (String item : split) {
                if (item.equalsIgnoreCase(cubePid)) {
                    RVLogger.d(TAG, "cube spa has degrade by exception\t " + cubePid);
                    return new RuntimeCheckResult(false, true, "3");
                }
            }
        }
        return new RuntimeCheckResult(true, false, null);
    }

    @Override
    protected String getTag() {
        // Returns this class's own TAG in place of the parent's.
        return TAG;
    }
}
