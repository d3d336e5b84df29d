/*
 * Runs a liveness check for a JS bridge call and sends the outcome back to the page through
 * mWVCallBack. rpApiImpl binds a remote service through LivenessServiceHelper. Once the service is
 * connected, livenessImpl turns the call's JSON params into a Bundle of options and calls process
 * on the AIDL service with an IAuthCallback. On success, each returned image path is stored in
 * RPPhotoCache under the returned key and reported as an id plus a virtual URL, grouped per action
 * by getMovementJson. Errors reach the page as a numeric errorMsg, and "doRecord" messages are
 * forwarded to RPEasyTrack.
 */
package com.alibaba.security.rp.jsbridge;

import android.os.Bundle;
import android.os.RemoteException;
import android.taobao.windvane.jsbridge.WVResult;
import android.util.Log;

import com.alibaba.security.biometrics.aidl.IAuthCallback;
import com.alibaba.security.rp.track.RPEasyTrack;
import com.alibaba.security.rp.utils.ILivenessServiceConnCallback;
import com.alibaba.security.rp.utils.LivenessDataUtils;
import com.alibaba.security.rp.utils.LivenessServiceHelper;
import com.alibaba.security.rp.utils.RPPhotoCache;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活体jsbridge
 *
 */
public class LivenessAidlApi extends RPJSApi {

    private static final String TAG = LivenessAidlApi.class.getSimpleName();

    /**
     * Cancel code sent by the service on this platform; onError replaces it with
     * IOS_CANCEL_LIVNENNES so the page sees one cancel code on every platform.
     */
    private static final int ANDROID_CANCEL_LIVENESS = 159;
    private static final int IOS_CANCEL_LIVNENNES = 100;

    /**
     * Bundle keys for the service's result. onSuccess requires the key entry, the quality image
     * entry and all four action image entries; the two action type keys are not checked.
     */
    public static String FIELD_FACELIVENESS_KEY = "k";
    public static String FIELD_FACELIVENESS_QUALITYIMG_PATH = "qp";
    public static String FIELD_FACELIVENESS_ACT1_IMG1_PATH = "a1p1";
    public static String FIELD_FACELIVENESS_ACT1_IMG2_PATH = "a1p2";
    public static String FIELD_FACELIVENESS_ACT2_IMG1_PATH = "a2p1";
    public static String FIELD_FACELIVENESS_ACT2_IMG2_PATH = "a2p2";
    public static String FIELD_FACELIVENESS_ACT1_TYPE = "a1t";
    public static String FIELD_FACELIVENESS_ACT2_TYPE = "a2t";
    /**
     * connectService and getAuthAidlService share this helper's connection, so process can only be
     * called between connecting and disconnecting.
     */
    LivenessServiceHelper livnessServiceHelper = new LivenessServiceHelper();

    /**
     * Always returns true, because the result arrives later through the callback; a failed bind is
     * reported at once with mWVCallBack.error().
     */
    @Override
    protected boolean rpApiImpl(final String params) {
        boolean bConnectResult = livnessServiceHelper.connectService(new ILivenessServiceConnCallback() {
            @Override
            public void onConnection() {
                Log.i(TAG, "linveness service connected.");
                // livenessImpl runs before the unbind, so getAuthAidlService still returns the
                // bound service; the disconnect happens as soon as process returns.
                livenessImpl(params);
                livnessServiceHelper.disConnectService();
            }

            @Override
            public void onDisConnection() {
            }
        });

        // 绑定服务失败时主动回调前端进行错误处理
        if (!bConnectResult) {
            mWVCallBack.error();
            Log.i(TAG, "linveness connect Service error.");
        }

        return true;
    }

    /**
     * Reads three optional fields, each in its own try, so a missing or mistyped field keeps its
     * default without affecting the others. Example: params {"showTip":1} gives poseDetectInterval
     * 0, no KEY_USERNAME and STEP_NAV true; params that are not valid JSON keep all defaults.
     */
    private void livenessImpl(String params) {
        int poseDetectInterval = 0;
        String userName = null;
        boolean bShowTip = true;
        int showTip = 0;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(params);
        } catch (JSONException e1) {
            e1.printStackTrace();
            jsonObject = null;
        }

