/*
 * Captures the current Activity's content view as an image for the JavaScript side. getScreenshot
 * builds the view's drawing cache, cuts off the requested top offset and scales by the requested
 * factor. It returns the result as Base64 under "base64String". Any exception on the way leaves
 * the string null and ends in onFail(-1).
 */
package com.milavan.hybridenginesdk.hybrid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.hybridenginesdk.HBMethod;
import com.milavan.hybridenginesdk.ICNHbridContext;
import com.milavan.hybridenginesdk.IHybrid;
import com.milavan.utils.BitmapUtil;

import java.io.Serializable;

/**
 * 获取屏幕截图 JSAPI
 */
public class ScreenshotHybrid implements IHybrid {

    @HBMethod
    public void getScreenshot(ICNHbridContext hbridContext){
        ScreenshotParams screenshotParams = JSON.parseObject(hbridContext.getParams(), ScreenshotParams.class);
        String bitmapBase64Str = null;

        try {
            //截图相对顶部的y轴像素
            float heightTop = screenshotParams.top;
            // A null params object or a null root view from getRootView throws inside this try, so
            // both end in the failure reply.
            View rootView = getRootView(hbridContext.getActivity());
            rootView.setDrawingCacheEnabled(true);
            rootView.buildDrawingCache();

            Matrix matrix = new Matrix();
            //缩放
            matrix.postScale(screenshotParams.scale, screenshotParams.scale);
            Bitmap rootViewBitmap = rootView.getDrawingCache();

            // The crop starts at row top, keeps the remaining height and is then scaled; a 1080 x
            // 1920 view with top 200 and scale 0.5 gives about 540 x 860.
            Bitmap coverBitmap = Bitmap.createBitmap(rootViewBitmap, 0, (int)heightTop, rootView.getWidth(), rootView.getHeight() - (int)heightTop, matrix, true);
            if (coverBitmap != null){
                bitmapBase64Str = BitmapUtil.bitmapToBase64(coverBitmap);
            }

        }catch(Exception e){
            e.printStackTrace();
        }

        if (bitmapBase64Str == null){
            hbridContext.onFail(-1, "bitmap to base64 fail.");
            return;
        }

        JSONObject retObj = new JSONObject();
        retObj.put("base64String", bitmapBase64Str);

        hbridContext.onSuccessDirect(retObj.toJSONString());
    }


    private View getRootView(Activity activity){
        try {
            // The root is the first child of the window's android.R.id.content container.
            return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public static class ScreenshotParams implements Serializable{
        /**
         * These initial values stand when the request JSON omits the fields, which gives an
         * uncropped, unscaled capture.
         */
        public float scale = 1f;
        public float top = 0f;
    }
}
