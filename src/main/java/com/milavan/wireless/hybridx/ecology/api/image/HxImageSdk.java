/*
 * A singleton façade that forwards image operations to the IImageService provider obtained through
 * ARouter, and gates each call through checkService with the operation name. Every method returns
 * void and results travel only through the listeners passed in. So when checkService returns
 * false, the provider is not called and those listeners are never invoked. The instance is created
 * lazily by a holder class.
 */
package com.milavan.wireless.hybridx.ecology.api.image;

import android.app.Activity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.ecology.api.image.bean.ChooseImageParams;
import com.milavan.wireless.hybridx.ecology.api.image.bean.MutilCameraParams;
import com.milavan.wireless.hybridx.ecology.api.image.listener.ChooseImgListener;
import com.milavan.wireless.hybridx.ecology.api.image.listener.MutilCameraListener;
import com.milavan.wireless.hybridx.ecology.api.image.listener.SaveImgListener;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

import java.util.ArrayList;

public class HxImageSdk extends HxApiSdk {

    /**
     * Annotated for ARouter to supply the provider under this route path, and getService returns
     * this field.
     */
    @Autowired(name = "/hx_img/img")
    IImageService iImageService;

    private HxImageSdk() {
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * creates exactly one instance.
     */
    private static class InstanceHolder {
        static HxImageSdk INSTANCE = new HxImageSdk();
    }

    public static HxImageSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public IProvider getService() {
        return iImageService;
    }

    @Override
    public String getServiceName() {
        return IImageService.class.getSimpleName();
    }

    public void chooseImage(Activity activity, ChooseImageParams params, ChooseImgListener listener) throws HeApiException {
        if (checkService("chooseImage")) {
            iImageService.chooseImage(activity, params, listener);
        }
    }

    /**
     * index selects which entry of urls is shown first, and it is passed through here without any
     * range check.
     */
    public void previewImage(Activity activity, int index, ArrayList<String> urls) throws HeApiException {
        if (checkService("previewImage")) {
            iImageService.previewImage(activity, index, urls);
        }
    }

    public void saveImage(String url, SaveImgListener listener) throws HeApiException {
        if (checkService("saveImage")) {
            iImageService.saveImage(url, listener);
        }
    }

    /**
     * The public name is multiCamera, but it forwards to the provider's mutilCamera, and the
     * checkService label uses the public spelling.
     */
    public void multiCamera(Activity activity, MutilCameraParams params, MutilCameraListener listener) throws HeApiException{
        if (checkService("multiCamera")){
            iImageService.mutilCamera(activity,params,listener);
        }
    }

}
