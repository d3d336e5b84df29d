/*
 * Takes a face photo and returns a JSON result with no server-side face check. The score comes
 * from FaceDetectUtil, using the base class's mForwardNet and mFeatureSet. The photo is uploaded
 * only to obtain its URL, and a voice check result is added when a personal user is known. The
 * type extra chooses between a uniform hint and a nickname prompt. takePic refuses a photo unless
 * a live face was detected; usePic then scores, uploads and finishes through processIdentifyData.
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
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.milavan.cs.auth.utils.FaceDetectUtil;
import com.milavan.one.hybrid.common.base.IAction;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.multi.operate.R;
import com.milavan.sdk.verify.VerifyManager;
import com.milavan.wireless.common.service.account.User;

import java.util.HashMap;
import java.util.Map;

public class PureLocalRpVerifyActivity extends BaseLocalRpVerifyActivity {
    /**
     * Values of the type extra; any value other than TYPE_UNIFORM, including null, shows the
     * nickname prompt.
     */
    public static final String TYPE_UNIFORM = "uniform";
    public static final String TYPE_RP = "rp";
    private static final String TAG = "PureLocalRpVerifyActivity";
    private static final String PAGE = "PureLocalRpVerifyActivity";
    private static final String KEY_TITLE = "title";
    private static final String KEY_TYPE = "type";
    /**
     * initData replaces this default with the extra, which can be null.
     */
    private String mType = TYPE_RP;


    /**
     * The callback is stored statically before starting, so the latest start call owns it.
     */
    public static void start(Context context, String title, String type, IAction<String> callback) {
        Intent intent = new Intent(context, PureLocalRpVerifyActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_TYPE, type);
        _callback = callback;
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_pure_local_rp_verify;
    }

    @Override
    void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mTitle = intent.getStringExtra(KEY_TITLE);
            mType = intent.getStringExtra(KEY_TYPE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHintView();
    }

    private void initHintView() {
        TextView tips = findViewById(R.id.tvTips);
        View logo = findViewById(R.id.iv_logo);
        View uniformHint = findViewById(R.id.tv_uniform_hint);
        if (TYPE_UNIFORM.equals(mType)) {
            // 展示工作服信息
            logo.setVisibility(View.VISIBLE);
            uniformHint.setVisibility(View.VISIBLE);
            tips.setVisibility(View.GONE);
        } else {
            User personalUser = CourierSDK.instance().accountService().userInfo("type_session_person");
            String nickName = personalUser == null || personalUser.getName() == null ? "" : personalUser.getName();
            SpannableString spannableString = new SpannableString("请" + nickName + "本人进行人脸识别");
            // Colors only the nickname, from index 1 up to its length plus 1.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#003CFF")), 1, nickName.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tips.setText(spannableString);
            tips.setVisibility(View.VISIBLE);
            logo.setVisibility(View.GONE);
            uniformHint.setVisibility(View.GONE);
        }
    }

    @Override
    protected void takePic() {
        // 未检测到人脸时，提示重新拍照并打点
        if (!mFaceLiveness || mFaceCount == 0) {
            showToast("未检测到人脸，请重新拍照");
            Map<String, String> params = new HashMap<>();
            params.put("faceliveness", mFaceLiveness ? "1" : "0");
            params.put("faceCount", mFaceCount + "");
            CNStatisticHelper.customHit(PAGE, "checkResult", params);
            return;
        }

        super.takePic();
    }

    @Override
    void usePic() {
        // The score is computed before the upload, so it is ready when the URL arrives.
        this.mScore = FaceDetectUtil.getScoreAndUpdateCache(this, this.mForwardNet, this.mFeatureSet);
        mCurrentStatus = Status.Checking;
        refreshUI();
        showLoading();

        uploadImage(mPicPath, picUrl -> {
            if (!TextUtils.isEmpty(picUrl)) {
                processIdentifyData(picUrl);
            } else {
                showToast("图片上传失败");
                // An upload failure hides the loading view but keeps the screen open with no
                // result delivered.
                hideLoading();
                CNStatisticHelper.customHit(PAGE, "upload_image_fail");
            }
        });
    }

    private void processIdentifyData(String url) {
        JSONObject data = new JSONObject();
        hideLoading();
        data.put("PIC_URL", url);
        data.put("FACE_SIMILARITY", mScore);
        data.put("FACE_COUNT", mFaceCount);
        data.put("FACE_LIVENESS", mFaceLiveness ? 1 : 0);
        // mNetStatus is recomputed only when mForwardNet exists; otherwise the value it already
        // holds is reported.
        if (null != mForwardNet) {
            // An empty feature set reports FACE_NET_UNCOLLECT and a non-empty one reports
            // FACE_NET_COLLECTED.
            mNetStatus = mFeatureSet.isEmpty() ? FaceDetectUtil.FACE_NET_UNCOLLECT : FaceDetectUtil.FACE_NET_COLLECTED;
        }
        data.put("FACE_NET_STATUS", mNetStatus);
        // 添加声音识别
        User user = CourierSDK.instance().accountService().userInfo("type_session_person");
        // Without a personal user id, VOICE_CHECK_RESULT is left out of the JSON rather than sent
        // as "0".
        if (user != null && user.getUserId() != null) {
            String voiceResult = VerifyManager.getInstance().getVerifyService(this, user.getUserId()).isVprPass(null, null) ? "1" : "0";
            data.put("VOICE_CHECK_RESULT", voiceResult);
        }

        finishWithValue(data.toJSONString());
    }
}
