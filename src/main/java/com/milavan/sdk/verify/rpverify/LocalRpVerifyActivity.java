/*
 * Runs a face check on a captured photo and returns a JSON string through the shared callback,
 * either entirely on the device or through a server request. On create the activity prepares a
 * FaceDetectionNet asynchronously. Once the net is ready, a face photo saved earlier for the
 * personal user is turned into a reference feature. When a photo is used, usePic extracts its
 * feature and scores it against that reference. With a reference the result is finished locally;
 * without one the photo is uploaded and sent in the checkItem submit request, and an answer with
 * IDENTIFY_CHECK_BY_FACE set to "1" saves the photo as the reference for later runs.
 */
package com.milavan.sdk.verify.rpverify;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.cs.auth.model.UniformResponseDo;
import com.milavan.one.hybrid.common.base.IAction;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.LocationUtils;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.multi.operate.R;
import com.milavan.sdk.verify.VerifyManager;
import com.milavan.wireless.common.service.account.Session;
import com.milavan.wireless.common.service.account.User;
import com.milavan.wireless.locus.SimpleLocation;
import com.taobao.android.alinnkit.intf.NetPreparedListener;
import com.taobao.android.alinnkit.net.FaceDetectionNet;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class LocalRpVerifyActivity extends BaseLocalRpVerifyActivity {
    private static final String TAG = "LocalRpVerifyActivity";
    private static final String PAGE = "LocalRpVerifyActivity";
    private static final String KEY_TITLE = "title";
    private static final String KEY_TICKET_ID = "ticket";
    // face feature
    float[] mAuthorizedFaceFeature = null;
    /**
     * Set only by the prepareNet success callback and released in onDestroy; it stays null if
     * preparation fails, which makes extraFeature return null.
     */
    private FaceDetectionNet mImageNet;
    /**
     * Feature of the latest captured photo, or null when no face was found or the net was not
     * ready.
     */
    private float[] mFeature;

    /**
     * The callback is stored in a static field before the activity starts, so all instances share
     * it and a later start call replaces the earlier callback.
     */
    public static void start(Context context, String title, String ticketId, IAction<String> callback) {
        Intent intent = new Intent(context, LocalRpVerifyActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_TICKET_ID, ticketId);

        _callback = callback;

        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_local_rp_verify;
    }

    @Override
    void initData() {
        Intent intent = getIntent();
        // A missing intent leaves mTitle unchanged.
        if (intent != null) {
            mTitle = intent.getStringExtra(KEY_TITLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        User personalUser = CourierSDK.instance().accountService().userInfo("type_session_person");
        String nickName = personalUser == null || personalUser.getName() == null ? "" : personalUser.getName();
        SpannableString spannableString = new SpannableString("请" + nickName + "本人进行人脸识别");
        // The span runs from index 1 to length + 1, which covers exactly the nickname after the
        // one-character prefix: a 3-character name is colored over [1, 4), and an empty name gives
        // a zero-width span [1, 1).
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#003CFF")), 1, nickName.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        TextView tips = findViewById(R.id.tvTips);
        tips.setText(spannableString);
        // Called last; the net becomes usable only in the async success callback, so a photo used
        // before that scores 0 and takes the upload route.
        prepareImageNet();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mImageNet) {
            mImageNet.release();
        }
    }

    @Override
    void usePic() {
        // 获取特征
        mFeature = LocalVerifyUtil.extraFeature(mPicPath, mImageNet);
        // 计算相似度
        if (mFeature != null && mAuthorizedFaceFeature != null) {
            // Both features come from mImageNet, but the similarity is computed by mForwardNet,
            // which the base class holds.
            mScore = this.mForwardNet.faceRecognitionSimilarity(mAuthorizedFaceFeature, mFeature);
        } else {
            // A missing feature on either side (no face in the photo, no saved reference, or the
            // net not ready) forces a score of 0.
            mScore = 0;
        }

        mCurrentStatus = Status.Checking;
        refreshUI();
        showLoading();

        // 本地没有验证局部，本次请求服务端校验
        if (mAuthorizedFaceFeature != null) {
            // A reference exists, so the result is built from an empty object and finished without
            // any network call; HAS_AUTHORIZED_FEATURE will be 1.
            processLocalVerifyData(new JSONObject());
        } else {
            // 上传照片翻译成url
            uploadImage(mPicPath, picUrl -> {
                if (!TextUtils.isEmpty(picUrl)) {
                    // 身份识别
                    checkResult(picUrl);
                } else {
                    // When the URL is empty the loading view is hidden but the activity stays open
                    // with no result delivered, unlike a server failure, which finishes it.
                    showToast("图片上传失败");
                    hideLoading();
                    CNStatisticHelper.customHit(PAGE, "upload_image_fail");
                }
            });
        }
    }

    /**
     * Builds the submit parameters from the company user, the personal user and the personal
     * session, posts them, and hands the answer to processIdentifyData.
     */
    private void checkResult(String url) {
        User cpUser = CourierSDK.instance().accountService().userInfo("type_session_default");
        User personalUser = CourierSDK.instance().accountService().userInfo("type_session_person");
        Session personSession = CourierSDK.instance().accountService().session("type_session_person");
        // Without both sessions and the person's session the request cannot be built; the screen
        // closes with an empty result, as on back.
        if (cpUser == null || personalUser == null || personSession == null) {
            hideLoading();
            finishWithValue("");
            return;
        }
        SimpleLocation location = LocationUtils.getLatestLocation(this);
        // Without a location fix both coordinates are sent as empty strings; otherwise they are
        // the numbers in string form.
        String latitude = null == location ? "" : location.getLatitude() + "";
        String longitude = null == location ? "" : location.getLongitude() + "";
        Map<String, String> param = new HashMap<>();
        param.put("picURL", url);
        param.put("personalUserId", personalUser.getUserId());
        param.put("personalSession", personSession.getSession());
        param.put("cpCode", cpUser.getCpCode());
        param.put("enterpriseId", cpUser.getUserId());
        param.put("cpExecuteUserId", cpUser.getUserId());
        param.put("latitude", latitude);
        param.put("longitude", longitude);
        param.put("personalCode", personalUser.getUserId());
        param.put("cpExecuteCode", cpUser.getUserId());
        // The voice check is reduced to "1" or "0" from isVprPass called with null arguments.
        String voiceResult = VerifyManager.getInstance().getVerifyService(this, personalUser.getUserId()).isVprPass(null, null) ? "1" : "0";
        param.put("voiceCheckResult", voiceResult);
        // 默认为 true
        param.put("skipClothesCheck", "true");
        CNMtopRequest.Builder builder = new CNMtopRequest.Builder();
        builder.setApi("mtop.milavan.tdpower.checkItem.submit").
                setVersion("1.0").
                setDataParam(param).
                setNeedEcode(true);
        CNMtopRequest request = builder.build();
        CNMtopNetwork mtopNetwork = new CNMtopNetwork();
        mtopNetwork.requestData(request, UniformResponseDo.class, new ICNNetWorkResultListener<UniformResponseDo>() {
            @Override
            public void onSuccess(UniformResponseDo uniformResponseDo) {
                processIdentifyData(uniformResponseDo, personalUser.getUserId());
            }

            @Override
            public void onFail(String errorCode, String errorMessage, String errorBody) {
                // A failure finishes with the raw error message as the result, not a JSON string.
                hideLoading();
                finishWithValue(errorMessage);
            }
        });
    }

    private void processIdentifyData(UniformResponseDo uniformResponseDo, String userId) {
        // When the response or its data is null, nothing here runs.
        if (null != uniformResponseDo && null != uniformResponseDo.data) {
            // processLocalVerifyData adds the local keys to this same data object and finishes
            // with it, so the save below runs after the result has been delivered.
            this.processLocalVerifyData(uniformResponseDo.data);
            com.alibaba.fastjson.JSONObject identifyData = uniformResponseDo.data;
            // Only the value "1" saves the current photo, which initAuthorizedFeatures loads as
            // the reference on the next run for this user.
            if ("1".equals(identifyData.getString("IDENTIFY_CHECK_BY_FACE"))) {
                // 保存授权人脸到本地
                LocalVerifyUtil.saveAuthorizedFace(this, mPicPath, userId);
            }
        }
    }

    /**
     * Adds the local scores to the given data and finishes with its JSON text; FACE_LIVENESS and
     * HAS_AUTHORIZED_FEATURE are written as 1 or 0.
     */
    private void processLocalVerifyData(JSONObject data) {
        hideLoading();
        data.put("FACE_SIMILARITY", mScore);
        data.put("FACE_COUNT", mFaceCount);
        data.put("FACE_LIVENESS", mFaceLiveness ? 1 : 0);
        data.put("HAS_AUTHORIZED_FEATURE", mAuthorizedFaceFeature != null ? 1 : 0);
        finishWithValue(data.toJSONString());
    }

    private void prepareImageNet() {
        // An earlier net is released before a new one replaces it.
        if (null != mImageNet) {
            mImageNet.release();
            mImageNet = null;
        }

        FaceDetectionNet.FaceCreateConfig config = new FaceDetectionNet.FaceCreateConfig();
        // Image mode with recognition enabled, because extraFeature runs detection and then
        // inferenceFaceRecognition on still photos.
        config.mode = FaceDetectionNet.FaceDetectMode.SCOPE_DETECT_MODE_IMAGE;
        config.supportFaceRecognition = true;

        FaceDetectionNet.prepareNet(this, mLocalModels, config, "DC4S4I1azFB03Yzr1Z73qZ4kdcw32rFqbs5RK2upNNpW+fn64ih4jXYTM7foKLoFKn0HdaTX1KH04vBHPlXIAYIWGXs/XmUo5bLg6UUtGEo=", new NetPreparedListener<FaceDetectionNet>() {
            @Override
            public void onSucceeded(FaceDetectionNet faceDetectionNet) {
                // The net is stored before initAuthorizedFeatures runs, because extraFeature
                // returns null for a null net.
                mImageNet = faceDetectionNet;
                initAuthorizedFeatures();
                Log.d(TAG, "forward_net_success");
            }

            @Override
            public void onProgressUpdate(int i) {
                Log.d(TAG, "onUpdate: ");

            }

            @Override
            public void onFailed(Throwable throwable) {
                // A failure is only logged; mImageNet stays null, so each later photo scores 0 and
                // goes to the server.
                Log.d(TAG, "onFailed: ", throwable);

            }
        });
    }

    /**
     * Called from the net's success callback; turns the saved reference photo of the personal user
     * into mAuthorizedFaceFeature.
     */
    public void initAuthorizedFeatures() {
        // 获取已保存的人脸
        User personalUser = CourierSDK.instance().accountService().userInfo("type_session_person");
        // Without a personal user there is no saved face to load, as onCreate allows for.
        if (personalUser == null) {
            return;
        }
        // getRpFaceFile also creates the user's directory if it is missing.
        File authorizedFaceFile = LocalVerifyUtil.getRpFaceFile(this, personalUser.getUserId());
        if (!authorizedFaceFile.exists()) {
            return;
        }
        String authorizedFacePath = authorizedFaceFile.getAbsolutePath();
        // Stays null if no face is detected in the saved photo.
        this.mAuthorizedFaceFeature = LocalVerifyUtil.extraFeature(authorizedFacePath, mImageNet);
    }
}
