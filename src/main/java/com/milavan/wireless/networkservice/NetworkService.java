package com.milavan.wireless.networkservice;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.network.INetworkService;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.nio.charset.Charset;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Hybrid provider of network.requestMtop: sends the page's gateway call with the app's common
 * headers and parameters and answers with the response's data object.
 */
public class NetworkService implements INetworkService {

    public static INetWorkServiceAdapter netWorkServiceAdapter;

    @Override
    public void init(Context context) {
    }

    @Override
    public <T> void requestMtop(MtopRequestParams params, final HxRequestListener<T> listener) {
        final INetWorkServiceAdapter adapter = netWorkServiceAdapter;
        if (adapter != null) {
            Map<String, String> headers = adapter.getCommonHeaders(params);
            if (headers != null) {
                params.headers.putAll(headers);
            }
            Map<String, String> common = adapter.getCommonParams(params);
            if (common != null) {
                params.data.putAll(common);
            }
        }
        final MtopRequest request = new MtopRequest();
        request.setApiName(params.api);
        request.setVersion(params.version);
        request.setNeedEcode(params.ecode == 1);
        request.setNeedSession(params.ecode == 1);
        request.setData(JSON.toJSONString(params.data));
        MtopBusiness business = MtopBusiness.build(request, adapter == null ? null : adapter.getTtid());
        business.reqMethod("GET".equalsIgnoreCase(params.method) ? MethodEnum.GET : MethodEnum.POST);
        business.headers(params.headers);
        if (params.isSec == 1) {
            business.useWua();
        }
        final long start = System.currentTimeMillis();
        business.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object context) {
                report(response);
                JSONObject data = null;
                byte[] body = response.getBytedata();
                if (body != null && body.length > 0) {
                    JSONObject json = JSON.parseObject(new String(body, Charset.forName("UTF-8")));
                    data = json == null ? null : json.getJSONObject("data");
                }
                if (listener != null) {
                    listener.onSuccess((T) data, response.getHeaderFields());
                }
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object context) {
                fail(response);
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object context) {
                fail(response);
            }

            private void fail(MtopResponse response) {
                report(response);
                if (listener != null) {
                    listener.onFailure(response.getRetCode(), response.getRetMsg(), response.getHeaderFields());
                }
            }

            private void report(MtopResponse response) {
                if (adapter != null) {
                    adapter.onRequestResult(request, response, System.currentTimeMillis() - start);
                }
            }
        });
        business.startRequest();
    }
}