        if (jsonObject != null) {
            try {
                poseDetectInterval = jsonObject.getInt("poseDetectInterval");
            } catch (JSONException e) {
            }

            try {
                userName = jsonObject.getString("userName");
            } catch (JSONException e) {
            }

            try {
                showTip = jsonObject.getInt("showTip");
            } catch (JSONException e) {
            }
        }

        Bundle livnessParams = new Bundle();
        livnessParams.putFloat("KEY_ACTIVE_ACTION_THRESHOLD", 1.2f);
        livnessParams.putFloat("KEY_NOTACTIVE_ACTION_THRESHOLD", 1.2f);
        // This value is replaced further down, because a later put under the same key overwrites
        // it with the showTip result.
        livnessParams.putBoolean("STEP_NAV", false);
        livnessParams.putInt("KEY_SENSORDATA_INTERVALS", poseDetectInterval);

        Log.i(TAG, "set poseDetectInterval to liveness:" + poseDetectInterval);

        livnessParams.putBoolean("SHOW_CHECK_DIALOG", true);

        if (userName != null) {
            livnessParams.putString("KEY_USERNAME", userName);
        }

        // Any nonzero value turns tips on, so 2 gives true; a missing field leaves 0, which gives
        // false.
        bShowTip = (showTip != 0);
        livnessParams.putBoolean("STEP_NAV", bShowTip);

