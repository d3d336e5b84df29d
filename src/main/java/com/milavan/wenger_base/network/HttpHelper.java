package com.milavan.wenger_base.network;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * Sends a request object to the gateway API named by its {@link com.milavan.wenger_base.network.Mtop}
 * annotation, its public fields as the parameters, and parses the reply's data into the given type.
 */
public class HttpHelper {

    public static <T> HttpResponse<T> syncRequest(IMTOPDataObject request, Class<T> responseClass) {
        HttpResponse<T> response = new HttpResponse<>();
        try {
            com.milavan.wenger_base.network.Mtop api =
                    request.getClass().getAnnotation(com.milavan.wenger_base.network.Mtop.class);
            if (api == null) {
                response.msg = "no api on " + request.getClass().getName();
                return response;
            }
            Map<String, String> params = new HashMap<>();
            for (Field field : request.getClass().getFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                Object value = field.get(request);
                if (value != null) {
                    params.put(field.getName(), String.valueOf(value));
                }
            }
            MtopRequest mtopRequest = new MtopRequest();
            mtopRequest.setApiName(api.apiName());
            mtopRequest.setVersion(api.version());
            mtopRequest.setData(JSON.toJSONString(params));
            mtopRequest.dataParams = params;
            MtopResponse mtopResponse = Mtop.instance(null).build(mtopRequest, null).syncRequest();
            response.code = mtopResponse.getRetCode();
            response.msg = mtopResponse.getRetMsg();
            if (mtopResponse.isApiSuccess()) {
                response.isSuccess = true;
                org.json.JSONObject data = mtopResponse.getDataJsonObject();
                if (data != null) {
                    response.data = JSON.parseObject(data.toString(), responseClass);
                }
            }
        } catch (Exception e) {
            response.isSuccess = false;
            response.msg = e.getMessage();
        }
        return response;
    }
}
