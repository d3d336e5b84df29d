/*
 * Takes a photo of the user, uploads it, and sends the uploaded URL with account, location and
 * voice-check data to a remote clothing-check API. The API's JSON result goes back through a
 * static callback. Meanwhile, camera preview frames feed an on-device face detection net built
 * from model files copied out of assets. Live faces add feature vectors to a set, which is scored
 * when the user confirms the photo. onCreate must run prepareModel before prepareNet, and the
 * Status value decides which bottom button group refreshUI shows.
 */
package com.milavan.cs.auth;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.android.log.CNLog;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.cs.auth.model.UniformResponseDo;
import com.milavan.cs.auth.utils.Common;
import com.milavan.cs.auth.utils.FaceDetectUtil;
import com.milavan.cs.auth.utils.PermissionUtils;
import com.milavan.one.hybrid.common.base.IAction;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.camera.CameraPreview;
import com.milavan.sdk.checker.PermissionChecker;
import com.milavan.sdk.common.model.CNCallback;
import com.milavan.sdk.common.util.LocationUtils;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.util.UploadUtils;
import com.milavan.sdk.common.weex.base.RequestListener;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.common.widget.LoadingProgressDialog;
import com.milavan.sdk.multi.operate.R;
import com.milavan.sdk.operateMsg.BaseActivity;
import com.milavan.sdk.verify.VerifyManager;
import com.milavan.wireless.common.service.account.Session;
import com.milavan.wireless.common.service.account.User;
import com.milavan.wireless.locus.SimpleLocation;
import com.taobao.android.alinnkit.core.AliNNFlipType;
import com.taobao.android.alinnkit.entity.FaceDetectionReport;
import com.taobao.android.alinnkit.intf.NetPreparedListener;
import com.taobao.android.alinnkit.net.FaceDetectionNet;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CheckUniformNewActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "CheckUniformNewActivity";

    /**
     * 身份检查通过
     */
    private static final String IDENTIFY_CHECK_PASS = "1";

    /**
     * 当前界面正在采取什么状态
     */
    enum Status {
        /**
         * 正在拍照
         */
        TakingPhoto,
        /**
         * 拍完照了
         */
        TakePhotoDone,
        /**
         * 正在检查工服
         */
        CheckingUniform,

        /**
         * 工服检测失败
         */
        CheckingFailed
    }

    /**
     * Changed by the click handlers, the capture callback and the failed dialog's retry button;
     * each change is applied to the views by calling refreshUI.
     */
    private Status mCurrentStatus = Status.TakingPhoto;

    private TextView mTitleTextView;
    private LoadingProgressDialog mLoadingDialog;
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Incremented only by checkError: the first call shows the retry dialog, the second and later
     * calls only show a toast.
     */
    private int mFailedCount = 0;
    private String mTitle;
    private static final String KEY_TITLE = "title";
    private static final String KEY_TICKET_ID = "ticket";
    private CameraPreview mCameraPreview;
    /**
     * Set by a successful capture and cleared to null by a failed one; uploadImage does nothing
     * when it is blank.
     */
    private String mPicPath;
    /**
     * Read from the launching intent and sent unchanged as the ticketId request parameter.
     */
    private String mTicketId;

    private LinearLayout mParentTake;
    private ImageView mTakePicture;

    private LinearLayout mParentUse;
    private TextView mRetryTakePhoto;
    private TextView mUseCurrentPhoto;

    /**
     * Computed when the user confirms the photo, then written into the response JSON as
     * FACE_SIMILARITY.
     */
    private float mScore;

    /**
     * The callback is stored in a static field rather than the intent, so one pending caller
     * exists at a time; a second start replaces the first callback. It receives the result JSON,
     * the request error message, or an empty string for back, skip or unusable responses.
     */
    public static void start(Context context, String title, String ticketId, IAction<String> callback) {
        Intent intent = new Intent(context, CheckUniformNewActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_TICKET_ID, ticketId);
        _callback = callback;
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_check_uniform;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (null != intent) {
            mTitle = intent.getStringExtra(KEY_TITLE);
            mTicketId = intent.getStringExtra(KEY_TICKET_ID);
        }
        // Must be filled before prepareNet below, which hands this map of model paths to the
        // detection net.
        mLocalModels = prepareModel();
        mCameraPreview = findViewById(R.id.cp_view);

        mParentTake = findViewById(R.id.lly_take);
        mTakePicture = mParentTake.findViewById(R.id.iv_take_picture);

        mParentUse = findViewById(R.id.lly_use);
        mRetryTakePhoto = mParentUse.findViewById(R.id.tv_back);
        mUseCurrentPhoto = mParentUse.findViewById(R.id.tv_use);

        mTitleTextView = findViewById(R.id.titleTextView);
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleTextView.setText(mTitle);
        }
        mTakePicture.setOnClickListener(this);
        mRetryTakePhoto.setOnClickListener(this);
        mUseCurrentPhoto.setOnClickListener(this);
        // Leaving through the title bar back button reports an empty string, like the skip button.
        findViewById(R.id.backButton).setOnClickListener(v -> finishWithValue(""));
        // Net preparation completes asynchronously; until it succeeds mForwardNet is null and
        // preview frames are skipped.
        prepareNet();
        initFaceDetection();
    }

    /**
     * Copies each of the five model assets into the cache directory under its bare file name and
     * maps that name to the copied path. For example, asset FaceDetection106/fd_00002_1 becomes
     * cacheDir/fd_00002_1 under key fd_00002_1. An IOException is rethrown unchecked, so a failed
     * copy aborts onCreate.
     */
    private Map<String, String> prepareModel() {
        Map<String, String> localModels = new HashMap<>();
        try {
            String path1 = getCacheDir().getPath() + "/fd_00002_1";
            Common.copyAssetResource2File(getBaseContext(), SSDModel, path1);
            localModels.put("fd_00002_1", path1);

            String path3 = getCacheDir().getPath() + "/fd_00002_3";
            Common.copyAssetResource2File(getBaseContext(), rcnnModel, path3);
            localModels.put("fd_00002_3", path3);

            String path9 = getCacheDir().getPath() + "/fd_00002_9";
            Common.copyAssetResource2File(getBaseContext(), faceRecognitionModel, path9);
            localModels.put("fd_00002_9", path9);

            String path10 = getCacheDir().getPath() + "/fd_00002_10";
            Common.copyAssetResource2File(getBaseContext(), faceLivenessModel, path10);
            localModels.put("fd_00002_10", path10);

            String path12 = getCacheDir().getPath() + "/fd_00002_12";
            Common.copyAssetResource2File(getBaseContext(), upadtePstModel, path12);
            localModels.put("fd_00002_12", path12);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        return localModels;
    }

    @Override
    protected void onDestroy() {
        // Dismissed first because an Android dialog still showing when its activity is destroyed
        // leaks its window.
        dismissCheckFailedDialog();
        super.onDestroy();
        if (mCameraPreview != null) {
            mCameraPreview.destroy();
        }
        // Releases the net obtained in prepareNet's success listener, if preparation got that far.
        if (mForwardNet != null) {
            mForwardNet.release();
        }
    }

    private void showTakePhoto() {
        mParentTake.setVisibility(View.VISIBLE);
        mParentUse.setVisibility(View.GONE);
    }

    private void showTakePhotoDone() {
        mParentTake.setVisibility(View.GONE);
        mParentUse.setVisibility(View.VISIBLE);
    }

    private void hideBottomButton() {
        mParentTake.setVisibility(View.GONE);
        mParentUse.setVisibility(View.GONE);
    }

    /**
     * CheckingUniform and CheckingFailed both hide both button groups; only TakingPhoto restarts
     * the camera preview.
     */
    private void refreshUI() {
        switch (mCurrentStatus) {
            case TakingPhoto:
                mCameraPreview.rePreview();
                showTakePhoto();
                break;
            case CheckingFailed:
                hideBottomButton();
                break;
            case CheckingUniform:
                hideBottomButton();
                break;
            case TakePhotoDone:
                showTakePhotoDone();
                break;
        }
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void dismissCheckFailedDialog() {
        if(null != mBottomSheetDialog && mBottomSheetDialog.isShowing()) {
            mBottomSheetDialog.dismiss();
        }
    }

    /**
     * The dialog is created once and reused, so its click handlers are bound a single time.
     */
    private void showCheckFailedDialog() {
        if (null == mBottomSheetDialog) {
            mBottomSheetDialog = createCheckFailedDialog();
        }
        if (!mBottomSheetDialog.isShowing()) {
            mBottomSheetDialog.show();
        }
    }

    /**
     * Retry returns to TakingPhoto and restarts the preview; skip reports an empty string and
     * finishes. Touching outside cannot close the dialog, so one of these two buttons must be
     * used.
     */
    private BottomSheetDialog createCheckFailedDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        View contentView = getLayoutInflater().inflate(R.layout.dialog_check_uniform_failed, null);
        contentView.findViewById(R.id.retryView)
                .setOnClickListener(v -> {
                    mCurrentStatus = Status.TakingPhoto;
                    refreshUI();
                    dialog.dismiss();
                });

        contentView.findViewById(R.id.skipView)
                .setOnClickListener(v -> {
                    dialog.dismiss();
                    finishWithValue("");
                });

        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Reads a flag in private preferences that is written only when the user accepts the
     * authorization dialog. Once set, photos are taken without asking again.
     */
    private boolean isHasTakPer() {
        return getSharedPreferences("CheckUniformNewActivity", Context.MODE_PRIVATE).getBoolean("isHasTakPer", false);
    }

    private void takePic() {
        // On failure only the path is cleared; the status stays TakingPhoto, so the take button
        // remains.
        mCameraPreview.takePicture((ret, picPath) -> {
            if (ret) {
                mPicPath = picPath;
                mCurrentStatus = Status.TakePhotoDone;
                refreshUI();
            } else {
                mPicPath = null;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_take_picture) {
            if (isHasTakPer()) {
                takePic();
            } else {
                PermissionChecker.showDialog(
                        CheckUniformNewActivity.this,
                        "请授权",
                        "包裹侠需使用您的相机并上传云端检测工服着装，未上传将导致工服检测不合格",
                        true,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                takePic();
                                // commit writes the flag synchronously, right after capture has
                                // been started.
                                getSharedPreferences("CheckUniformNewActivity", Context.MODE_PRIVATE).edit().putBoolean("isHasTakPer", true).commit();
                            }
                        });
            }
        } else if (id == R.id.tv_back) {
            mCurrentStatus = Status.TakingPhoto;
            refreshUI();
            mCameraPreview.rePreview();
        } else if (id == R.id.tv_use) {
            // 计算分数
            mScore = FaceDetectUtil.getScoreAndUpdateCache(this, mForwardNet, mFeatureSet);
            mCurrentStatus = Status.CheckingUniform;
            refreshUI();
            showLoading();
            // A non-empty remote URL goes on to checkUniform, which hides the loading dialog
            // itself; otherwise a toast is shown and loading is hidden here.
            uploadImage(mPicPath, url -> {
                if (!TextUtils.isEmpty(url)) {
                    checkUniform(url);
                } else {
                    showToast("图片上传失败");
                    hideLoading();
                }
            });
        }
    }

    private void uploadImage(String imagePath, CNCallback<String> callback) {
        if (StringUtil.isNotBlank(imagePath)) {
            if (imagePath.startsWith("file://")) {
                imagePath = imagePath.replace("file://", "");
            }
            UploadUtils.uploadPhoto(this, imagePath, "sop-img", new RequestListener() {
                @Override
                public void onResponse(CNWXResponse response) {
                    CNLog.e("response:" + response);
                    CNLog.e("return data = :" + WeexManager.getResponseMap(response));
                    try {
                        if (response != null
                                && response.success && response.data != null
                        ) {
                            // The cast is unchecked; a non-String value surfaces as an exception
                            // at get, which the catch below turns into a null result.
                            Map<String, String> resultMap = (Map<String, String>) response.data;
                            if (null != resultMap) {
                                String remoteFilePath = resultMap.get("remoteFilePath");
                                if (callback != null) {
                                    callback.call(remoteFilePath);
                                    // Returning here keeps the null fallback below from running as
                                    // a second callback call.
                                    return;
                                }
                            }
                        }
                    } catch (Exception e) {
                        CNLog.e(e.toString());
                    }

                    if(null != callback) {
                        callback.call(null);
                    }
                }
            }, true);
        }
    }

    private static final String AUTH_CODE = "YOUR_ALINN_AUTH_CODE";

    /**
     * Static, so it outlives this instance; finish clears it.
     */
    private static IAction<String> _callback;

    /**
     * Asset paths of the five models that prepareModel copies to the cache directory.
     */
    private static final String SSDModel = "FaceDetection106/fd_00002_1";
    private static final String rcnnModel = "FaceDetection106/fd_00002_3";
    private static final String faceRecognitionModel = "FaceDetection106/fd_00002_9";
    private static final String faceLivenessModel = "FaceDetection106/fd_00002_10";        // 活体
    private static final String upadtePstModel = "FaceDetection106/fd_00002_12";

    private FaceDetectionNet mForwardNet;

    private Map<String, String> mLocalModels;
    /**
     * Both flags are set true in prepareNet and read on every preview frame.
     */
    private FaceDetectionNet.FaceCreateConfig mConfig = new FaceDetectionNet.FaceCreateConfig();

    /**
     * A HashSet of float arrays compares by identity, so every array added is a separate entry
     * even when values repeat; LIMIT_SIZE caps the count.
     */
    private Set<float[]> mFeatureSet = new HashSet<>();

    /**
     * When any of the three account objects is missing, only the loading dialog is hidden and the
     * activity stays open with no callback. A missing location sends empty latitude and longitude.
     */
    private void checkUniform(String picUrl) {
        CourierSDK courierSDK = CourierSDK.instance();
        User defaultUser = courierSDK.accountService().userInfo("type_session_default");
        User personalUser = courierSDK.accountService().userInfo("type_session_person");
        Session personalSession = courierSDK.accountService().session("type_session_person");
        if (defaultUser == null || personalUser == null || personalSession == null) {
            hideLoading();
            return;
        }
        SimpleLocation loc = LocationUtils.getLatestLocation(this);

        Map<String, String> params = new HashMap<>();
        params.put("picURL", picUrl);
        params.put("personalUserId", personalUser.getUserId());
        params.put("personalSession", personalSession.getSession());
        params.put("cpCode", defaultUser.getCpCode());
        params.put("enterpriseId", defaultUser.getUserId());
        params.put("cpExecuteUserId", defaultUser.getUserId());
        params.put("latitude", loc == null ? "" : "" + loc.getLatitude());
        params.put("longitude", loc == null ? "" : "" + loc.getLongitude());
        params.put("ticketId", mTicketId);
        params.put("personalCode", personalUser.getUserId());
        params.put("cpExecuteCode", defaultUser.getUserId());
        // vpr验证结果
        params.put("voiceCheckResult", VerifyManager.getInstance().getVerifyService(this, personalUser.getUserId()).isVprPass(null, null) ? "1" : "0");

        CNMtopRequest.Builder builder = new CNMtopRequest.Builder();
        builder.setApi("mtop.milavan.tdpower.identifyClothes.check")
                .setVersion("1.0")
                .setDataParam(params)
                .setNeedEcode(true);
        CNMtopRequest request = builder.build();
        CNMtopNetwork mtop = new CNMtopNetwork();
        // Success hands the parsed response to processIdentifyData; failure finishes with the
        // server's error message.
        mtop.requestData(request, UniformResponseDo.class, new ICNNetWorkResultListener<UniformResponseDo>() {
            @Override
            public void onSuccess(UniformResponseDo uniformResponseDo) {
                hideLoading();
                processIdentifyData(uniformResponseDo);
            }

            @Override
            public void onFail(String errCode, String errMsg, String originStr) {
                hideLoading();
                finishWithValue(errMsg);
            }
        });
    }

    private int deviceAsRotateAngle;
    private int rotateDegree;

    /**
     * Releases any earlier net first so only one is held. The listener records the result in
     * mNetStatus: success, unfinished while progress is reported, or failed.
     */
    private void prepareNet() {
        if (mForwardNet != null) {
            mForwardNet.release();
            mForwardNet = null;
        }
        mConfig.supportFaceRecognition = true;
        mConfig.supportFaceLiveness = true;
        FaceDetectionNet.prepareNet(this, mLocalModels, mConfig, AUTH_CODE, new NetPreparedListener<FaceDetectionNet>() {
            @Override
            public void onSucceeded(FaceDetectionNet faceDetectionNet) {
                mForwardNet = faceDetectionNet;
                mNetStatus = FaceDetectUtil.FACE_NET_SUCCESS;
                Log.d(TAG, "forward_net_success");
            }

            @Override
            public void onProgressUpdate(int i) {
                mNetStatus = FaceDetectUtil.FACE_NET_UNFINISH;
                Log.d(TAG, "onUpdate: ");
            }

            @Override
            public void onFailed(Throwable throwable) {
                Log.d(TAG, "onFailed: ", throwable);
                mNetStatus = FaceDetectUtil.FACE_NET_FAIL;
            }
        });
    }

    /**
     * Adds FACE_SIMILARITY, FACE_FEATURE_STORED when the pass check and database update both
     * succeed, and FACE_NET_STATUS. Once the net exists, the status becomes collected or
     * uncollected depending on whether any features were gathered; otherwise it keeps the value
     * from prepareNet. A null response or data, or any exception, finishes with an empty string.
     */
    private void processIdentifyData(UniformResponseDo uniformResponseDo) {
        try {
            if (uniformResponseDo != null) {
                if (uniformResponseDo.data != null) {
                    uniformResponseDo.data.put("FACE_SIMILARITY", mScore);
                    String indentifyCheck = uniformResponseDo.data.getString("IDENTIFY_CHECK");
                    if (IDENTIFY_CHECK_PASS.equals(indentifyCheck)) {
                        boolean isUpdateFaceSuccess = FaceDetectUtil.updateFaceDatabase(this);
                        if (isUpdateFaceSuccess) {
                            uniformResponseDo.data.put("FACE_FEATURE_STORED", true);
                            Log.d(TAG, "FACE_FEATURE_STORED");
                        }
                    }
                    if (mForwardNet != null) {
                        mNetStatus = mFeatureSet.isEmpty() ? FaceDetectUtil.FACE_NET_UNCOLLECT : FaceDetectUtil.FACE_NET_COLLECTED;
                    }
                    uniformResponseDo.data.put("FACE_NET_STATUS", mNetStatus);
                    finishWithValue(uniformResponseDo.data.toJSONString());
                    Log.d(TAG, "identifyCheck,similarityScore: " + indentifyCheck + "," + mScore);
                    return;
                }
            }
        } catch (Exception ex) {
            Log.d(TAG, "processIdentifyData: ", ex);
        }
        finishWithValue("");
    }

    /**
     * Reports to the static callback, if one is still set, before finishing.
     */
    private void finishWithValue(String result) {
        if (null != _callback) {
            _callback.action(result);
        }
        finish();
    }

    /**
     * Clearing the static callback after finishing keeps a later finish from reaching a caller
     * that has already been answered.
     */
    @Override
    public void finish() {
        super.finish();
        _callback = null;
    }

    /**
     * mFailedCount is never reset here, so every failure after the first only shows a toast.
     */
    private void checkError(String errMsg) {
        // 工服验证不合格
        ++mFailedCount;
        if (mFailedCount < 2) {
            showCheckFailedDialog();
        } else {
            showToast(errMsg);
        }
    }

    /**
     * Created lazily and cancelable, so the user can dismiss it while the upload or check is still
     * running.
     */
    private void showLoading() {
        if (null == mLoadingDialog) {
            mLoadingDialog = new LoadingProgressDialog(this);
            mLoadingDialog.setCancelable(true);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    private void hideLoading() {
        if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Stays unfinished until prepareNet's listener reports success or failure.
     */
    private int mNetStatus = FaceDetectUtil.FACE_NET_UNFINISH;

    /**
     * Builds a preview callback that detects the first face in each frame, checks liveness, and
     * collects recognition features. The callback is attached inside the lambda passed to
     * askPermission for camera and storage.
     */
    private void initFaceDetection() {
        CameraPreview.PreviewCallback callback = new CameraPreview.PreviewCallback() {
            @Override
            public void onGetPreviewOptimalSize(int previewWidth, int previewHeight, int angle, int displayOrientation) {
                deviceAsRotateAngle = displayOrientation;
            }

            @Override
            public void onPreviewFrame(byte[] nv21, int width, int height, int cameraDisplayOrientation) {
                // Frames are skipped until the net is ready and while the preview is missing.
                if (mForwardNet == null || mCameraPreview == null) return;
                // Adding 360 keeps the front camera value non-negative before the modulo. With
                // rotateDegree 0, a front camera at 270 gives (270+360-0)%360 = 270, and a back
                // camera at 90 gives 90.
                int rotation = (mCameraPreview.isFrontCamera() ?
                        cameraDisplayOrientation + 360 - rotateDegree :  // 前置摄像头
                        cameraDisplayOrientation + rotateDegree   // 后置摄像头
                ) % 360;

                FaceDetectionReport[] facesInfo = mForwardNet.inference(nv21, width, height, rotation, 4084L, 0, AliNNFlipType.FLIP_NONE, true, null);
                int trueWidth = width;
                int trueHeight = height;
                // A 90 or 270 degree rotation makes the upright image's sides swap. For example, a
                // 640x480 frame becomes width 480 and height 640.
                if (rotation == 90 || rotation == 270) {
                    int temp = trueWidth;
                    trueWidth = trueHeight;
                    trueHeight = temp;
                }
                if (facesInfo != null && facesInfo.length > 0) {
                    // Only the first detected face is mapped back with transformDetectResult and
                    // used below.
                    FaceDetectionReport faceDetectionReport = mForwardNet.transformDetectResult(trueHeight, trueWidth, facesInfo[0], rotation, AliNNFlipType.FLIP_NONE);
                    boolean isLive = true;
                    String faceLivenessInfo;
                    if (mConfig.supportFaceLiveness) {
                        faceLivenessInfo = mForwardNet.inferenceFaceLiveness(nv21, FaceDetectionNet.FacePixelFormat.FACE_PIXEL_FORMAT_NV21, width, height, faceDetectionReport);
                        // The liveness string is read as two underscore-separated parts, with a
                        // first part of 0 meaning live. Any other shape leaves isLive true.
                        String[] split = faceLivenessInfo.split("_");
                        if (split.length == 2) {
                            isLive = Integer.parseInt(split[0]) == 0;
                        }
                        Log.d(TAG, "faceLivenessInfo:" + faceLivenessInfo);
                    }

                    if (mConfig.supportFaceRecognition && isLive) {
                        // Recognition reads the same NV21 buffer as luminance only, since NV21
                        // stores its Y plane first.
                        float[] featureResults = mForwardNet.inferenceFaceRecognition(nv21, FaceDetectionNet.FacePixelFormat.FACE_PIXEL_FORMAT_Y, width, height, faceDetectionReport);
                        // After 100 entries, frames are still inferred but their features are
                        // discarded.
                        if (mFeatureSet.size() < LIMIT_SIZE) {
                            mFeatureSet.add(featureResults);
                        }
                        Log.d(TAG, "feature");
                    }
                }
            }
        };

        PermissionUtils.askPermission(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10, () -> mCameraPreview.setPreviewCallback(callback));
    }

    /**
     * Upper bound on the feature vectors kept in mFeatureSet.
     */
    private static final int LIMIT_SIZE = 100;
}
