/*
 * Bridge interceptor. When running inside the app, it refuses JS API calls that appear in the
 * remotely configured arome_jsapiUnavailableList, and it records telemetry before calls are
 * invoked. preDispatch answers a blocked call with a toast and error 5. preInvoke logs the content
 * of toast, alert and confirm calls under the seed H5_ABNORMAL_SENSOR unless a switch turns this
 * off, and it flags NBComponent.render on the page's EventTrackStore. shouldInterceptPreInvoke
 * reports whether a call belongs to a fixed set of location, recording and Bluetooth APIs.
 * postInvoke and preInvoke always return false.
 */
package com.alipay.mobile.nebulax.integration.base.proxy;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.ariver.engine.api.bridge.BridgeResponseHelper;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.integration.proxy.impl.DefaultBridgeInterceptProxyImpl;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.track.EventTrackStore;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.common.logging.api.utils.ClientEnvUtils;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.view.H5Toast;
import com.alipay.mobile.nebulax.integration.internal.Utils;
import com.alipay.mobile.nebulax.integration.mpaas.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NebulaBridgeInterceptProxyImpl extends DefaultBridgeInterceptProxyImpl {
    private static final String LOG_ABNORMAL_BRIDGE_INERCPT = "h5_logAbnormalBridgeIntercept";
    /**
     * Calls named here get their dialog text logged in preInvoke.
     */
    private static final List<String> dialogApis = new ArrayList<String>();
    private static final Set<String> shouldInterceptApis = new HashSet<String>();
    /**
     * The constructor sets this list and the config listener replaces it; it stays null outside
     * the app.
     */
    private List<String> unavailableJsApis; //不可用的JsApi，直接在preDispatch里拦截

    static {
        dialogApis.add("toast");
        dialogApis.add("alert");
        dialogApis.add("confirm");

        //定位、录音与蓝牙相关接口
        shouldInterceptApis.add("getLocation");
        shouldInterceptApis.add("getCurrentLocation");
        shouldInterceptApis.add("startAudioRecord");
        shouldInterceptApis.add("stopAudioRecord");
        shouldInterceptApis.add("cancelAudioRecord");
        shouldInterceptApis.add("recordStart");
        shouldInterceptApis.add("recordStop");
        shouldInterceptApis.add("recordError");
        shouldInterceptApis.add("recordPause");
        shouldInterceptApis.add("recordResume");
        shouldInterceptApis.add("connectBLEDevice");
        shouldInterceptApis.add("disconnectBLEDevice");
        shouldInterceptApis.add("startBluetoothDevicesDiscovery");
        shouldInterceptApis.add("stopBluetoothDevicesDiscovery");
        shouldInterceptApis.add("closeBluetoothAdapter");
    }

    public NebulaBridgeInterceptProxyImpl() {
        if (ClientEnvUtils.isAppInside()) {
            // The default is an empty string, so the list stays null until the config holds a
            // parsable array.
            JSONArray unavailableJsApiArray = JSONUtils.parseArray(
                    RVProxy.get(RVConfigService.class).getConfig("arome_jsapiUnavailableList", "",
                            new RVConfigService.OnConfigChangeListener() {
                                @Override
                                public void onChange(String onConfigChange) {
                                    // A changed value that does not parse as an array leaves the
                                    // previous list in place.
                                    JSONArray changedArray = JSONUtils.parseArray(onConfigChange);
                                    if (changedArray != null) {
                                        unavailableJsApis = JSONUtils.toStringArray(changedArray);
                                    }
                                }
                            }));
            if (unavailableJsApiArray != null) {
                unavailableJsApis = JSONUtils.toStringArray(unavailableJsApiArray);
            }
        }
    }

    @Override
    public boolean preDispatch(NativeCallContext nativeCallContext, BridgeResponseHelper responseHelper) {
        // With a null context or node the method returns false and dispatch goes on.
        if (null != nativeCallContext && null != nativeCallContext.getNode()) {
            if (!ClientEnvUtils.isAppInside()) {
                return false;
            }

            String nativeCallName = nativeCallContext.getName();
            if (TextUtils.isEmpty(nativeCallName)) {
                return false;
            }

            // The exact contains check must match first; the loop then compares ignoring case, so
            // it always finds at least the matching entry.
            if (unavailableJsApis != null && unavailableJsApis.contains(nativeCallName)) {
                for (String jsApi : unavailableJsApis) {
                    if (nativeCallName.equalsIgnoreCase(jsApi)) {
                        // Without a response helper, no toast or error is sent; the loop breaks
                        // and false is returned.
                        if (responseHelper != null) {
                            H5Toast.showToast(H5Environment.getContext(),
                                    Utils.getResources().getString(R.string.arome_jsapi_unavailable),
                                    Toast.LENGTH_SHORT);
                            // Error code 5 goes back to the caller, and returning true marks the
                            // call as handled here.
                            responseHelper.sendError(5, "unavailable jsapi on this device");
                            return true;
                        }

                        break;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean postInvoke(Node node, NativeCallContext nativeCallContext, ApiContext virtualApiContext,
                              BridgeResponseHelper responseHelper) {
        return false;
    }

    @Override
    public boolean preInvoke(Node node, NativeCallContext nativeCallContext, ApiContext virtualApiContext,
                             BridgeResponseHelper responseHelper) {
        if (node != null && node instanceof H5Page) {
            H5Page h5Page = (H5Page) node;
            if (null != h5Page && null != nativeCallContext) {
                String nativeCallName = nativeCallContext.getName();
                if (dialogApis.contains(nativeCallName)) { //弹窗类日志
                    // Any exception here, such as one from missing params, is caught and only
                    // logged, so logging never changes the call's outcome.
                    try {
                        //开关关闭
                        if ("no".equalsIgnoreCase(
                                RVProxy.get(RVConfigService.class).getConfig(LOG_ABNORMAL_BRIDGE_INERCPT, ""))) {
                            return false;
                        }
                        String content;
                        // param1 holds the page URL, param3 the API name and later fields, and
                        // param4 the page data.
                        H5LogData data = H5LogData.seedId("H5_ABNORMAL_SENSOR").param1().add(h5Page.getUrl(), null)
                                .param3().add("name", nativeCallName).param4().addUniteParam(h5Page.getPageData());

                        // toast carries its text in "content" along with a "type"; alert and
                        // confirm use "message" and "title".
                        if ("toast".equals(nativeCallName)) {
                            content = nativeCallContext.getParams().getString("content");
                            data.param3().add("type", nativeCallContext.getParams().getString("type"));
                        } else {
                            content = nativeCallContext.getParams().getString("message");
                            data.param3().add("title", nativeCallContext.getParams().getString("title"));
                        }
                        data.param3().add("content", content);
                        H5LogUtil.logNebulaTech(data);
                    } catch (Exception e) {
                        RVLogger.d("LogAbnormalBridgeInterceptProxyImpl", "log H5_ABNORMAL_SENSOR failed, " + e);
                    }
                }

                //收到NBComponent.render消息时，将标志位置为true，表示已经收到过
                if ("NBComponent.render".equals(nativeCallName) && h5Page != null) {
                    // This records that the page has received an NBComponent.render message.
                    EventTrackStore eventTrackStore = h5Page.getData(EventTrackStore.class, true);
                    eventTrackStore.hasReceviedNBComponentRenderMsg = true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean shouldInterceptPreInvoke(String nativeCallName) {
        // Reports whether the call name is in the fixed set filled in the static block; the match
        // is exact and case-sensitive.
        return shouldInterceptApis.contains(nativeCallName);
    }
}
