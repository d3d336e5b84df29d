/*
 * Serves certain resource URLs from local data instead of the network, for the app's active page.
 * getResource tries each source in turn: a local image id in the URL, then the tiny-app file
 * interceptor for H5 pages, then three built-in HTML pages, then a bundled number font from
 * assets, and finally two standard font files from a folder on disk. The first hit wins, and null
 * means the request is not handled here. onInitialized reads the two font switches from config and
 * setNode captures the active page, so both should run before getResource.
 */
package com.alipay.mobile.nebulax.resource.extensions;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVMultimediaProxy;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.resource.api.content.OfflineResource;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.api.extension.ResourceProviderPoint;
import com.alipay.mobile.aompfilemanager.utils.io.TinyAppFileUtils;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.appcenter.res.H5ResourceManager;
import com.alipay.mobile.nebula.provider.H5NativeFontProvider;
import com.alipay.mobile.nebula.provider.H5StandardFontPathProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.R;
import com.alipay.mobile.nebulacore.env.H5Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class ResourceProviderExtension implements NodeAware<App>, ResourceProviderPoint {
    private static final String TAG = "NebulaX.AriverRes:ProviderExtension";

    // 本地资源url前缀
    private static final String LOCAL_RES_PREFIX = "https://resource/";
    // localId的存储类型
    private static final String LOCAL_RES_TYPE = "image";
    // 内置页面地址
    private static final String WHITE_LINK = "https://container.example/h5container/white_link.html";
    private static final String REDIRECT_LINK = "https://container.example/h5container/redirect_link.html";
    private static final String SECURITY_LINK = "https://container.example/h5container/security_link.html";

    /**
     * Both font file names are matched only as full URLs under this prefix, ignoring case.
     */
    private static final String URL_ALIPAY_RESOURCE = "https://resource/nebula-addcors/";
    private static final String URL_TTF_ALIPAY_PUHUITI_REGULAR = "Alibaba-PuHuiTi-Regular-GB2312.ttf";
    private static final String URL_TTF_ALIPAY_PUHUITI_MEDIUM = "Alibaba-PuHuiTi-Medium-GB2313.ttf";

    /**
     * 是否拦截阿里数字体字体
     */
    private boolean mEnableInterceptAlipayNumberFont = false;
    /**
     * 是否拦截阿里普惠字体
     */
    private boolean mEnableInterceptAlipayPuHuiTiFont = false;
    /**
     * Set only in setNode, from whichever page was active at that moment.
     */
    private Page mPage;

    @Override
    public Resource getResource(ResourceQuery resourceQuery) {
        String url = resourceQuery.pureUrl;
        Resource resource = getLocalResponse(url);
        if (resource != null) {
            return resource;
        }

        // Only an H5Page is handed to the tiny-app file interceptor; its response body is read
        // fully into memory.
        if (null != mPage && mPage instanceof H5Page) {
            WebResourceResponse webResourceResponse = TinyAppFileUtils.shouldInterceptRequest((H5Page) mPage, url);
            if (null != webResourceResponse) {
                resource = new OfflineResource(url, IOUtils.readToByte(webResourceResponse.getData()), webResourceResponse.getMimeType());
                return resource;
            }
        }

        Uri uri = UrlUtils.parseUrl(url);
        if (uri == null) {
            return null;
        }

        // The redirect and security pages replace the #### marker with the HTML-escaped url query
        // parameter. Without that parameter or the raw template, they fall through to the font
        // checks.
        if (REDIRECT_LINK.equals(url)) {
            String html = H5ResourceManager.getRaw(R.raw.redirect_link);
            String userContinue = uri.getQueryParameter("url");
            if (html != null && userContinue != null) {
                html = html.replace("####", TextUtils.htmlEncode(userContinue));
                resource = new OfflineResource(url, html.getBytes(), "text/html");
                return resource;
            }
        } else if (WHITE_LINK.equals(url)) {
            String html = H5ResourceManager.getRaw(R.raw.white_link);
            if (html != null) {
                resource = new OfflineResource(url, html.getBytes(), "text/html");
                return resource;
            }
        } else if (SECURITY_LINK.equals(url)) {
            String html = H5ResourceManager.getRaw(R.raw.security_link);
            String userContinue = uri.getQueryParameter("url");
            if (html != null && userContinue != null) {
                html = html.replace("####", TextUtils.htmlEncode(userContinue));
                resource = new OfflineResource(url, html.getBytes(), "text/html");
                return resource;
            }
        }

        if (mEnableInterceptAlipayNumberFont) {//判断是否需要拦截阿里数字字体
            // The provider maps a URL to an asset path; an empty path or an empty asset means the
            // URL is not a bundled number font.
            H5NativeFontProvider fontProvider = H5Utils.getProvider(H5NativeFontProvider.class.getName());
            if (null != fontProvider) {
                String fontPath = fontProvider.getLocalFontPathByUrl(url);
                if (!TextUtils.isEmpty(fontPath)) {
                    try {
                        InputStream inputStream = H5Utils.getContext().getAssets().open(fontPath);
                        byte[] data = IOUtils.readToByte(inputStream);
                        if (data != null && data.length > 0) {
                            RVLogger.d(TAG, "isAlipayNumFontUrl true use local font " + fontPath + " with url: " + url);
                            resource = new OfflineResource(url, data, "application/font-sfnt");
                            return resource;
                        }
                    } catch (Exception e) {
                        // A failure to open the asset is only logged, and the next font check
                        // still runs.
                        RVLogger.e(TAG, "load local font resource exception ", e);
                    }
                }
            }
        }

        if (mEnableInterceptAlipayPuHuiTiFont) {//判断是否需要拦截阿里普惠字体
            // Start time for the timing log written on a hit.
            long time = System.currentTimeMillis();
            if (null != uri) {
                try {
                    String urlStr = uri.toString();
                    String fontName = "";
                    // Only the exact regular or medium URL selects a file name; any other URL
                    // leaves fontName empty and the block ends with null.
                    if (urlStr.equalsIgnoreCase(URL_ALIPAY_RESOURCE + URL_TTF_ALIPAY_PUHUITI_REGULAR)) {
                        fontName = URL_TTF_ALIPAY_PUHUITI_REGULAR;
                    } else if (urlStr.equalsIgnoreCase(URL_ALIPAY_RESOURCE + URL_TTF_ALIPAY_PUHUITI_MEDIUM)) {
                        fontName = URL_TTF_ALIPAY_PUHUITI_MEDIUM;
                    }
                    if (!TextUtils.isEmpty(fontName)) {
                        H5StandardFontPathProvider pathProvider = H5Utils.getProvider(H5StandardFontPathProvider.class.getName());
                        if (null != pathProvider) {
                            String standardFontFolder = pathProvider.getStandardFontFolder();
                            if (TextUtils.isEmpty(standardFontFolder)) {
                                // An empty folder setting ends the lookup with null at once.
                                return null;
                            }
                            File standFontFolder = new File(standardFontFolder);
                            if (standFontFolder.exists()) {
                                // The folder is listed first, so a missing font file ends with
                                // null instead of an exception.
                                String[] fontFileNames = standFontFolder.list();
                                if (fontFileNames != null && fontFileNames.length > 0) {
                                    for (int i = 0; i < fontFileNames.length; i++) {
                                        if (fontFileNames[i].equalsIgnoreCase(fontName)) {
                                            FileInputStream intputStream = new FileInputStream(standardFontFolder + File.separator + fontName);
                                            // The buffer size comes from available(), and one read
                                            // call fills it.
                                            byte[] fontFile = new byte[intputStream.available()];
                                            intputStream.read(fontFile);
                                            Resource fontResource = new OfflineResource(urlStr, fontFile, "application/font-sfnt");
                                            H5Log.d(TAG, "interceptPuHuiTiFontTime = " + (System.currentTimeMillis() - time));
                                            return fontResource;
                                        }
                                    }
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    H5Log.e(TAG, "load local font resource exception ", e);
                }
            }
        }

        return null;
    }

    /**
     * Only URLs matching the local image pattern are resolved, and their bytes are always labelled
     * image/jpeg.
     */
    private Resource getLocalResponse(String url) {
        String localId = matchLocalId(url, LOCAL_RES_TYPE);
        if (!TextUtils.isEmpty(localId)) {
            byte[] bytes = localIdToBytes(localId);
            if (bytes == null) {
                return null;
            }
            return new OfflineResource(url, bytes, "image/jpeg");
        }
        return null;
    }

    /**
     * url形如 https://resource/localId.image，返回其中的localId
     */
    private static String matchLocalId(String urlPath, String type) {
        if (urlPath == null || !urlPath.startsWith(LOCAL_RES_PREFIX)) {
            return null;
        }

        // 只判断后缀类型
        if (!urlPath.endsWith(type)) {
            return null;
        }

        Uri uri = UrlUtils.parseUrl(urlPath);
        if (uri == null || TextUtils.isEmpty(uri.getPath())) {
            return null;
        }

        // All slashes are removed, so nested paths collapse into one name before the split; a name
        // without a dot gives one part and null.
        String[] path = uri.getPath().replace("/", "").split("\\.");

        if (path == null || path.length <= 1) {
            return null;
        }

        try {
            String localId = path[0];
            if (!TextUtils.isEmpty(localId)) {
                return localId;
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
        return null;
    }

    /**
     * Number font interception is on unless the config says NO; the second font switch is off
     * unless the config says YES, with NO as its default.
     */
    @Override
    public void onInitialized() {
        //从预设的配置表中获取对应的拦截开关
        mEnableInterceptAlipayNumberFont = !"NO".equalsIgnoreCase(H5Environment.getConfigWithProcessCache("h5_enableAlipayNumFont"));
        RVConfigService rvConfigService = RVProxy.get(RVConfigService.class);
        mEnableInterceptAlipayPuHuiTiFont = "YES".equalsIgnoreCase(rvConfigService.getConfigWithProcessCache("h5_enableAlipayPuHuiTiFont", "NO"));
    }

    private static byte[] localIdToBytes(String localId) {
        try {
            RVMultimediaProxy rvMultimediaProxy = RVProxy.get(RVMultimediaProxy.class);
            String filePath = rvMultimediaProxy.decodeLocalIdToPath(localId);
            RVLogger.d(TAG, "localId " + localId + " filePath:" + filePath);
            if (TextUtils.isEmpty(filePath)) {
                return null;
            }

            if (filePath.startsWith("file://")) {
                filePath = filePath.replaceAll("file://", "");
            }
            byte[] bytes = IOUtils.readToByte(new FileInputStream(filePath));
            return bytes;
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
        return null;
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void setNode(WeakReference<App> node) {
        // The app may already be collected; mPage then keeps its previous value.
        App app = node.get();
        if (null != app) {
            mPage = app.getActivePage();
        }
    }

    @Override
    public Class<App> getNodeType() {
        return App.class;
    }
}
