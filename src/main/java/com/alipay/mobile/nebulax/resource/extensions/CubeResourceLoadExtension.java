/*
 * Handles cube script requests for one App. load sends URLs inside the app (non-http URLs, or http
 * URLs under the app's vhost) through ResourceLoadPoint with fallback enabled. Other URLs take a
 * preloaded result if one is pending, waiting up to three seconds; otherwise they are downloaded
 * on the calling thread. preLoad starts the download on the scheduled executor and keeps its
 * future by URL in a map that exists only between onInitialized and onFinalized. A download keeps
 * the whole body when the URL's magic options contain "cubepid"; otherwise it keeps only the text
 * between the instance marker comments.
 */
package com.alipay.mobile.nebulax.resource.extensions;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.ParamUtils;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.network.http.RVHttpRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alipay.mobile.nebulax.engine.api.extensions.cube.CubePreResourceLoadPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.cube.CubeResourceLoadPoint;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * h5app所有cube请求的处理扩展
 *
 */
public class CubeResourceLoadExtension implements NodeAware<App>, CubePreResourceLoadPoint, CubeResourceLoadPoint{
    /**
     * Taken from the weak reference in setNode and held strongly afterwards; isAppUrl and load
     * read its data.
     */
    private App app;

    /**
     * Maps a URL to its pending download. load removes an entry when it uses it, so a later load
     * of the same URL downloads again.
     */
    private Map<String, Future<String>> preloadTasks;

    /**
     * Milliseconds load waits for a preloaded result.
     */
    private static final long CUBE_LOAD_TIMEOUT = 3 * 1000;

    /**
     * When this magic option is present in the URL, the whole downloaded body is returned without
     * extracting anything.
     */
    private static final String CUBE_INSTANCE_KEY = "cubepid";

    /**
     * Marker comments that enclose the cube instance script inside the downloaded HTML.
     */
    private static final String ANNOTATION_CUBE_INSTANCE_START = "/*CUBE_INSTANCE_START*/";
    private static final String ANNOTATION_CUBE_INSTANCE_END = "/*CUBE_INSTANCE_END*/";

    /**
     *  通过 CubeResourceLoadPoint load CubeAPP 需要的js runtime engine
     * @param url
     * @return
     */
    @Override
    public String load(String url) {
        if(isAppUrl(url)){
            //如果是主包内的url
            ResourceLoadContext resourceLoadContext = ResourceLoadContext.newBuilder().originUrl(url).canUseFallback(true).build();
            ResourceLoadPoint resourceLoadPoint = ExtensionPoint.as(ResourceLoadPoint.class).node(app).create();
            Resource resource = resourceLoadPoint.load(resourceLoadContext);
            // Decodes the bytes with the platform default charset; a missing resource yields null.
            return resource != null ? new String(resource.getBytes()) : null;
        } else {
            if(preloadTasks.containsKey(url)) {
                // Removing before waiting means each preloaded future is used at most once.
                Future<String> task = preloadTasks.remove(url);
                try {
                    // A timeout, failure or interruption lands in the catch and yields null; the
                    // future is left running and is not cancelled.
                    String content = task.get(CUBE_LOAD_TIMEOUT, TimeUnit.MILLISECONDS);
                    if(TextUtils.isEmpty(content)) {
                        RVLogger.d("CubeResourceLoadExtension", "download " + url + " but is empty");
                    }

                    // Empty content is only logged and still returned as it is, whether null or
                    // "".
                    return content;
                } catch (Exception e) {
                    RVLogger.w("CubeResourceLoadExtension", "CubeResourceLoadPoint load error\t", e);
                    return null;
                }
            } else {
                // Without a preload the download and extraction run on the caller's thread.
                return loadCubeHtml(url);
            }
        }
    }

