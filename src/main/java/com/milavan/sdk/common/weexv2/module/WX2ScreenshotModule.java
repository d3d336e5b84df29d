/*
 * Captures a rectangle of the Flutter-rendered content in the current Activity, saves it as an
 * image file and reports the file path. It can also add the image to the media store after a
 * storage permission request. Coordinates arrive in density-independent units and are scaled to
 * pixels before cropping. Inside the inner try, the callback receives either success with
 * data.imgPath or failure with errorMsg. The media store insert runs later on the global executor
 * and has no effect on that answer.
 */
package com.milavan.sdk.common.weexv2.module;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.common.util.BitmapUtils;
import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.milavan.sdk.camera.FileUtils;
import com.milavan.sdk.common.util.Log;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import io.unicorn.embedding.android.FlutterView;

import workflow.Global;

public class WX2ScreenshotModule extends MUSModule {
    public WX2ScreenshotModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
    }

    @MUSMethod
    public void screenshotOnRect(JSONObject options, boolean needPermission, MUSCallback callback) {
        // If options is null or reading a coordinate throws, the error is caught by the outer
        // catch, only printed, and the callback is never invoked.
        try{
            JSONObject result = new JSONObject();
            // The system display density converts units to pixels, and the casts truncate. For
            // example, at density 2.75, x=10 gives 27 (27.5 truncated) and width=100 gives 275.
            final double deviceDensity = Resources.getSystem().getDisplayMetrics().density;
            float rx = options.getFloat("x");
            float ry = options.getFloat("y");
            float rw = options.getFloat("width");
            float rh = options.getFloat("height");
            int x = (int) ((double) rx * deviceDensity);
            int y = (int) ((double) ry * deviceDensity);
            int w = (int) ((double) rw * deviceDensity);
            int h = (int) ((double) rh * deviceDensity);
            // Exceptions from the inner try, such as a crop rectangle outside the bitmap or a
            // non-Activity context, are printed and reported to the callback as a failure.
            try {
                // A UI context that is not an Activity throws ClassCastException here, which the
                // inner catch reports as a failure.
                Activity activity = (Activity) getInstance().getUIContext();
                // The search is depth-first from the window's decor view and takes the first
                // FlutterView found in child order.
                FlutterView flutterView = findFlutterView(activity.getWindow().getDecorView());
                if (flutterView == null) {
                    Log.e("WX2ScreenshotModule", "find flutterView failed");
                    result.put("success", false);
                    result.put("errorMsg", "find flutterView failed");
                    if (callback != null) {
                        callback.invoke(result);
                    }
                    return;
                }
                Bitmap cropBitmap = flutterView.getAttachedFlutterEngine().getRenderer().getBitmap();
                // A width or height that truncates to 0 pixels also makes createBitmap throw,
                // ending in the failure answer below.
                cropBitmap = Bitmap.createBitmap(cropBitmap, x, y, w, h);
                Context context = getInstance().getUIContext();
                // The Uri is used twice: its path decides where the file is saved, and the Uri
                // itself is sent in the media scanner broadcast.
                Uri uri = BitmapUtils.getUri(context, true);
                String imgSavePath = uri.getPath();
                if (TextUtils.isEmpty(imgSavePath)) {
                    Log.e("WX2ScreenshotModule", "get bitmap uri failed");
                    result.put("success", false);
                    result.put("errorMsg", "get bitmap uri failed");
                    if (callback != null) {
                        callback.invoke(result);
                    }
                    return;
                }
                String finalFileName = "";
                // Splits the path at its last slash: "/a/b/pic.jpg" gives directory "/a/b" and
                // file name "pic.jpg". With no slash, the whole path is kept as the directory and
                // the file name stays "".
                final int slashIndex = imgSavePath.lastIndexOf("/");
                if (slashIndex != -1) {
                    finalFileName = imgSavePath.substring(slashIndex + 1);
                    imgSavePath = imgSavePath.substring(0, slashIndex);
                }
                final String finalPath = FileUtils.save(cropBitmap,imgSavePath, finalFileName);
                Log.e("screenshot_debug", "save success: " + finalPath);
                JSONObject data = new JSONObject();
                data.put("imgPath", finalPath);
                result.put("data", data);
                result.put("success", true);
                // 保存图片到相册
                if (needPermission) {
                    PermissionTrigger permissionTrigger = new PermissionTrigger();
                    permissionTrigger.setPerms(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                    permissionTrigger.setFailTip("获取权限失败，请去设置存储权限！");
                    final String fileName = finalFileName;
                    PermissionChecker.doCheckAndRequest(getInstance().getUIContext(), permissionTrigger, new IPermissionCheck() {
                        @Override
                        public void onCheckResult(boolean success, PermissionTrigger trigger) {
                            // The insert runs on the global executor rather than the permission
                            // callback's thread. Exceptions from the insert or the broadcast are
                            // only printed and never reach the Weex callback.
                            Global.getGlobalExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The file name doubles as the media store title, and no
                                        // description is given.
                                        MediaStore.Images.Media.insertImage(getInstance().getUIContext().getContentResolver(), finalPath, fileName, null);
                                        getInstance().getUIContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    });
                }
                if (callback != null) {
                    callback.invoke(result);
                }
            } catch (Throwable t) {
                // Reports exceptions from the inner block. errorMsg becomes "null" when the
                // throwable has no message, because of String.valueOf.
                t.printStackTrace();
                JSONObject failResult = new JSONObject();
                failResult.put("success", false);
                failResult.put("errorMsg", String.valueOf(t.getMessage()));
                if (callback != null) {
                    callback.invoke(failResult);
                }
            }
        }catch (Throwable t){
            t.printStackTrace();
        }

    }
    /**
     * Pre-order recursion returns the view itself if it is a FlutterView, otherwise the first
     * match among its descendants. It returns null when there is none or when traversal throws.
     */
    private FlutterView findFlutterView(View view) {
        try{
            if (view instanceof FlutterView) {
                return (FlutterView) view;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    FlutterView flutterView = findFlutterView(((ViewGroup) view).getChildAt(i));
                    if (flutterView != null) {
                        return flutterView;
                    }
                }
            }
        }catch (Throwable t){
            t.printStackTrace();
        }
        return null;
    }

}
