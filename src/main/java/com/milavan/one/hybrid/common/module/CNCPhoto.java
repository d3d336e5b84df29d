/*
 * Exposes camera capture, video capture, album picking and photo deletion to two bridges: Weex JS
 * methods and H5 plugin actions. The Weex entry points store the JS callback on the hosting
 * activity and then call the same private launchers as the H5 path. On the H5 path,
 * registerH5Callback runs before each launch and leaves a result listener in mPendingH5Result. The
 * launcher takes that listener and clears the field, so registration must come first. Each
 * launcher checks a permission and then starts an activity with its own request code, and the
 * listener answers H5 and unregisters itself.
 */
package com.milavan.one.hybrid.common.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebula.activity.H5ActivityResultManager;
import com.alipay.mobile.nebula.activity.OnH5ActivityResult;
import com.milavan.android.log.CNLog;
import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.base.IHybridCallback;
import com.milavan.one.hybrid.common.base.IUploadImageAdapter;
import com.milavan.sdk.common.util.BitmapUtils;
import com.milavan.one.hybrid.weex.base.BaseWeexActivity;
import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.litesuits.common.utils.FileUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍照、相册接口模块
 * <p/>
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class CNCPhoto extends BaseCNCHybridModule {

    // Action names matched in onH5Event and advertised by geH5PluginActions; each must equal the
    // string H5 pages send.
    private static final String ACTION_SELECTIMAGE = "selectPhotoFromAlbum";
    private static final String ACTION_TAKEPHOTO = "takePhoto";
    private static final String ACTION_TAKE_VIDEO = "takeVideo";
    private static final String ACTION_REMOVEPHOTO = "removePhoto";
    private static final String ACTION_REMOTE_URL = "checkPhotoRemoteUrl";


    // Output URI of the most recent camera capture; the H5 listener prefers it over the returned
    // intent for request code 30003.
    private Uri mLastImageUri = null;
    // Set by registerH5Callback and consumed by the next launcher; on the Weex path it stays null,
    // so a denial there reports nothing through it.
    private OnH5ActivityResult mPendingH5Result = null;

    /**
     * 拍照
     */
    @JSMethod
    public void takePhoto(final JSCallback callback) {
        // The cast expects the Weex context to be a BaseWeexActivity; any exception, including a
        // failed cast, is answered by handleWeexException with a native-error response.
        try {
            ((BaseWeexActivity) mWXSDKInstance.getContext()).setNavigatorJSCallback(callback);
            takePhoto();
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "Native-Exception!"));
        }
    }

    private void takePhoto() {
        final Activity context = getActivity();
        // The listener is copied into a local and the field cleared before the asynchronous
        // permission check, so the callback uses the listener current at call time and a later
        // launch cannot reuse it.
        final OnH5ActivityResult h5Listener = mPendingH5Result;
        mPendingH5Result = null;
        PermissionChecker.actionNormal(context, "take_photo", new IPermissionCheck() {
            @Override
            public void onCheckResult(boolean isGranted, PermissionTrigger permissionTrigger) {
                if (isGranted) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // A fresh output URI is made on every grant and kept in mLastImageUri, because
                    // the camera writes to EXTRA_OUTPUT and the listener reads the image from
                    // there.
                    mLastImageUri = BitmapUtils.createImageUriNew(context);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mLastImageUri);
                    // 30003 is the only request code the H5 listener treats as a photo; every
                    // other code takes the video branch.
                    context.startActivityForResult(intent, 30003);    //调用原生API
                } else if (h5Listener != null) {
                    // Reporting RESULT_CANCELED makes the listener send a failure carrying that
                    // code and unregister itself.
                    h5Listener.onGetResult(30003, Activity.RESULT_CANCELED, null);
                }
            }
        });
    }

    @JSMethod
    public void takeVideo(final JSCallback callback) {
        try {
            ((BaseWeexActivity) mWXSDKInstance.getContext()).setNavigatorJSCallback(callback);
            takeVideo();
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "Native-Exception!"));
        }
    }

    private void takeVideo() {
        final Activity context = getActivity();
        // Same hand-off of the pending listener as in takePhoto, so the callback keeps the
        // listener registered for this call.
        final OnH5ActivityResult h5Listener = mPendingH5Result;
        mPendingH5Result = null;
        PermissionChecker.actionNormal(context, "take_photo", new IPermissionCheck() {
            @Override
            public void onCheckResult(boolean isGranted, PermissionTrigger permissionTrigger) {
                if (isGranted) {
                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    // Every recording targets the same file name in the external storage root.
                    File file = new File(Environment.getExternalStorageDirectory(), "_" + "Android.mp4");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    // The H5 listener reads the video URI only from the returned intent, not from
                    // this file.
                    context.startActivityForResult(intent, 30001);
                } else if (h5Listener != null) {
                    // Denial is reported under 30001, so the listener replies with a failure and
                    // unregisters.
                    h5Listener.onGetResult(30001, Activity.RESULT_CANCELED, null);
                }
            }
        });

    }

    /**
     * 从相册选择
     */
    @JSMethod
    public void selectPhotoFromAlbum(final JSCallback callback) {
        try {
            ((BaseWeexActivity) mWXSDKInstance.getContext()).setNavigatorJSCallback(callback);
            selectPhoto();
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "Native-Exception!"));
        }
    }

    private void selectPhoto() {
        final Activity context = getActivity();
        // Same hand-off of the pending listener as in takePhoto.
        final OnH5ActivityResult h5Listener = mPendingH5Result;
        mPendingH5Result = null;
        PermissionChecker.actionNormal(context, "file", new IPermissionCheck() {
            @Override
            public void onCheckResult(boolean isGranted, PermissionTrigger permissionTrigger) {
                if (isGranted) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                    // Result code 30002 falls into the listener's non-photo branch, which takes
                    // the picked URI from the returned intent.
                    context.startActivityForResult(Intent.createChooser(intent, "选择图片"), 30002);
                } else if (h5Listener != null) {
                    h5Listener.onGetResult(30002, Activity.RESULT_CANCELED, null);
                }
            }
        });
    }

    /**
     * 删除照片
     */
    @JSMethod
    public void removePhoto(String path, JSCallback callback) {
        HybridResponse response;
        try {
            // An empty or null path is answered at once and returns, skipping the final send so
            // the callback gets exactly one reply.
            if (TextUtils.isEmpty(path)) {
                sendResultToWeex(callback, HybridResponse.newFailResponse(HybridResponse.CODE_PARAMS_ERROR, "path is empty!"));
                return;
            }
            File file = new File(path);
            // Deletion happens only for files that BitmapUtils places in the photo folder, and
            // both that check and the delete must succeed; either failure yields a params error.
            if (BitmapUtils.isInPhotoFolder(WeexSDKManager.getInstance().getContext(), file) && FileUtil.deleteFile(file)) {
                response = HybridResponse.newSuccessResponse();
            } else {
                response = HybridResponse.newFailResponse(HybridResponse.CODE_PARAMS_ERROR, "delete file error!please check uri!");
            }
        } catch (Exception e) {
            // Exceptions become a native-error response and are logged, so the callback is still
            // answered.
            response = HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "delete file fail!");
            CNLog.e("BaseCNCHybridModule", e);
        }
        sendResultToWeex(callback, response);
    }


    @Override
    public List<String> geH5PluginActions() {
        // Every name returned here needs a matching case in onH5Event.
        List<String> plugins = new ArrayList<>();
        plugins.add(ACTION_TAKEPHOTO);
        plugins.add(ACTION_SELECTIMAGE);
        plugins.add(ACTION_REMOVEPHOTO);
        plugins.add(ACTION_TAKE_VIDEO);
        plugins.add(ACTION_REMOTE_URL);
        return plugins;
    }

    @Override
    public boolean onH5Event(H5Event event, final H5BridgeContext bridgeContext) {
        String h5Method = getH5Method(event);
        // For photo, album and video, registerH5Callback must run before the launcher, because the
        // launcher reads and clears mPendingH5Result.
        switch (h5Method) {
            case ACTION_REMOTE_URL:
                // Always answers true without reading the request data.
                sendResultToH5(bridgeContext, HybridResponse.newSuccessResponseWithKV("hasRemoteUrl", true));
                break;
            case ACTION_TAKEPHOTO:
                registerH5Callback(bridgeContext);
                takePhoto();
                break;
            case ACTION_SELECTIMAGE:
                registerH5Callback(bridgeContext);
                selectPhoto();
                break;
            case ACTION_REMOVEPHOTO:
                // Applies the same empty-path and photo-folder rules as removePhoto, but replies
                // through the H5 bridge.
                String path = getStringFromH5Data(event, "path");
                if (TextUtils.isEmpty(path)) {
                    sendResultToH5(bridgeContext, HybridResponse.newFailResponse(HybridResponse.CODE_PARAMS_ERROR, "path is empty!"));
                    return false;
                }
                HybridResponse response;
                try {
                    File file = new File(path);
                    if (BitmapUtils.isInPhotoFolder(WeexSDKManager.getInstance().getContext(), file) && FileUtil.deleteFile(file)) {
                        response = HybridResponse.newSuccessResponse();
                    } else {
                        response = HybridResponse.newFailResponse(HybridResponse.CODE_PARAMS_ERROR, "delete file error!please check uri!");
                    }
                } catch (Exception e) {
                    response = HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "delete file fail!");
                    CNLog.e("BaseCNCHybridModule", e);
                }
                sendResultToH5(bridgeContext, response);
                break;
            case ACTION_TAKE_VIDEO:
                registerH5Callback(bridgeContext);
                takeVideo();
                break;

        }
        return true;
    }

    // Builds the one-shot listener for an H5 call, shares it with the next launcher and registers
    // it with the result manager.
    private void registerH5Callback(final H5BridgeContext bridgeContext) {
        final OnH5ActivityResult h5Result = new OnH5ActivityResult() {

            @Override
            public void onGetResult(int requestCode, int resultCode, Intent data) {
                // Any non-OK result, including a user cancel or a denied permission, sends a
                // failure whose code is the result code, and removes the listener so it handles
                // one result only.
                if (resultCode != Activity.RESULT_OK) {
                    sendResultToH5(bridgeContext, HybridResponse.newFailResponse(resultCode, "take photo fail!"));
                    H5ActivityResultManager.getInstance().remove(this);
                    return;
                }
                Uri resultUri = null;
                String suffix = null;
                // Photo URI order: mLastImageUri if set, else BitmapUtils.getUri when no intent
                // came back, else the intent's data.
                if (requestCode == 30003) {
                    suffix = "_Android.jpg";
                    if (mLastImageUri != null)
                        resultUri = mLastImageUri;
                    else {
                        if (null == data)
                            resultUri = BitmapUtils.getUri(getActivity(), false);
                        else
                            resultUri = data.getData();
                    }

                } else {
                    // For 30001 and 30002 the URI comes only from the intent; without one it stays
                    // null.
                    suffix = "_Android.mp4";
                    if (data != null) {
                        resultUri = data.getData();
                    }
                }
                // With no upload adapter, the local URI string, or null, is returned under
                // photoURL; otherwise the adapter uploads with the suffix and its response is
                // forwarded.
                IUploadImageAdapter adapter = WeexSDKManager.getInstance().getImageUploadAdapter();
                if (adapter == null) {
                    sendResultToH5(bridgeContext, HybridResponse.newSuccessResponseWithKV("photoURL", resultUri == null ? null : resultUri.toString()));
                    H5ActivityResultManager.getInstance().remove(this);
                } else {
                    // Inside the anonymous IHybridCallback, this would be the callback, so the
                    // listener is captured here for removal.
                    final OnH5ActivityResult listener = this;
                    adapter.fastUpload(resultUri, suffix, new IHybridCallback() {
                        @Override
                        public void onResult(HybridResponse response) {
                            sendResultToH5(bridgeContext, response);
                            H5ActivityResultManager.getInstance().remove(listener);
                        }
                    });
                }
            }
        };
        // The field is set before the manager registration, and the launcher called next takes the
        // listener from it.
        mPendingH5Result = h5Result;
        H5ActivityResultManager.getInstance().put(h5Result);

    }
}
