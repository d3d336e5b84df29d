package com.milavan.wireless.hybridx.ecology.api.tool;

import android.app.Activity;
import android.graphics.Bitmap;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.ecology.api.tool.bean.ClipboardParams;
import com.milavan.wireless.hybridx.ecology.api.tool.bean.OcrIdcardInfo;
import com.milavan.wireless.hybridx.ecology.api.tool.bean.ScanParams;
import com.milavan.wireless.hybridx.framework.he.CallBack;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

/**
 * Singleton bridge from the tool API methods to an IToolService implementation that ARouter
 * injects.
 */
public class HxToolSdk extends HxApiSdk{

    public static HxToolSdk getInstance(){
        return InstanceHolder.INSTANCE;
    }

    /**
     * @browse 辅助API方法，通过ARouter自动装载需要具体化的service对象
     */
    IToolService iToolService;

    /**
     * 辅助API方法，反射获取已具体化的serviceName
     * @return
     */
    @Override
    public String getServiceName(){
        // The simple name of the interface, "IToolService", is the service name this SDK reports.
        return IToolService.class.getSimpleName();
    }

    /**
     * 辅助API方法，获取已被具体化的service对象
     * @return
     */
    @Override
    public IProvider getService(){
        // Stays null until the ARouter injector has run for this instance.
        return iToolService;
    }

    private HxToolSdk(){}

    private static class InstanceHolder{
        /**
         * The holder class is loaded on the first getInstance call, so the instance is created
         * lazily and only once.
         */
        static HxToolSdk INSTANCE = new HxToolSdk();
    }

    /**
     * @browse 获取条码图片
     * @param content
     * @param width
     * @param height
     * @return
     * @throws HeApiException
     */
    public Bitmap barCode(String content, int width, int height) throws HeApiException {
        // The operation name is passed to checkService; when the check fails, each method returns
        // a neutral value: null, false, or nothing.
        if(!checkService("barCode")){
            return null;
        }

        return iToolService.barCode(content, width, height);
    }

    /**
     * @browse 获取二维码图片
     * @param content
     * @param width
     * @param height
     * @return
     * @throws HeApiException
     */
    public Bitmap qrCode(String content, int width, int height) throws HeApiException {
        if(!checkService("qrCode")){
            return null;
        }

        return iToolService.qrCode(content, width, height);
    }

    /**
     * @browse 手机号识别
     * @param path
     * @param callBack
     * @throws HeApiException
     */
    public void ocrPhone(String path, CallBack<String> callBack) throws HeApiException{
        // When the check fails the callback is never invoked, so the caller waits without a
        // response.
        if(!checkService("ocrPhone")){
            return ;
        }

        iToolService.ocrPhone(path, callBack);
    }

    /**
     * @browse 身份证识别
     * @param path
     * @param isFront
     * @param callBack
     * @throws HeApiException
     */
    public void ocrIdcard(String path, boolean isFront, CallBack<OcrIdcardInfo> callBack) throws HeApiException{
        if(!checkService("ocrIdcard")){
            return ;
        }

        iToolService.ocrIdcard(path, isFront, callBack);
    }

    /**
     * @browse 扫一扫
     * @param activity
     * @param params
     * @param callBack
     * @throws HeApiException
     */
    public void scan(Activity activity, ScanParams params, CallBack<String> callBack) throws HeApiException{
        if(!checkService("scan")){
            return ;
        }

        iToolService.scan(activity, params, callBack);
    }

    /**
     * @browse 拨打电话
     * @param activity
     * @param phone
     * @param callBack
     * @throws HeApiException
     */
    public void call(Activity activity, String phone, CallBack<Boolean> callBack) throws HeApiException{
        if(!checkService("call")){
            return ;
        }

        iToolService.call(activity, phone, callBack);
    }

    /**
     * @browse 设置剪切板
     * @param clipboardParams
     * @return
     * @throws HeApiException
     */
    public boolean setClipboard(ClipboardParams clipboardParams) throws HeApiException{
        // A failed check returns false, which looks the same to the caller as the service failing
        // to set the clipboard.
        if(!checkService("setClipboard")){
            return false;
        }

        return iToolService.setClipboard(clipboardParams);
    }

    /**
     * @browse 获取剪切板
     * @return
     * @throws HeApiException
     */
    public String getClipboard() throws HeApiException{
        if(!checkService("getClipboard")){
            return null;
        }

        return iToolService.getClipboard();
    }

    /**
     * @browse 清空剪切板
     * @return
     * @throws HeApiException
     */
    public boolean clearClipboard() throws HeApiException{
        if(!checkService("clearClipboard")){
            return false;
        }

        return iToolService.clearClipboard();
    }

}
