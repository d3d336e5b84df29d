package com.milavan.cnloginsdk.network;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.config.CnAccountBindTypeEnum;
import com.milavan.cnloginsdk.exception.NetworkRequestException;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.callback.CommonCallBack;
import com.milavan.cnloginsdk.network.mtop.CnmMtopHelper;
import com.milavan.cnloginsdk.network.responseData.AlipayAuthorizeQRCodeDTO;
import com.milavan.cnloginsdk.network.responseData.AlipayQRCodeStatusDTO;
import com.milavan.cnloginsdk.network.responseData.CnAccountBindInfoDTO;
import com.milavan.cnloginsdk.network.responseData.CnAccountUpgradeStrategyDTO;
import com.milavan.cnloginsdk.network.responseData.CnAlipayAuthDTO;
import com.milavan.cnloginsdk.network.responseData.CnAvatarUrl;
import com.milavan.cnloginsdk.network.responseData.CnCheckNameSame;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnMobileCheck;
import com.milavan.cnloginsdk.network.responseData.CnVerifyToken;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ReflectUtil;

/**
 * The account service's gateway API calls. Each call sends its parameters as the request data and
 * hands the response's data, parsed into the expected type, to the callback; a failed call reports
 * the gateway's return code and message.
 */
public class MtopCNRequest {
    /** Error code of a call the gateway did not answer with success. */
    public static final int ERROR_CODE_REQUEST_FAILED = 186010;
    private static final String API_PREFIX = "mtop.milavan.member.";
    private static final String VERSION = "1.0";

    /** Builds the request for an account service API. */
    public static MtopRequest buildRequest(String api, Map<String, String> params, boolean needSession) {
        MtopRequest request = new MtopRequest();
        request.setApiName(API_PREFIX + api);
        request.setVersion(VERSION);
        request.setNeedEcode(needSession);
        request.setNeedSession(needSession);
        request.dataParams = params;
        request.setData(ReflectUtil.convertMapToDataStr(params));
        return request;
    }

    static Map<String, String> params(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                map.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return map;
    }

    /** The response data as the type: a String gets the data JSON text, a Boolean true. */
    @SuppressWarnings("unchecked")
    static <T> T parse(MtopResponse response, Class<T> type) {
        JSONObject data = response.getDataJsonObject();
        if (type == Boolean.class) {
            return (T) Boolean.TRUE;
        }
        if (type == String.class) {
            if (data == null) {
                return null;
            }
            Object result = data.opt("result");
            return (T) (result instanceof String ? result : data.toString());
        }
        return data == null ? null : JSON.parseObject(data.toString(), type);
    }