    /**
     * 通过 CubePreResourceLoadPoint 提前预加载 cube 所需的js runtime engine
     * @param url
     */
    @Override
    public void preLoad(final String url) {
        if (UrlUtils.parseUrl(url) == null) {
            RVLogger.d("CubeResourceLoadExtension", "preload url ,but url is illegal " + url);
        }
        RVLogger.d("CubeResourceLoadExtension", "begin asyncLoadCubeJs,url is:\t" + url);
        // A second preLoad for a URL already in the map is ignored until load takes that entry.
        if(preloadTasks.containsKey(url)) {
            RVLogger.d("CubeResourceLoadExtension", "preLoad " + url + " has in progress");
            return;
        }
        Future<String> task = ExecutorUtils.getScheduledExecutor().submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return loadCubeHtml(url);
            }
        });

        // The future is recorded after submit, so it may already be finished when load looks it
        // up.
        preloadTasks.put(url, task);
    }



    /**
     * 下载访问结果
     *
     * @param url
     * @return
     */
    private static String downloadContent(final String url) throws Exception {
        // Issues a GET with a 20-second timeout and caching on, and reads the body as a string. A
        // response without a stream throws with its status code, and a null response also throws.
        String result = null;
        RVTransportService nxTransportService = RVProxy.get(RVTransportService.class);
        RVHttpRequest nxHttpRequest = RVHttpRequest.newBuilder().method("GET").timeout(20000L).url(url)
                .useCache(true).useSpdy(false).build();
        Thread.sleep(2000);
        RVHttpResponse nxHttpResponse = nxTransportService.httpRequest(nxHttpRequest);
        if (nxHttpResponse != null && nxHttpResponse.getResStream() != null) {
            InputStream is = nxHttpResponse.getResStream();
            result = IOUtils.read(is);
        } else if (nxHttpResponse != null) {
            int retCode = nxHttpResponse.getStatusCode();
            RVLogger.e("CubeResourceLoadExtension", "nxTransportService.httpRequest failed,statusCode is:\t" + retCode);
            throw new Exception("status code is \t" + retCode);
        } else {
            RVLogger.e("CubeResourceLoadExtension", "nxTransportService.httpRequest failed  nxHttpResponse is null");
            throw new Exception("nxHttpResponse is null");
        }

        return result;
    }


    /**
     * 加载cubeHtml
     *
     * @param originUrl
     * @return
     */
    private static String loadCubeHtml(final String originUrl) {
        // Download errors are logged and swallowed, leaving null, which extractCubeInstance also
        // turns into null.
        String cubeJsResult = null;
        final Map<String, String> magicOptions = ParamUtils.parseMagicOptions(originUrl, true);
        RVLogger.d("CubeResourceLoadExtension", "begin download cube html\t " + originUrl);
        try {
            cubeJsResult = downloadContent(originUrl);
        } catch (Exception e) {
            RVLogger.e("CubeResourceLoadExtension", "Exception exception", e);
        }
        RVLogger.d("CubeResourceLoadExtension", "download cube html fininsh\t " + originUrl);
        if (TextUtils.isEmpty(cubeJsResult)) {
            RVLogger.d("CubeResourceLoadExtension", "cubeHtml download failed, appjs is empty");
        }

        // Magic options come from the original URL, so a "cubepid" option decides whether the raw
        // body is returned.
        if (magicOptions != null && magicOptions.containsKey(CUBE_INSTANCE_KEY)) {
            return cubeJsResult;
        } else {
            return extractCubeInstance(cubeJsResult);
        }
    }


    /**
     * 提取cube的 html中的 cube instance
     *
     * @param html
     */
    private static String extractCubeInstance(String html) {
        String cubeJsContent = null;
        if (!TextUtils.isEmpty(html)) {
            RVLogger.d("CubeResourceLoadExtension", "cubeHtml is not null");
            int cubeInstanceStart = html.indexOf(ANNOTATION_CUBE_INSTANCE_START);
            int cubeInstanceEnd = html.indexOf(ANNOTATION_CUBE_INSTANCE_END, cubeInstanceStart);
            if (cubeInstanceStart < 0 || cubeInstanceEnd < 0 || cubeInstanceEnd - cubeInstanceStart <= ANNOTATION_CUBE_INSTANCE_START.length()) {
                RVLogger.d("CubeResourceLoadExtension", "ANNOTATION_CUBE_INSTANCE is not match");
            } else {
                cubeJsContent = html.substring(cubeInstanceStart + ANNOTATION_CUBE_INSTANCE_START.length(),
                        cubeInstanceEnd);
            }
        } else {
            RVLogger.d("CubeResourceLoadExtension", "cubeHtml download failed, appjs is empty");
        }

        return cubeJsContent;
    }

    @Override
    public void onInitialized() {
        RVLogger.d("CubeResourceLoadExtension", "onInitialized");
        // A concurrent map, because preLoad adds entries from one thread while load removes them
        // from another; both methods expect this map to exist.
        preloadTasks = new ConcurrentHashMap<String, Future<String>>();
    }

    @Override
    public void onFinalized() {
        RVLogger.d("CubeResourceLoadExtension", "onFinalized");
        // Futures still pending are dropped from the map but not cancelled.
        preloadTasks = null;
    }

    @Override
    public void setNode(WeakReference<App> node) {
        this.app = node.get();
    }

    @Override
    public Class<App> getNodeType() {
        return App.class;
    }

    /**
     * Without an AppModel the URL is not treated as an app URL. Any scheme not starting with
     * "http" (case-insensitive) counts as inside the app. http and https URLs count only if they
     * start with the vhost, and that check is case-sensitive.
     */
    private boolean isAppUrl(String url) {
        boolean ret = true;
        AppModel appModel = app.getData(AppModel.class);
        if(appModel != null){
            String vhost = appModel.getAppInfoModel().getVhost();
            final boolean isHttpScheme = url.toLowerCase().startsWith("http");
            ret = isHttpScheme ? url.startsWith(vhost) : true;
        } else {
            ret = false;
        }
        return ret;
    }

}
