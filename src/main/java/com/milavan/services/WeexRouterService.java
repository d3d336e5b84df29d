package com.milavan.services;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.HashMap;

import rx.Observable;

/**
 * 路由服务
 */
public interface WeexRouterService extends IProvider {
    /**
     * "changeHomeOrderView"//刷新切换系统
     * "dealStartWork"// 处理骑手上工下工
     * "toRewriteCertification"//跳到重写人脸验证
     * "toMyWallet"  My：小 u我的收入 Money： 旺薪收入- B：B类账户  G：G类账户
     * "toSubmitAuthSuccess"//提交人脸验证截图成功，weex处理
     */

    String changeHomeOrderView = "changeHomeOrderView";
    /**
     * Action names for the route service. Callers and implementations must agree on these exact
     * strings.
     */
    String dealStartWork = "dealStartWork";
    String toRewriteCertification = "toRewriteCertification";
    String toMyWallet = "toMyWallet";
    String toSubmitAuthSuccess = "toSubmitAuthSuccess";

    /**
     * 打开先取货传图
     * @param context
     * @param params
     */
    void arriveShopAndTakePhoto(Context context, HashMap<String, Object> params);


    /**
     * 显示取件码弹窗
     * @param context
     * @param params
     */
    Observable<Integer> popOrderNumberDialog(Context context, HashMap<String, Object> params);

    /**
     * itao 刷新运行环境
     */
    void orderRefresh(HashMap<String, Object> params);

    /**
     * 点击站点拍照
     * @param context
     * @param params
     */
    void toTakeGoodsPicPage(Context context, HashMap<String, Object> params);

    /**
     * Cancels the current order flow. It takes no arguments, so the implementation must get its
     * target order from its own state.
     */
    void orderCancel();


    /**
     * open native page
     *
     * @param context
     * @param url
     * @param params
     */
    void openNative(Context context, String url, Bundle params);

    /**
     * 直接打开weex路由路由地址
     *
     * @param context
     * @param url
     * @param params
     */
    void openWeex(Context context, final String url, String params);

    /**
     * 直接打开weex路由路由地址
     *
     * @param context
     * @param url
     * @param params
     * @param requestCode
     */
    void openWeexForResult(Context context, final String url, String params, int requestCode);

    /**
     * 直接打开weex页面
     *
     * @param context
     * @param url
     * @param params
     */
    void openWeb(Context context, final String url, Bundle params);


    /**
     * 跳转指定weex页面，参数是key为params的json
     *
     * @param params
     * @param requestCode
     */
    void dwdRoute(final String params, final int requestCode);

    /**
     * 退出登录
     *
     * @param context
     */
    void logout(Context context);

    /**
     * 显示权限申请依赖
     *
     * @param context
     */
    void showLocationPermissionDialog(Context context);

    /**
     * Separate from logout(Context). Its exact difference is defined by the implementation.
     */
    void setLogout(Context context);

    /**
     * 打开在线客服
     *
     * @param activity
     */
    void gotoOnlineService(Activity activity);

    /**
     * 超重/超长等异常问题上报
     * @param context
     * @param orderInfo
     */
    void sendBeyondReason(Context context, final HashMap<String, Object> orderInfo);

    /**
     * 取消配送
     * @param context
     * @param params
     */
    void cancelDelivery(Context context, HashMap<String, Object> params);

    /**
     * 登录某个用户
     *
     * @param context
     */
    void login(Context context);

    /**
     * 清除所有页面
     */
    void clearAllActivity();

    /**
     * Starts a spot-check face verification with a message, an auth scene and a source tag.
     */
    void spotCheckFaceVerify(Context context, String checkMsg, String authScene, String from);

    void showOrderPatternGuide(Context context);

    void showMyAbilityView(Context context, int cardType);

    void showBackgroundRemindGuide(Context context);

    void toOrderNavigation(Context context, HashMap<String, Object> params);
}
