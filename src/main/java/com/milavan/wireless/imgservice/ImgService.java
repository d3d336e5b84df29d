/*
 * Exposes image services to a hybrid container: choosing a photo, multi-shot camera capture,
 * full-screen preview and saving to the system album. Choose and camera requests start an activity
 * and pass their parameters, the file provider authority and, when a listener is given, a
 * generated id in the intent extras. The listener itself waits in a static map under that id for
 * the started activity to look it up. imgServiceAdapter is a static hook that supplies the
 * authority, preview image loading and bitmap downloads, and saveImage relies on the context
 * stored by init.
 */
package com.milavan.wireless.imgservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.milavan.wireless.hybridx.ecology.api.image.IImageService;
import com.milavan.wireless.hybridx.ecology.api.image.bean.ChooseImageParams;
import com.milavan.wireless.hybridx.ecology.api.image.bean.MutilCameraParams;
import com.milavan.wireless.hybridx.ecology.api.image.listener.ChooseImgListener;
import com.milavan.wireless.hybridx.ecology.api.image.listener.MutilCameraListener;
import com.milavan.wireless.hybridx.ecology.api.image.listener.SaveImgListener;
import com.milavan.wireless.hybridx.framework.util.AppUtil;
import com.milavan.wireless.hybridx.framework.util.PictureUtil;
import com.milavan.wireless.imgservice.adapter.DownLoadCallback;
import com.milavan.wireless.imgservice.adapter.IImgServiceAdapter;
import com.milavan.wireless.imgservice.custom.MyImageLoader;
import com.milavan.wireless.imgservice.custom.UserViewInfo;
import com.milavan.wireless.imgservice.mutil_img.PhotoActivity;
import com.previewlibrary.GPreviewBuilder;
import com.previewlibrary.ZoomMediaLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImgService implements IImageService {

    /**
     * Optional; when null, getFileprovider uses the package-based authority and saveImage reports
     * failure for http paths.
     */
    public static IImgServiceAdapter imgServiceAdapter;

    public static final String PARAM_ = "params";

    public static final String PARAM_FILEPROVIDER = "fileprovider";

    public static final String PARAM_LISTENER_ID = "listener_id";

    /**
     * Keyed by the listener id sent in the intent; SelectActivity removes an entry once it has
     * delivered a result to it.
     */
    public static final Map<String, ChooseImgListener> chooseImgListeners = new HashMap<>();

    public static final Map<String, MutilCameraListener> mutilCameraListeners = new HashMap<>();

    private Context context;


    /**
     * Returns the adapter's authority when it is non-empty, otherwise the package name plus
     * ".fileprovider", so package com.example.app gives com.example.app.fileprovider.
     */
    public String getFileprovider() {
        String fileprovider = null;
        if (imgServiceAdapter != null) {
            fileprovider = imgServiceAdapter.getFileProvider();
        }
        if (TextUtils.isEmpty(fileprovider)) {
            fileprovider = AppUtil.getPackageName() + ".fileprovider";
        }
        return fileprovider;
    }

    /**
     * The adapter is read once here for the preview loader, so imgServiceAdapter should be
     * assigned before init; assigning it later does not reach preview.
     */
    @Override
    public void init(Context context) {
        this.context = context;
        //预览图片imageloader适配
        ZoomMediaLoader.getInstance().init(new MyImageLoader(imgServiceAdapter));
    }

    @Override
    public void chooseImage(Activity activity, ChooseImageParams params, final ChooseImgListener chooseImgListener) {
        Intent intent = new Intent(activity, SelectActivity.class);
        intent.putExtra(PARAM_, params);
        intent.putExtra(PARAM_FILEPROVIDER, getFileprovider());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (chooseImgListener != null) {
            // The id is the current time in milliseconds as a string; SelectActivity reads it back
            // from PARAM_LISTENER_ID to find this listener.
            String listenerId = String.valueOf(new Date().getTime());
            chooseImgListeners.put(listenerId, chooseImgListener);
            intent.putExtra(PARAM_LISTENER_ID, listenerId);
        }
        activity.startActivity(intent);
    }

    @Override
    public void previewImage(Activity activity, int position, ArrayList<String> imgPathList) {
        // A missing activity or an empty list shows nothing and reports nothing; position is
        // passed on unchecked.
        if (activity == null || imgPathList == null || imgPathList.size() == 0) {
            return;
        }

        List<UserViewInfo> views = new ArrayList<>();
        for (String img : imgPathList) {
            views.add(new UserViewInfo(img));
        }

        // Opens CustomPreviewActivity on the wrapped paths with dot indicators, starting at
        // position, with single fling and drag turned off.
        GPreviewBuilder.from(activity)
                .to(CustomPreviewActivity.class)
                .setData(views)
                .setCurrentIndex(position)
                .setSingleFling(false)
                .setDrag(false)
                .setType(GPreviewBuilder.IndicatorType.Dot)
                .start();
    }

    /**
     * Runs on a new thread, so for local paths the listener is called off the main thread. Codes:
     * 0 on success with the saved path, -1 for an empty path, a missing adapter, a failed download
     * or a failed album insert, and -2 when writing the bitmap throws.
     */
    @Override
    public void saveImage(final String filePath, final SaveImgListener saveImgListener) {

        Runnable task = new Runnable() {
            @Override
            public void run() {
                //保存到相册
                if (TextUtils.isEmpty(filePath)) {
                    saveCallback(saveImgListener, -1, "保存路径不能为空", "");
                } else if (filePath.startsWith("http")) {//下载图片并保存
                    // Reached for any path starting with "http", which includes https; other
                    // non-empty paths are handled as local files below.
                    if (imgServiceAdapter != null) {
                        imgServiceAdapter.downloadBitmap(filePath, new DownLoadCallback() {
                            @Override
                            public void onSuccess(Bitmap bitmap) {
                                if (bitmap != null) {
                                    //先保存图片到本地文件
                                    String imgPath = PictureUtil.createImgePath(context);
                                    try {
                                        // The downloaded bitmap is first written to a new local
                                        // file, and that file, not the URL, is put in the album
                                        // and reported on success.
                                        PictureUtil.saveBitmap(bitmap, imgPath);
                                        //保存图片到相册
                                        boolean res = PictureUtil.savePicToAlbum(imgPath, getFileprovider(), context);
                                        if (res) {
                                            saveCallback(saveImgListener, 0, "下载并保存相册成功", imgPath);
                                        } else {
                                            saveCallback(saveImgListener, -1, "保存相册异常", "");
                                        }
                                    } catch (Exception e) {
                                        saveCallback(saveImgListener, -2, "保存图片异常", "");
                                    }
                                    // Runs after both the success and the exception branches, once
                                    // the outcome has already been reported.
                                    bitmap.recycle();
                                } else {
                                    saveCallback(saveImgListener, -1, "下载图片数据异常", "");
                                }
                            }

                            @Override
                            public void onFailed() {
                                saveCallback(saveImgListener, -1, "图片下载失败", "");
                            }
                        });
                    } else {
                        saveCallback(saveImgListener, -1, "未找到图片下载器", "");
                    }

                } else {//保存到相册
                    // A local file goes straight into the album; its own path is passed back as
                    // the success result.
                    boolean res = PictureUtil.savePicToAlbum(filePath, getFileprovider(), context);
                    if (res) {
                        saveCallback(saveImgListener, 0, "保存相册成功", filePath);
                    } else {
                        saveCallback(saveImgListener, -1, "保存相册失败", filePath);
                    }
                }
            }
        };

        Thread thread = new Thread(task);
        thread.start();

    }

    @Override
    public void mutilCamera(Activity activity, MutilCameraParams mutilCameraParams, MutilCameraListener mutilCameraListener) {
        Intent intent = new Intent(activity, PhotoActivity.class);
        intent.putExtra(PARAM_, mutilCameraParams);
        intent.putExtra(PARAM_FILEPROVIDER, getFileprovider());
        if (mutilCameraListener != null) {
            String listenerId = String.valueOf(new Date().getTime());
            mutilCameraListeners.put(listenerId, mutilCameraListener);
            intent.putExtra(PARAM_LISTENER_ID, listenerId);
        }
        activity.startActivity(intent);
    }


    /**
     * Only code 0 calls onSuccess, with imgPath; any other code calls onFail with the code and
     * message. A null listener makes every outcome silent.
     */
    private void saveCallback(SaveImgListener saveImgListener, int errorCode, String errorMsg, String imgPath) {
        if (saveImgListener != null) {
            if (errorCode == 0) {
                saveImgListener.onSuccess(imgPath);
            } else {
                saveImgListener.onFail(errorCode, errorMsg);
            }
        }
    }
}
