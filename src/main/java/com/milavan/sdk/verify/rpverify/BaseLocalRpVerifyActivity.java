package com.milavan.sdk.verify.rpverify;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.android.log.CNLog;
import com.milavan.cs.auth.utils.FaceDetectUtil;
import com.milavan.cs.auth.utils.PermissionUtils;
import com.milavan.one.hybrid.common.base.IAction;
import com.milavan.sdk.camera.CameraPreview;
import com.milavan.sdk.common.model.CNCallback;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.util.UploadUtils;
import com.milavan.sdk.common.weex.base.RequestListener;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.common.widget.LoadingProgressDialog;
import com.milavan.sdk.multi.operate.R;
import com.milavan.sdk.operateMsg.BaseActivity;
import com.taobao.android.alinnkit.core.AliNNFlipType;
import com.taobao.android.alinnkit.entity.FaceDetectionReport;
import com.taobao.android.alinnkit.intf.NetPreparedListener;
import com.taobao.android.alinnkit.net.FaceDetectionNet;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The face-check screens' common part: camera preview with live face detection (face count,
 * liveness and face features gathered from the preview frames), taking and retaking the photo,
 * uploading it, the loading state, and handing the result to the caller's callback when the
 * screen closes. Subclasses read their extras in initData and decide what a taken photo is used
 * for in usePic.
 */
public abstract class BaseLocalRpVerifyActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "BaseLocalRpVerify";
    private static final String AUTH_CODE = "YOUR_ALINN_AUTH_CODE";
    private static final int LIMIT_SIZE = 100;

    enum Status {
        TakingPhoto,
        TakePhotoDone,
        Checking
    }

    /** The caller's result callback; one screen at a time, cleared when the screen finishes. */
    protected static IAction<String> _callback;

    protected Status mCurrentStatus = Status.TakingPhoto;
    protected String mTitle;
    protected String mPicPath;
    protected float mScore;
    protected FaceDetectionNet mForwardNet;
    protected Map<String, String> mLocalModels;
    protected final Set<float[]> mFeatureSet = new HashSet<>();
    /** Whether the last detected face was live. */
    protected boolean mFaceLiveness;
    /** How many faces the last analysed frame held. */
    protected int mFaceCount;
    /** 0 preparing, 1 ready, 2 failed; 3 or 4 once a result is reported (no features / features). */
    protected int mNetStatus = FaceDetectUtil.FACE_NET_UNFINISH;

    private final FaceDetectionNet.FaceCreateConfig mConfig = new FaceDetectionNet.FaceCreateConfig();
    private CameraPreview mCameraPreview;
    private LinearLayout mParentTake;
    private LinearLayout mParentUse;
    private LoadingProgressDialog mLoadingDialog;

    abstract void initData();

    abstract void usePic();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        mLocalModels = RpVerifyHelper.prepareModel(this);
        mCameraPreview = findViewById(R.id.cp_view);
        mParentTake = findViewById(R.id.lly_take);
        ImageView takePicture = mParentTake.findViewById(R.id.iv_take_picture);
        mParentUse = findViewById(R.id.lly_use);
        TextView retry = mParentUse.findViewById(R.id.tv_back);
        TextView use = mParentUse.findViewById(R.id.tv_use);
        TextView title = findViewById(R.id.titleTextView);
        if (!TextUtils.isEmpty(mTitle)) {
            title.setText(mTitle);
        }
        takePicture.setOnClickListener(this);
        retry.setOnClickListener(this);
        use.setOnClickListener(this);
        findViewById(R.id.backButton).setOnClickListener(v -> finishWithValue(""));
        prepareNet();
        initFaceDetection();
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
        if (mCameraPreview != null) {
            mCameraPreview.destroy();
        }
        if (mForwardNet != null) {
            mForwardNet.release();
            mForwardNet = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_take_picture) {
            takePic();
        } else if (id == R.id.tv_back) {
            mCurrentStatus = Status.TakingPhoto;
            refreshUI();
        } else if (id == R.id.tv_use) {
            usePic();
        }
    }

    protected void takePic() {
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

    protected void refreshUI() {
        switch (mCurrentStatus) {
            case TakingPhoto:
                mCameraPreview.rePreview();
                mParentTake.setVisibility(View.VISIBLE);
                mParentUse.setVisibility(View.GONE);
                break;
            case TakePhotoDone:
                mParentTake.setVisibility(View.GONE);
                mParentUse.setVisibility(View.VISIBLE);
                break;
            case Checking:
                mParentTake.setVisibility(View.GONE);
                mParentUse.setVisibility(View.GONE);
                break;
        }
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingProgressDialog(this);
            mLoadingDialog.setCancelable(true);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /** Uploads the photo; the callback gets its remote URL, or null when the upload failed. */
    protected void uploadImage(String imagePath, CNCallback<String> callback) {
        if (!StringUtil.isNotBlank(imagePath)) {
            callback.call(null);
            return;
        }
        if (imagePath.startsWith("file://")) {
            imagePath = imagePath.replace("file://", "");
        }
        UploadUtils.uploadPhoto(this, imagePath, "sop-img", new RequestListener() {
            @Override
            public void onResponse(CNWXResponse response) {
                String remoteFilePath = null;
                try {
                    if (response != null && response.success && response.data instanceof Map) {
                        remoteFilePath = (String) ((Map<?, ?>) response.data).get("remoteFilePath");
                    }
                } catch (Exception e) {
                    CNLog.e(e.toString());
                }
                callback.call(remoteFilePath);
            }
        }, true);
    }

    /** Hands the result (empty when the user gave up) to the caller and closes the screen. */
    protected void finishWithValue(String result) {
        if (_callback != null) {
            _callback.action(result);
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        _callback = null;
    }

    @Override
    public void onBackPressed() {
        finishWithValue("");
    }

    private void prepareNet() {
        mConfig.supportFaceRecognition = true;
        mConfig.supportFaceLiveness = true;
        FaceDetectionNet.prepareNet(this, mLocalModels, mConfig, AUTH_CODE, new NetPreparedListener<FaceDetectionNet>() {
            @Override
            public void onSucceeded(FaceDetectionNet faceDetectionNet) {
                mForwardNet = faceDetectionNet;
                mNetStatus = FaceDetectUtil.FACE_NET_SUCCESS;
            }

            @Override
            public void onProgressUpdate(int i) {
                mNetStatus = FaceDetectUtil.FACE_NET_UNFINISH;
            }

            @Override
            public void onFailed(Throwable throwable) {
                Log.d(TAG, "onFailed: ", throwable);
                mNetStatus = FaceDetectUtil.FACE_NET_FAIL;
            }
        });
    }

    private void initFaceDetection() {
        CameraPreview.PreviewCallback callback = new CameraPreview.PreviewCallback() {
            @Override
            public void onGetPreviewOptimalSize(int previewWidth, int previewHeight, int angle, int displayOrientation) {
            }

            @Override
            public void onPreviewFrame(byte[] nv21, int width, int height, int cameraDisplayOrientation) {
                if (mForwardNet == null || mCameraPreview == null) {
                    return;
                }
                int rotation = (mCameraPreview.isFrontCamera() ? cameraDisplayOrientation + 360 : cameraDisplayOrientation) % 360;
                FaceDetectionReport[] faces = mForwardNet.inference(nv21, width, height, rotation, 4084L, 0,
                        AliNNFlipType.FLIP_NONE, true, null);
                mFaceCount = faces == null ? 0 : faces.length;
                if (mFaceCount == 0) {
                    return;
                }
                FaceDetectionReport report = mForwardNet.transformDetectResult(width, height, faces[0], rotation,
                        AliNNFlipType.FLIP_NONE);
                boolean isLive = true;
                String liveness = mForwardNet.inferenceFaceLiveness(nv21,
                        FaceDetectionNet.FacePixelFormat.FACE_PIXEL_FORMAT_NV21, width, height, report);
                String[] split = liveness == null ? new String[0] : liveness.split("_");
                if (split.length == 2) {
                    isLive = Integer.parseInt(split[0]) == 0;
                }
                mFaceLiveness = isLive;
                if (isLive && mFeatureSet.size() < LIMIT_SIZE) {
                    mFeatureSet.add(mForwardNet.inferenceFaceRecognition(nv21,
                            FaceDetectionNet.FacePixelFormat.FACE_PIXEL_FORMAT_Y, width, height, report));
                }
            }
        };
        PermissionUtils.askPermission(this, new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10, () -> mCameraPreview.setPreviewCallback(callback));
    }
}