        try {
            livnessServiceHelper.getAuthAidlService().process(0, livnessParams, new IAuthCallback.Stub() {
                @Override
                public void onSuccess(Bundle resultdata) throws RemoteException {
                    Log.i(TAG, "linveness onSuccess.");

                    // Any exception inside the result handling, such as a cache or JSON failure,
                    // ends in mWVCallBack.error(), so the page always gets a reply.
                    try {

                        //客户端直接根据key存取活体计算的结果
                        if (resultdata.containsKey(FIELD_FACELIVENESS_KEY) &&
                                resultdata.containsKey(FIELD_FACELIVENESS_QUALITYIMG_PATH) &&
                                resultdata.containsKey(FIELD_FACELIVENESS_ACT1_IMG1_PATH) &&
                                resultdata.containsKey(FIELD_FACELIVENESS_ACT1_IMG2_PATH) &&
                                resultdata.containsKey(FIELD_FACELIVENESS_ACT2_IMG1_PATH) &&
                                resultdata.containsKey(FIELD_FACELIVENESS_ACT2_IMG2_PATH)) {

                            String encryptKey = resultdata.getString(FIELD_FACELIVENESS_KEY);
                            String qualityImg = resultdata.getString(FIELD_FACELIVENESS_QUALITYIMG_PATH);
                            String act1_image1 = resultdata.getString(FIELD_FACELIVENESS_ACT1_IMG1_PATH);
                            String act1_image2 = resultdata.getString(FIELD_FACELIVENESS_ACT1_IMG2_PATH);
                            String act2_image1 = resultdata.getString(FIELD_FACELIVENESS_ACT2_IMG1_PATH);
                            String act2_image2 = resultdata.getString(FIELD_FACELIVENESS_ACT2_IMG2_PATH);

                            // These keys are not part of the check above; if one is missing,
                            // Bundle.getInt returns 0.
                            int actionType1 = resultdata.getInt(FIELD_FACELIVENESS_ACT1_TYPE);
                            int actionType2 = resultdata.getInt(FIELD_FACELIVENESS_ACT2_TYPE);

                            // Each action contributes two frames, and both actions are cached with
                            // the same encryptKey.
                            String[] act1_imagePathArray = {act1_image1, act1_image2};
                            JSONObject movementJson1 = getMovementJson(encryptKey, act1_imagePathArray, actionType1);

                            String[] act2_imagePathArray = {act2_image1, act2_image2};
                            JSONObject movementJson2 = getMovementJson(encryptKey, act2_imagePathArray, actionType2);

                            WVResult wvResult = new WVResult();
                            JSONObject bigImageJson = new JSONObject();

                            //缓存 最清晰的高清大图
                            String bigImageId = RPPhotoCache.getInstance().put(qualityImg, encryptKey, mContext);
                            String bigImageUrl = RPPhotoCache.getInstance().getVirtualPath(bigImageId);
                            try {
                                bigImageJson.put("imageId", bigImageId);
                                bigImageJson.put("imageUrl", bigImageUrl);
                            } catch (JSONException e) {
                                Log.i(TAG, "linveness json parse error.");
                                e.printStackTrace();
                                mWVCallBack.error();
                                return;
                            }

                            // Result shape: bigImage {imageId, imageUrl}, plus movement_0 and
                            // movement_1, each {actionType, image_0, image_1}; if getMovementJson
                            // hit a JSON error, that entry is null.
                            wvResult.addData("bigImage", bigImageJson);
                            wvResult.addData("movement_0", movementJson1);
                            wvResult.addData("movement_1", movementJson2);

                            wvResult.setSuccess();

                            Log.i(TAG, "linveness json success.(" + wvResult.toJsonString() + ")");
                            mWVCallBack.success(wvResult);
                        } else {
                            Log.i(TAG, "linveness containsKey error");
                            mWVCallBack.error();
                        }

                    } catch (Exception e) {
                        Log.i(TAG, "liveness exception:" + e.toString());
                        mWVCallBack.error();
                    }
                }

                @Override
                public void onError(int i, Bundle bundle) throws RemoteException {
                    // Example: code 159 is sent to the page as "100"; every other code is passed
                    // through as its decimal string.
                    if (i == ANDROID_CANCEL_LIVENESS) {
                        i = IOS_CANCEL_LIVNENNES;
                    }

                    WVResult wvResult = new WVResult();
                    wvResult.addData("errorMsg", String.valueOf(i));
                    mWVCallBack.error(wvResult);

                    Log.i(TAG, "linveneess onError,errorMsg:" + String.valueOf(i));
                }

                @Override
                public void onMessage(String type, Bundle bundle) throws RemoteException {
                    // Only "doRecord" messages are traced; each bundle entry is copied into a map
                    // for RPEasyTrack, and a null bundle is ignored.
                    if ("doRecord".equals(type)) {
                        HashMap<String, Object> mapLiveness = new HashMap<String, Object>();
                        if (bundle != null) {
                            for (String keyItem : bundle.keySet()) {
                                mapLiveness.put(keyItem, bundle.get(keyItem));
                            }
                            RPEasyTrack.livenessTrace(mapLiveness);
                            Log.i(TAG, "linveneess onTrace");
                        }
                    }
                }
            });

        } catch (Exception e) {
            // Reached when getting the service or calling process throws, for example with a
            // RemoteException; the page is then told the call failed.
            Log.i(TAG, "linveneess onProcess error");
            mWVCallBack.error();
        }
    }

    /**
     * Caches each path under encryptKey and builds {actionType, image_0, image_1, …}, numbering
     * images by their array index. actionType is written on every pass with the same value. On a
     * JSONException the whole object is dropped and null is returned.
     */
    private JSONObject getMovementJson(String encryptKey, String[] imagePathArray, int actionType) {
        JSONObject movementJson = new JSONObject();

        String mActionType = LivenessDataUtils.getActionType(actionType);

        for (int i = 0; i < imagePathArray.length; i++) {
            JSONObject imageJson = new JSONObject();
            String imageId = RPPhotoCache.getInstance().put(imagePathArray[i], encryptKey, mContext);
            String imageUrl = RPPhotoCache.getInstance().getVirtualPath(imageId);
            try {
                imageJson.put("imageId", imageId);
                imageJson.put("imageUrl", imageUrl);
                movementJson.put("actionType", mActionType);
                movementJson.put("image_" + i, imageJson);
            } catch (JSONException e) {
                e.printStackTrace();
                movementJson = null;
                break;
            }
        }

        return movementJson;
    }
}
