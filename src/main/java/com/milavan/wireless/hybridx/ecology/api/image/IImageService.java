/*
 * The provider contract, looked up through ARouter, that carries out the image features HxImageSdk
 * forwards to. Operations that produce a result report it asynchronously through the supplied
 * listener rather than as a return value. chooseImage, previewImage and mutilCamera also receive
 * the calling Activity.
 */
package com.milavan.wireless.hybridx.ecology.api.image;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.image.bean.ChooseImageParams;
import com.milavan.wireless.hybridx.ecology.api.image.bean.MutilCameraParams;
import com.milavan.wireless.hybridx.ecology.api.image.listener.ChooseImgListener;
import com.milavan.wireless.hybridx.ecology.api.image.listener.MutilCameraListener;
import com.milavan.wireless.hybridx.ecology.api.image.listener.SaveImgListener;

import java.util.ArrayList;

public interface IImageService extends IProvider {

    void chooseImage(Activity activity, ChooseImageParams params, ChooseImgListener listener);

    /**
     * index is the position in urls to show first, as taken from the page's current field.
     */
    void previewImage(Activity activity, int index, ArrayList<String> urls);

    void saveImage(String url, SaveImgListener listener);

    void mutilCamera(Activity activity,MutilCameraParams params,MutilCameraListener listener);
}
