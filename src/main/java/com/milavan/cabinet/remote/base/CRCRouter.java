/*
 * Builds page URLs for the cabinet-control flow, launches them through CommonRouter, and sends
 * events to the H5 page on top. Home and error pages share one path prefix and use the pre-release
 * host when CRCEnv reports PREPARE, TEST or TEST_SANDBOX, otherwise the production host. The error
 * page URL ends with the numeric code from CRCManager.onBindFailed. The OCR page opens as a native
 * activity after an event is reported.
 */
package com.milavan.cabinet.remote.base;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.cabinet.remote.ocr.OCRActivity;
import com.milavan.one.hybrid.common.utils.NebulaUtil;

import mtopsdk.mtop.domain.EnvModeEnum;

public class CRCRouter {
    private static final String PRE_HOST = "https://page-pre.example";

    private static final String HOST = "https://page.example";

    /**
     * The path ends in "/error/", so appending code 2 gives a URL ending "/error/2".
     */
    private static final String ERROR_PAGE_PATH = "/cnb/cabinet-mobile/index.html?__webview_options__=canPullDown%3DNO%26showStatusBar%3DNO%26showOptionMenu%3DNO%26showTitleBar%3DNO#/error/";

    private static final String HOME_PAGE_PATH = "/cnb/cabinet-mobile/index.html?__webview_options__=canPullDown%3dNO%26showTitleBar%3dYES%26showStatusBar%3dNO%26showOptionMenu%3dNO%26showTitleBar%3dNO#/";

    /**
     * Created eagerly when the class loads.
     */
    private static CRCRouter INSTANCE = new CRCRouter();

    public void route(String url) {
        CommonRouter.getInstance().launch(url);
    }

    /**
     * 直接向当前执行的H5页面发送消息
     *
     * @param eventName 消息名称
     * @param event     消息内容
     * @param callBack  回调函数
     */
    public void sendEventToH5(String eventName, JSONObject event, H5CallBack callBack) {
        // The event goes to whichever H5 page is currently on top of the container's stack.
        NebulaUtil.getH5Service().getTopH5Page().getBridge().sendToWeb(eventName, event, callBack);
    }

    /**
     * 跳转到OCR识别页面
     */
    public void jumpToOCRPage(Context context) {
        // With null extras, the report's context holds only the endpoint field.
        CRCManager.reportEvent("OCR_PERFORM", true, "发起OCR", null);
        Intent intent = new Intent(context, OCRActivity.class);
        // Android needs an Activity context here unless the caller adds the new-task flag to the
        // intent.
        context.startActivity(intent);
    }

    /**
     * 打开小件员操作页面
     */
    public void jumpToCourierHomePage() {
        Log.i(CRCEnv.CTAG, "jumpToCourierHomePage: ");
        String url = (isPreEnv() ? PRE_HOST : HOST) + HOME_PAGE_PATH;
        route(url);
    }

    /**
     * 用户状态错误，紧急状态下，跳不同的错误页面
     */
    public void jumpToCourierErrorPage(int errorCode) {
        Log.w(CRCEnv.CTAG, "jumpToCourierErrorPage: " + errorCode);
        String url = (isPreEnv() ? PRE_HOST : HOST) + ERROR_PAGE_PATH + errorCode;
        route(url);
    }

    /**
     * ONLINE, the default from CRCEnv.getEnv, and any other mode give false and the production
     * host.
     */
    private boolean isPreEnv() {
        EnvModeEnum envModeEnum = CRCEnv.getInstance().getEnv();
        if (envModeEnum == EnvModeEnum.PREPARE) {
            return true;
        }

        if (envModeEnum == EnvModeEnum.TEST) {
            return true;
        }

        if (envModeEnum == EnvModeEnum.TEST_SANDBOX) {
            return true;
        }

        return false;
    }

    private CRCRouter() {
    }

    public static CRCRouter getInstance() {
        return INSTANCE;
    }
}
