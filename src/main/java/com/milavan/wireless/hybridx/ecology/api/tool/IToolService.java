package com.milavan.wireless.hybridx.ecology.api.tool;

import android.app.Activity;
import android.graphics.Bitmap;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.tool.bean.ClipboardParams;
import com.milavan.wireless.hybridx.ecology.api.tool.bean.OcrIdcardInfo;
import com.milavan.wireless.hybridx.ecology.api.tool.bean.ScanParams;
import com.milavan.wireless.hybridx.framework.he.CallBack;

/**
 * Provider contract a tool module registers under "/hx_tool/tool". The asynchronous methods report
 * results through CallBack, and the others return them directly.
 */
public interface IToolService extends IProvider {

    /**
     * @browse 获取条码图片
     * @param content
     * @param width
     * @param height
     * @return
     */
    Bitmap barCode(String content, int width, int height);

    /**
     * @browse 获取二维码图片
     * @param content
     * @param width
     * @param height
     * @return
     */
    Bitmap qrCode(String content, int width, int height);

    /**
     * @browse 手机号识别
     * @param path
     * @param callBack
     */
    void ocrPhone(String path, CallBack<String> callBack);

    /**
     * @browse 身份证识别
     * @param path
     * @param isFront
     * @param callBack
     */
    void ocrIdcard(String path, boolean isFront, CallBack<OcrIdcardInfo> callBack);

    /**
     * @browse 扫一扫
     * @param activity
     * @param params
     * @param callBack
     */
    void scan(Activity activity, ScanParams params, CallBack<String> callBack);

    /**
     * @browse 拨打电话
     * @param activity
     * @param phone
     * @param callBack
     */
    void call(Activity activity, String phone, CallBack<Boolean> callBack);

    /**
     * @browse 设置剪切板
     * @param clipboardParams
     * @return
     */
    boolean setClipboard(ClipboardParams clipboardParams);

    /**
     * @browse 获取剪切板
     * @return
     */
    String getClipboard();

    /**
     * @browse 清空剪切板
     * @return
     */
    boolean clearClipboard();

}