    /** Sends an account service API call and answers the callback. */
    public static <T> void send(Context context, String api, Map<String, String> params, boolean needSession,
                                final Class<T> type, final CNCommonCallBack<T> callback) {
        Context ctx = context != null ? context : CNSessionManager.getInstance().getContext();
        MtopBusiness business = MtopBusiness.build(CnmMtopHelper.instance(ctx), buildRequest(api, params, needSession));
        business.reqMethod(MethodEnum.POST).registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object context) {
                if (callback == null) {
                    return;
                }
                try {
                    callback.onSuccess(parse(response, type));
                } catch (Exception e) {
                    callback.onFailure(ERROR_CODE_REQUEST_FAILED, e.getMessage());
                }
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object context) {
                if (callback != null) {
                    callback.onFailure(ERROR_CODE_REQUEST_FAILED, response == null ? null : response.getRetMsg());
                }
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object context) {
                onError(requestType, response, context);
            }
        });
        business.startRequest();
    }

    private static <T> void send(String api, Map<String, String> params, final Class<T> type,
                                 final CommonCallBack<T> callback) {
        send(null, api, params, true, type, new CNCommonCallBack<T>() {
            @Override
            public void onSuccess(T data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                callback.onFailure(String.valueOf(errorCode), errorMessage);
            }
        });
    }

    public static void login(Context context, String token, String appKey, CNCommonCallBack<CnLoginInfo> callback) {
        send(context, "login", params("token", token, "appKey", appKey), false, CnLoginInfo.class, callback);
    }

    public static void doSsoLogin(Context context, String ssoToken, String appKey, CNCommonCallBack<CnLoginInfo> callback) {
        send(context, "sso.login", params("ssoToken", ssoToken, "appKey", appKey), false, CnLoginInfo.class, callback);
    }

    public static void refresh(Context context, String refreshToken, String appKey, CNCommonCallBack<CnLoginInfo> callback) {
        send(context, "session.refresh", params("refreshToken", refreshToken, "appKey", appKey), false, CnLoginInfo.class, callback);
    }

    public static void logout(Context context, String sid, String appKey, CNCommonCallBack<Boolean> callback) {
        send(context, "logout", params("sid", sid, "appKey", appKey), true, Boolean.class, callback);
    }

    public static void getFullInfo(Context context, String sid, String appKey, boolean autoLogin,
                                   CNCommonCallBack<CnFullInfo> callback) {
        send(context, "fullinfo.query", params("sid", sid, "appKey", appKey), autoLogin, CnFullInfo.class, callback);
    }

    public static void switchCompany(Context context, String sid, Long companyId, String appKey,
                                     CNCommonCallBack<CnLoginInfo> callback) {
        send(context, "company.switch", params("sid", sid, "employeeId", String.valueOf(companyId), "appKey", appKey),
                true, CnLoginInfo.class, callback);
    }

    public static void internalSwitchCompany(Context context, String sid, Long companyId, String appKey,
                                             CNCommonCallBack<CnLoginInfo> callback) {
        send(context, "company.switch", params("sid", sid, "employeeId", String.valueOf(companyId), "appKey", appKey),
                false, CnLoginInfo.class, callback);
    }

    public static void getAvatarUrl(Context context, String sid, String appKey, CNCommonCallBack<CnAvatarUrl> callback) {
        send(context, "avatar.query", params("sid", sid, "appKey", appKey), true, CnAvatarUrl.class, callback);
    }

    public static void getVerifyToken(Context context, String sid, String appKey, CNCommonCallBack<CnVerifyToken> callback) {
        send(context, "verify.token", params("sid", sid, "appKey", appKey), true, CnVerifyToken.class, callback);
    }

    public static void getAccountUpgradeStrategy(Context context, String sid,
                                                 CNCommonCallBack<CnAccountUpgradeStrategyDTO> callback) {
        send(context, "upgrade.strategy", params("sid", sid), true, CnAccountUpgradeStrategyDTO.class, callback);
    }

    public static void getCheckAlipayAuth(String authCode, CNCommonCallBack<CnAlipayAuthDTO> callback) {
        send(null, "upgrade.alipay.check", params("authCode", authCode), true,
                CnAlipayAuthDTO.class, callback);
    }

    public static void getIVerifyToken(String accountId, String scene, String returnUrl, CNCommonCallBack<String> callback) {
        send(null, "iv.token", params("accountId", accountId, "scene", scene, "returnUrl", returnUrl), true,
                String.class, callback);
    }

    public static void CheckIVTokenVerify(String accountId, String scene, String ivToken, CNCommonCallBack<String> callback) {
        send(null, "iv.token.verify", params("accountId", accountId, "scene", scene, "ivToken", ivToken), true,
                String.class, callback);
    }

    public static void getMobileCheck(CNCommonCallBack<CnMobileCheck> callback) {
        send(null, "upgrade.mobile.check", params(), true, CnMobileCheck.class, callback);
    }

    public static void updateAccountStatus(String status, CNCommonCallBack<String> callback) {
        send(null, "upgrade.status.update", params("status", status), true, String.class, callback);
    }

    public static void changeBindAlipay(String authCode, CNCommonCallBack<String> callback) {
        send(null, "alipay.rebind", params("authCode", authCode), true, String.class, callback);
    }

    public static void checkUpgradeNameSame(CNCommonCallBack<CnCheckNameSame> callback) {
        send(null, "upgrade.name.check", params(), true, CnCheckNameSame.class, callback);
    }

    public static void queryUccUserToken(CNCommonCallBack<String> callback) {
        send(null, "ucc.token", params(), true, String.class, callback);
    }

    public static void queryBindedTaobaoInfo(CnAccountBindTypeEnum type, CNCommonCallBack<CnAccountBindInfoDTO> callback) {
        send(null, "bind.taobao.query", params("type", type == null ? null : type.name()), true,
                CnAccountBindInfoDTO.class, callback);
    }

    public static void checkSnsCode(String securityCode, String code, CNCommonCallBack<String> callback) {
        send(null, "sms.check", params("securityCode", securityCode, "code", code), true, String.class, callback);
    }

    public static void fetchAlipayAuthorizeQRCode(CommonCallBack<AlipayAuthorizeQRCodeDTO> callback) {
        send("alipay.qrcode.fetch", params(), AlipayAuthorizeQRCodeDTO.class, callback);
    }

    public static void checkAlipayQRCodeStatus(String token, CommonCallBack<AlipayQRCodeStatusDTO> callback) {
        send("alipay.qrcode.status", params("token", token), AlipayQRCodeStatusDTO.class, callback);
    }

    /** Blocks until the gateway answers, so it must not run on the main thread. */
    public static String syncRequestAlipayAuthorizeUrl() throws NetworkRequestException {
        MtopResponse response = MtopBusiness.build(CnmMtopHelper.instance(CNSessionManager.getInstance().getContext()),
                buildRequest("alipay.authorize.url", params(), true)).reqMethod(MethodEnum.POST).syncRequest();
        if (response == null || !response.isApiSuccess()) {
            throw new NetworkRequestException(response == null ? null : response.getRetCode(),
                    response == null ? null : response.getRetMsg());
        }
        return parse(response, String.class);
    }
}
