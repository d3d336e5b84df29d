package com.milavan.services;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.HashMap;

import rx.Observable;

/**
 * 聚合弹窗service
 */

public interface DialogService extends IProvider {

    /**
     * 抢单要求的弹窗
     */
    Observable<Void> showRequireDialog(Context context, HashMap<String, Object> params);

    /**
     * 超级骑手相关助力的弹窗
     * @param context
     * @param params
     */
    void showSuperRiderDialog(Context context, HashMap<String, Object> params);

    /**
     * 弹出邀请好友的弹窗
     * @param params "inviteUrl" 邀请地址  "shareMsg" 分享内容
     */
    void showInviteDialog(HashMap<String, Object> params);

    /**
     * 配送过程中取消订单
     * @param activity
     * @param orderBizCode 订单id
     * @param title 标题
     * @param subTitle
     * @param confirmBtnText 确定文案
     * @param cancelBtnText 取消文案
     */
    void showOrderCancelDialog(Activity activity, String orderBizCode, String title, String subTitle, String confirmBtnText, String cancelBtnText);

    /**
     * 弹出验证码操作窗口，返回水滴验证码参数
     * @param context 上下文
     * @param phone 手机号
     * @return HashMap<>   "token" 口令   "sessId" 会话id sig session标识符    "nvcResult" 滑动验证码验证返回值
     */
    Observable<HashMap<String, Object>> showPicVerifyCode(Context context, String phone);


    /**
     * 打开派单评价详情
     * @param context
     * @param params
     */
    void showDispatchEvaluationDialog(Context context, HashMap<String, Object> params);

    /**
     * 刷新手机验证码
     * @param phone 需要发送验证码的手机号
     */
    void refreshPicVerifyCode(String phone);

    /**
     * 销毁itao验证码弹窗
     */
    void dismissPicVerifyCode();

}
