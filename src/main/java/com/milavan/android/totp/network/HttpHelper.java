/*
 * Sends API calls through the shared mtop instance of Totp and turns their replies into typed
 * HttpResponse values. request() reads the @Mtop annotation on the request's class for the API
 * name and version, copies the object's own fields into a JSON body by name, and sends it as a
 * POST with the configured ttid, logging the outcome. syncRequest() wraps request(), copying the
 * return code and message and parsing the reply data into the class the caller asks for. isIP is a
 * separate check for dotted IPv4 text.
 */
package com.milavan.android.totp.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.totp.Totp;

import java.lang.reflect.Field;
import java.util.regex.Pattern;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 网络接口请求实现类
 */
public class HttpHelper {
    public static final String TAG = "HttpHelper";


    private static MtopResponse request(IMTOPDataObject request, Totp.Param param) {
        MtopRequest mtopRequest = new MtopRequest();
        Mtop mtop = request.getClass().getAnnotation(Mtop.class);
        mtopRequest.setApiName(mtop.apiName());
        mtopRequest.setVersion(mtop.apiVersion());
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(false);
        // Only fields declared on the request's own class are sent, not inherited ones, so a class
        // with no fields, such as TimeSyncRequest, sends an empty JSON object.
        Field[] fieldArray = request.getClass().getDeclaredFields();
        int length = fieldArray.length;
        JSONObject data = new JSONObject();
        for (int i = 0; i < length; i++) {
            Field field = fieldArray[i];
            // Makes non-public fields readable too, so every declared field goes into the body
            // under its Java field name.
            field.setAccessible(true);
            String name = field.getName();
            try {
                data.put(name, field.get(request));
            } catch (Exception e) {
                // A field that cannot be read is logged and left out, and the request is still
                // sent with the remaining fields.
                Totp.getInstance().getConfig().logger.e(TAG, e.getMessage());
            }
        }

        mtopRequest.setData(data.toString());


        Totp.getInstance().getConfig().logger.i("Totp_mtop_request", mtopRequest.getApiName());
        // The request uses the global mtop instance and the ttid from the Totp config.
        MtopResponse resp = Totp.getInstance().getMtop().build(mtopRequest, Totp.getInstance().getConfig().ttid)
                .reqMethod(MethodEnum.POST).syncRequest();


        if (resp != null) {
            if (resp.getBytedata() != null) {
                Totp.getInstance().getConfig().logger.i("Totp_mtop_response", "bytes: " + resp.getBytedata().length);
            } else {
                Totp.getInstance().getConfig().logger.w("Totp_mtop_response", "resp.getBytedata() is null");
            }
        } else {
            Totp.getInstance().getConfig().logger.e(TAG, "Mtop response is null");
        }

        return resp;
    }


    /**
     * 同步请求网络接口
     *
     * @param request IMTOPDataObject的子类
     * @param clazz   返回数据的类型
     * @param <T>     返回的泛型
     * @return 返回的泛型
     */
    public static <T> HttpResponse<T> syncRequest(IMTOPDataObject request, Class<T> clazz, Totp.Param param) {
        MtopResponse resp = HttpHelper.request(request, param);
        HttpResponse<T> response = new HttpResponse<>();
        // A null response from request() is returned as a failed response.
        if (resp == null) {
            return response;
        }
        // Code and message are copied even when the call failed, so callers can show or check the
        // server's reason.
        response.code = resp.getRetCode();
        response.msg = resp.getRetMsg();
        // The data object is turned back into JSON text and parsed into clazz by field name. A
        // null clazz or no data leaves data null, and so does a parse error, which only prints its
        // stack trace and does not clear isSuccess.
        if (clazz != null && resp.getDataJsonObject() != null) {
            try {
                response.data = JSON.parseObject(resp.getDataJsonObject().toString(), clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // isSuccess is set only when the API reports success. A no-network or network-error reply
        // also calls keepConnect, and any other failure simply returns with isSuccess false.
        if (resp.isApiSuccess()) {
            response.isSuccess = true;
        } else if (resp.isNoNetwork() || resp.isNetworkError()) {
            MtopHackHelper.keepConnect();
        }

        return response;
    }

    /**
     * 判断是否是IP格式
     */
    public static boolean isIP(String ip) {
        Pattern pattern = Pattern.compile("([1-9]|[1-9]\\d|1\\d{2}|2[0-1]\\d|22[0-3])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}");
        return pattern.matcher(ip).matches();
    }
}
