/*
 * Wires the HybridX framework into the app once at startup. The app's BgxConfigService is fetched
 * from ServiceContainer, HybridX is initialized with a tracking bridge, and the hybrid API classes
 * are registered with HeManager. Adapters are then assigned to the static slots of BaseService,
 * NetworkService, OssService, ImgService and UIService. All adapters share the captured config
 * service for the application, app key and ttid. The config service must already be registered,
 * because its application field is read at once.
 */
package com.milavan.wireless.sdk.dplatform.hybridx;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.milavan.base.service.BgxConfigService;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.cs.login.mtop.BgxMtopRequestMonitor;
import com.milavan.cs.login.mtop.BgxMtopUserInfoParams;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.sdk.common.weex.base.HeaderMaker;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.task.hx.HxInsightApi;
import com.milavan.task.hx.HxUserPrefer;
import com.milavan.wireless.baseservice.BaseService;
import com.milavan.wireless.baseservice.IBaseServiceAdapter;
import com.milavan.wireless.cacheservice.IOssServiceAdapter;
import com.milavan.wireless.cacheservice.OssService;
import com.milavan.wireless.hybridx.Initer;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadRequestParams;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.framework.he.IHybridUT;
import com.milavan.wireless.imgservice.ImgService;
import com.milavan.wireless.imgservice.adapter.DownLoadCallback;
import com.milavan.wireless.imgservice.adapter.IImgServiceAdapter;
import com.milavan.wireless.networkservice.INetWorkServiceAdapter;
import com.milavan.wireless.networkservice.NetworkService;
import com.milavan.wireless.sdk.util.ContextUtil;
import com.milavan.wireless.uiservice.UIService;
import com.milavan.wireless.uiservice.UIServiceAdapter;
import com.litesuits.common.data.DataKeeper;
import com.previewlibrary.loader.MySimpleTarget;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class HybridXIniter {
    /**
     * If "ConfigService" is not in ServiceContainer, the cast yields null and reading
     * bgxConfigService.application on the next statement throws a NullPointerException.
     */
    public static void init() {
        final BgxConfigService bgxConfigService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        //init 全局方法需要设置初始化参数
        Initer.initApp(bgxConfigService.application, new IHybridUT() {
            @Override
            public void log(String eventCode, Map<String, String> params) {
                // The String-valued params are copied into an Object-valued map for
                // HunterTrack.hit. Null or empty params give an empty map, not null, and the hit
                // is always sent.
                Map<String,Object> map = new HashMap<>();
                if (params != null && params.size()!=0){
                    Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> next = iterator.next();
                        map.put(next.getKey(), next.getValue());
                    }
                }
                HunterTrack.getInstance().hit(eventCode, null, map);
            }
        });
        // initAfterLaunch runs with a default Config right after initApp, before any API class is
        // registered.
        Initer.initAfterLaunch(new Initer.Config());

        // BgxHxTop and BgxHxPhoto both declare the domain "bgx", so their @HeMethod methods share
        // one namespace and need distinct method names.
        HeManager.getInstance().registerHybridApi(BgxHxTop.class);
        HeManager.getInstance().registerHybridApi(BgxHxAccount.class);
        HeManager.getInstance().registerHybridApi(BgxHxAMap.class);
        HeManager.getInstance().registerHybridApi(BgxHxPhoto.class);
        HeManager.getInstance().registerHybridApi(BgxHxFile.class);
        HeManager.getInstance().registerHybridApi(BgxHxContact.class);
        HeManager.getInstance().registerHybridApi(BgxHxKeyboard.class);
        HeManager.getInstance().registerHybridApi(HxInsightApi.class);
        HeManager.getInstance().registerHybridApi(HxUserPrefer.class);


        //尽量集中init
        BaseService.baseServiceAdapter = new IBaseServiceAdapter() {
            @Override
            public String getAppKey() {
                return bgxConfigService.appKey;
            }

            @Override
            public String getAppEnv() {
                // The stored SDKEnv code selects the environment: 1 gives "pre", 2 gives "daily",
                // and any other code gives "online". A missing entry makes getCode throw, which is
                // caught and also gives "online". For example, a stored code of 2 returns "daily".
                final String pre = "pre";
                final String daily = "daily";

                String result = "online";
                // The "app_info" store is read on every call, so a changed environment setting
                // applies without restarting.
                DataKeeper dataKeeper = new DataKeeper(ContextUtil.getContext(), "app_info");

                try {
                    SDKEnv sdkEnv = (SDKEnv) dataKeeper.get("app_sdk_env_new");
                    int env = sdkEnv.getCode();
                    switch (env) {
                        case 1: {
                            result = pre;
                            break;
                        }
                        case 2: {
                            result = daily;
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;

            }

            @Override
            public String getAppChannel() {
                // The channel and app id are fixed strings, independent of the config service.
                return "官方渠道";
            }

            @Override
            public String getAppId() {
                return "bgx";
            }
        };

        NetworkService.netWorkServiceAdapter = new INetWorkServiceAdapter() {
            @Override
            public String getTtid() {
                // An empty ttid is returned instead of null if the config service is absent.
                if (bgxConfigService != null) {
                    return bgxConfigService.ttid;
                }
                return "";
            }

            @Override
            public Map<String, String> getCommonHeaders(MtopRequestParams mtopRequest) {
                // HeaderMaker edits the request's own data and headers maps in place. The header
                // changes travel through mtopRequest.headers, and this method itself returns null.
                // Data must be prepared before headers are moved, because moveParam2Header reads
                // from that prepared data.
                Map<String, String> data = mtopRequest.data;
                HeaderMaker.makeParam2Data(data);
                Map<String, String> headers = mtopRequest.headers;
                HeaderMaker.moveParam2Header(mtopRequest.api, headers, data);
                return null;
            }

            @Override
            public Map<String, String> getCommonParams(MtopRequestParams mtopRequest) {
                // The data map is prepared here too, and the common params come from a fresh
                // BgxMtopUserInfoParams on each request.
                Map<String, String> data = mtopRequest.data;
                HeaderMaker.makeParam2Data(data);
                BgxMtopUserInfoParams bgxMtopUserInfoParams = new BgxMtopUserInfoParams();
                return bgxMtopUserInfoParams.getParams();
            }

            @Override
            public void onRequestResult(MtopRequest request, MtopResponse response, long magicCost) {
                // Every MTOP result is reported through a new monitor, together with the request,
                // the response and the measured cost.
                BgxMtopRequestMonitor bgxMtopRequestMonitor = new BgxMtopRequestMonitor();
                bgxMtopRequestMonitor.reportNetResult(request, response, magicCost);
            }
        };

        OssService.iOssServiceAdapter = new IOssServiceAdapter() {
            @Override
            public OSSClient getOssClient() {
                return null;
            }

            @Override
            public ObjectMetadata getMetadata(OssUploadRequestParams params) {
                return null;
            }

            @Override
            public String getDefautObjectKey(OssUploadRequestParams params) {
                return null;
            }
        };

        ImgService.imgServiceAdapter = new IImgServiceAdapter() {
            @Override
            public void displayImage(String tag,
                                     ImageView iv,
                                     final MySimpleTarget mySimpleTarget) {
                // The tag is loaded as an image address into the view with Picasso, bound to the
                // application context. Success calls onResourceReady, and an error calls
                // onLoadFailed(null). A null target just skips the callback.
                Picasso.with(bgxConfigService.application).load(tag).into(iv, new Callback() {
                    @Override
                    public void onSuccess() {
                        if (mySimpleTarget != null) {
                            mySimpleTarget.onResourceReady();
                        }
                    }

                    @Override
                    public void onError() {
                        if (mySimpleTarget != null) {
                            mySimpleTarget.onLoadFailed(null);
                        }
                    }
                });
            }

            @Override
            public void displayGifImage(final String tag, final ImageView iv,
                                        final MySimpleTarget mySimpleTarget) {
                // 不需要
            }

            @Override
            public void downloadBitmap(String tag, final DownLoadCallback callback) {
                // The bitmap is handed to the callback on load, and a failure calls onFailed
                // without the error drawable. The placeholder stage is ignored.
                Picasso.with(bgxConfigService.application).load(tag).into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        if (callback != null) {
                            callback.onSuccess(bitmap);
                        }
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                        //占位
                    }
                });
            }

            @Override
            public String getFileProvider() {
                // This authority string has to match the FileProvider authority declared for the
                // app, or building shared file URIs will fail.
                return "com.milavan.cs.inside.fileProvider";
            }
        };

        // The UI service loads images with Picasso directly into the view, with no success or
        // failure callbacks.
        UIService.uiServiceAdapter = new UIServiceAdapter() {
            @Override
            public void displayImage(String url, ImageView imageView) {
                Picasso.with(bgxConfigService.application).load(url).into(imageView);
            }
        };
    }

}
