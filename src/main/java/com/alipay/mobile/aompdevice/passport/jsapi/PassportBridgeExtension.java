/*
 * Bridges a JS call that reads an electronic passport chip over NFC, uploads what was read, and
 * returns the server result to the caller. readPassport checks its arguments, makes sure a
 * dynamically loaded bundle is present and calls startDiscovery, which shows a dialog, arms a
 * timeout and enables NFC foreground dispatch for IsoDep tags. A tag arriving through onNewIntent
 * is read on an IO thread with BAC keys built from the passport number, birth date and expiry
 * date, and the result is posted to MainHandler. That handler drives the dialogs and starts
 * uploadPassportData, which uploads the data and then registers the returned id through an RPC.
 * The volatile mState field, shared by the UI, IO and network threads, gates each step and is
 * reset to 0 whenever a response is sent.
 */
package com.alipay.mobile.aompdevice.passport.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.point.activity.ActivityOnNewIntentPoint;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.dynamicrelease.callback.DynamicReleaseCallback;
import com.alipay.fc.certifycenter.service.facade.gw.zfcertifycenter.PapersGwFacade;
import com.alipay.fc.certifycenter.service.model.UploadGwRequestPB;
import com.alipay.fc.certifycenter.service.model.UploadGwResultPB;
import com.alipay.mobile.antui.dialog.AUProgressDialog;
import com.alipay.mobile.aompdevice.AompDeviceResources.StringResources;
import com.alipay.mobile.aompdevice.passport.ActivityStateCallback;
import com.alipay.mobile.aompdevice.passport.AuthenticationDialog;
import com.alipay.mobile.aompdevice.passport.NfcService;
import com.alipay.mobile.aompdevice.passport.NfcServiceImpl;
import com.alipay.mobile.aompdevice.passport.PassportErrors;
import com.alipay.mobile.aompdevice.passport.PassportResponse;
import com.alipay.mobile.aomppassport.passport.BACParam;
import com.alipay.mobile.aomppassport.passport.PassportReader;
import com.alipay.mobile.common.logging.api.antevent.AntEvent;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;

import java.util.Arrays;

/**
 * 护照
 *
 */
public class PassportBridgeExtension implements ActivityOnNewIntentPoint, BridgeExtension {

    private static final String TAG = "PassportBridgeExtension";

    /**
     * NFC service
     */
    private NfcService mNfcService;

    /**
     * Main handler
     */
    private MainHandler mMainHandler;

    /**
     * NFC verify dialog
     */
    private AuthenticationDialog mAuthenticationDialog;

    /**
     * progress dialog
     */
    private AUProgressDialog mProgressDialog;

    /**
     * activity
     */
    private Activity mActivity;

    /**
     * lifecycle listener
     */
    private ActivityStateCallback mActivityPauseCallback;

    /**
     * bridgeCallBack
     */
    private BridgeCallback mBridgeCallback;

    /**
     * param passport info
     */
    private PassportInfo mPassportInfo;

    /**
     * param datagroups
     */
    private JSONArray mDataGroups;

    /**
     * param pagerID
     */
    private String mPagerID;

    /**
     * analyse info
     */
    private Pair<AntEvent.Builder, Long> mAnalyseInfo;

    /**
     * Message codes for MainHandler: UPDATE_INDICATOR animates the dialog, DISMISS_PROGRESS_DIALOG
     * hides the loading dialog, and the last three end a scan.
     */
    private static final int UPDATE_INDICATOR = 1;

    private static final int DISMISS_PROGRESS_DIALOG = 2;

    private static final int AUTH_TIME_OUT = 3;

    private static final int AUTH_SUCCESS = 4;

    private static final int AUTH_FAIL = 5;

    /**
     * State values used in this class: 0 idle, 1 waiting for a tag, 2 reading the chip, 3
     * uploading data, 4 registering the file id. Values 2 and 4 are written through the
     * DISMISS_PROGRESS_DIALOG and AUTH_SUCCESS constants. It is volatile because the IO and
     * network threads write it while the UI thread reads it.
     */
    private volatile int mState = 0;

    /**
     * Holds the three caller-supplied values that PassportReader turns into BAC keys. A new
     * instance is made on each accepted readPassport call and is read later on the IO thread.
     */
    private static final class PassportInfo {
        String passportNumber;
        String dateOfBirth;
        String expiryDate;
    }

    @Override
    public Permission permit() {
        return null;
    }

    @Override
    public void onInitialized() {
        RVLogger.d(TAG, "onInitialized");
        RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
        mNfcService = new NfcServiceImpl();
        mNfcService.init(environmentService.getApplicationContext());
        // The handler is bound to the looper of the thread running onInitialized, so every
        // MainHandler case and postDelayed runnable runs there, not on the IO or network threads
        // that post to it.
        mMainHandler = new MainHandler(Looper.myLooper());
    }

    @Override
    public void onFinalized() {
        // Lifecycle callbacks are registered on the Application, so they must be removed
        // explicitly. This is skipped when no read ever set mActivity.
        if (mNfcService == null || mActivity == null) {
            return;
        }
        mActivity.getApplication().unregisterActivityLifecycleCallbacks(mActivityPauseCallback);
    }

    /**
     * read passport
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void readPassport(@BindingParam(value = "passportNumber") String passportNumber,
                             @BindingParam(value = "dateOfBirth") String dateOfBirth,
                             @BindingParam(value = "preload") boolean preload,
                             @BindingParam(value = "expiryDate") String expiryDate,
                             @BindingParam(value = "readTip") String readTip,
                             @BindingParam(intDefault = 30, value = "timeout") int timeOut,
                             @BindingParam(intDefault = 30, value = "dataGroups") JSONArray dataGroups,
                             @BindingParam(value = "paperID") String pagerID,
                             @BindingApiContext ApiContext apiContext,
                             @BindingCallback BridgeCallback bridgeCallback) {
        // Preload only starts loading the bundle. It answers SUCCESS at once, without waiting for
        // loadBundle to finish and without touching any read state.
        if (preload) { //预加载
            if (PassportBundleUtils.isBundleExist(apiContext.getActivity())) {
                bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
            } else {
                PassportBundleUtils.loadBundle(apiContext.getActivity(), null);
                bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
            }
            return;
        }
        // All four strings are required. readTip may be empty.
        if (TextUtils.isEmpty(passportNumber) || TextUtils.isEmpty(dateOfBirth)
                || TextUtils.isEmpty(expiryDate) || TextUtils.isEmpty(pagerID)) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        // A positive state means a scan, read or upload is running, so a second call is rejected
        // with readError and the stored callback is left unchanged.
        if (mState > 0) {
            bridgeCallback.sendJSONResponse(PassportErrors.readError().toJSONObject());
            return;
        }
        // With no groups requested, the defaults dg1, dg2 and sod are read.
        if (dataGroups == null || dataGroups.size() == 0) {
            mDataGroups = new JSONArray();
            mDataGroups.add("dg1");
            mDataGroups.add("dg2");
            mDataGroups.add("sod");
        } else {
            mDataGroups = dataGroups;
        }
        // The callback is stored before the NFC checks so their errors reach this caller through
        // sendErrorResponse. The invalid-param and busy answers above reply directly and leave the
        // earlier callback in place.
        mBridgeCallback = bridgeCallback;
        if (mNfcService == null) {
            sendErrorResponse(PassportErrors.readError());
            return;
        }
        if (!mNfcService.isSupported()) {
            sendErrorResponse(PassportErrors.nfcUnsupported());
            return;
        }
        if (!mNfcService.isEnabled()) {
            sendErrorResponse(PassportErrors.nfcDisabled());
            return;
        }
        mPagerID = pagerID;
        mActivity = apiContext.getActivity();
        mProgressDialog = new AUProgressDialog(mActivity);
        mMainHandler.removeMessages(0);
        mPassportInfo = new PassportInfo();
        mPassportInfo.dateOfBirth = dateOfBirth;
        mPassportInfo.expiryDate = expiryDate;
        mPassportInfo.passportNumber = passportNumber;
        // When the bundle is missing, a loading dialog stays up until loadBundle reports back.
        // Discovery then starts with the values captured from this call.
        if (PassportBundleUtils.isBundleExist(apiContext.getActivity())) {
            startDiscovery(mActivity, readTip, apiContext.getAppId(), timeOut);
        } else {
            mProgressDialog.setMessage("加载中");
            mProgressDialog.show();
            PassportBundleUtils.loadBundle(apiContext.getActivity(), new DynamicReleaseCallback() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    mProgressDialog.dismiss();
                    startDiscovery(mActivity, readTip, apiContext.getAppId(), timeOut);
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    super.onFailed(errorCode, errorMsg);
                    mProgressDialog.dismiss();
                    // Both failure and cancellation of the bundle load end the request with
                    // bundleLoadFailed, and sendResponse resets mState to 0.
                    sendErrorResponse(PassportErrors.bundleLoadFailed());
                }

                @Override
                public void onCancelled() {
                    super.onCancelled();
                    mProgressDialog.dismiss();
                    sendErrorResponse(PassportErrors.bundleLoadFailed());
                }
            });
        }
    }

    private void startDiscovery(final Activity activity, final String readTip, String appId, long timeOut) {
        // This guard matters because startDiscovery can run later from the bundle callback. mState
        // is still 0 on a normal path, since it becomes 1 only inside the UI runnable below.
        if (mState > 0) {
            return;
        }
        // An analytics event is started here. The start time is stored beside it so sendResponse
        // can report the elapsed milliseconds.
        AntEvent.Builder builder = new AntEvent.Builder();
        builder.setEventID("102128");
        builder.setBizType("middle");
        builder.setLoggerLevel(2);

        builder.addExtParam("source_appid", appId);
        mAnalyseInfo = Pair.create(builder, System.currentTimeMillis());
        // timeOut is in seconds, so the default 30 schedules AUTH_TIME_OUT 30000 ms ahead. It is
        // removed on cancel, stop, success and failure.
        mMainHandler.sendEmptyMessageDelayed(AUTH_TIME_OUT, timeOut * 1000);
        mActivity = activity;
        // Turns off any dispatch left on from an earlier scan before a new one is enabled.
        mNfcService.disableForegroundDispatch();
        // The previous listener is unregistered so a single lifecycle callback exists per read.
        if (mActivityPauseCallback != null) {
            mActivity.getApplication().unregisterActivityLifecycleCallbacks(mActivityPauseCallback);
        }
        // Each branch acts only while mState is 1, so reading and uploading are not interrupted by
        // lifecycle changes.
        mActivityPauseCallback = new ActivityStateCallback() {
            @Override
            public void onActivityStopped(Activity activity) {
                // When the activity stops while waiting for a tag, the scan is treated as
                // cancelled by the user: the timeout is removed, the dialog is closed, and
                // userCancelled is sent.
                if (mState != 1) {
                    return;
                }
                mState = 0;
                mMainHandler.removeMessages(AUTH_TIME_OUT);
                mAuthenticationDialog.dismiss();
                sendErrorResponse(PassportErrors.userCancelled());
                mActivity.getApplication().unregisterActivityLifecycleCallbacks(mActivityPauseCallback);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Android allows foreground dispatch only while the activity is resumed. On pause,
                // dispatch is disabled and the indicator loop is stopped.
                if (mState != 1) {
                    return;
                }
                mMainHandler.removeMessages(UPDATE_INDICATOR);
                mNfcService.disableForegroundDispatch();
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Dispatch is re-enabled only for the activity that started the scan. Other
                // activities of the same Application are ignored.
                if (mState != 1 || activity != mActivity) {
                    return;
                }
                mNfcService.enableForegroundDispatch(activity, new String[][]{new String[]{IsoDep.class.getName()}});
            }
        };
        final RVExecutorService executorService = RVProxy.get(RVExecutorService.class);
        // Dispatch, the dialog, state 1 and the lifecycle callback are set up together on the UI
        // executor. Because mAuthenticationDialog is assigned before mState becomes 1, code that
        // checks for state 1 finds a dialog.
        executorService.getExecutor(ExecutorType.UI).execute(new Runnable() {
            @Override
            public void run() {
                // The filter lists a single tech array holding only IsoDep, so only tags that
                // expose IsoDep produce tech-discovered intents.
                mNfcService.enableForegroundDispatch(activity, new String[][]{new String[]{IsoDep.class.getName()}});
                showAuthenticationDialog(activity, readTip);
                mState = 1;
                mActivity.getApplication().registerActivityLifecycleCallbacks(mActivityPauseCallback);
            }
        });

        executorService.getExecutor(ExecutorType.UI).execute(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * 读取取消
     */
    private void cancel() {
        // Runs from the dialog's cancel button and reports userCancelled. Setting mState to 0
        // first stops the lifecycle callback and onNewIntent from acting on this scan.
        mState = 0;
        mMainHandler.removeMessages(UPDATE_INDICATOR);
        mMainHandler.removeMessages(AUTH_TIME_OUT);
        mNfcService.disableForegroundDispatch();
        sendErrorResponse(PassportErrors.userCancelled());
        mActivity.getApplication().unregisterActivityLifecycleCallbacks(mActivityPauseCallback);
    }

    /**
     * 显示Dialog
     *
     * @param activity Activity
     * @param readTip  提示文案
     */
    private void showAuthenticationDialog(Activity activity, String readTip) {
        // A fresh dialog is made for each scan and starts in the ready status. Its cancel button
        // routes to cancel().
        mAuthenticationDialog = new AuthenticationDialog(activity);
        mAuthenticationDialog.setMessage(readTip);
        mAuthenticationDialog.setStatus(StringResources.aomp_passport_auth_ready);
        mAuthenticationDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        }).show();
    }

    /**
     * 上传护照数据，然后调用接口
     */
    public void uploadPassportData(final JSONObject data) {
        // Called from the AUTH_SUCCESS handler with an object that maps each requested group name
        // to its read value. State 3 marks the data upload, and the delayed success runnable
        // checks it to decide whether to show the progress dialog.
        mState = 3;
        final RVExecutorService executorService = RVProxy.get(RVExecutorService.class);
        // The network executor keeps the upload and the blocking RPC in uploadFileId off the
        // looper thread.
        executorService.getExecutor(ExecutorType.NETWORK).execute(new Runnable() {
            @Override
            public void run() {
                PassportBundleUtils.uploadData(data, new ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // Without a callback there is no caller to answer, so the id step is
                        // skipped.
                        if (mBridgeCallback == null) {
                            return;
                        }
                        // State 4 marks the second step. It keeps readPassport rejecting new calls
                        // until a response resets the state.
                        mState = AUTH_SUCCESS;
                        // The string returned by uploadData becomes the file id sent in the RPC.
                        uploadFileId(result, mPagerID, new ResultCallback() {
                            @Override
                            public void onSuccess(String result) {
                                // This success path replies directly instead of through
                                // sendResponse. It returns {data: extInfo, success: true}, sends
                                // no analytics event and resets mState itself.
                                mMainHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("data", result);
                                jsonObject.put("success", true);
                                mBridgeCallback.sendJSONResponse(jsonObject);
                                mState = 0;
                            }

                            @Override
                            public void onError(Object errorData) {
                                mMainHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                                mMainHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                                RVLogger.d(TAG, String.valueOf(errorData));
                                // The error object is attached under errorData so sendResponse can
                                // copy its code and message into analytics.
                                sendErrorResponse(PassportErrors.uploadFailed().putData("errorData", errorData));
                            }
                        });
                    }

                    @Override
                    public void onError(Object errorData) {
                        mMainHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                        RVLogger.d(TAG, "upload error" + errorData);
                        sendErrorResponse(PassportErrors.uploadFailed().putData("errorData", errorData));
                    }
                });
            }
        });
    }

    /**
     * 调用aomp接口
     *
     * @param fileId   地址
     */
    private void uploadFileId(final String fileId, String pagerID, ResultCallback callback) {
        // Runs the RPC synchronously on the calling thread. Each outcome is reported through
        // callback: a missing service, a non-matching retCode, an exception, or success.
        try {
            RpcService rpcService =
                    (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                            .findServiceByInterface(RpcService.class.getName());
            if (rpcService == null) {
                callback.onError("rpcService empty");
                return;
            }
            PapersGwFacade papersGwFacade = rpcService.getPBRpcProxy(PapersGwFacade.class);
            UploadGwRequestPB uploadGwRequestPB = new UploadGwRequestPB();
            JSONObject contentJson = new JSONObject();
            // For example, fileId "abc" gives the content string {"aftsId":"abc"}. pagerID travels
            // separately as the token.
            contentJson.put("aftsId", fileId);
            uploadGwRequestPB.content = contentJson.toJSONString();
            RVLogger.d(TAG, uploadGwRequestPB.content);
            uploadGwRequestPB.token = pagerID;
            uploadGwRequestPB.encrypted = false;
            UploadGwResultPB uploadGwResultPB = papersGwFacade.upload(uploadGwRequestPB);
            // Only retCode "1001" counts as success, and its extInfo becomes the result. Any other
            // code yields an object with code, message and extInfo, which sendResponse turns into
            // serverCode and message analytics params.
            if (TextUtils.equals(uploadGwResultPB.retCode, "1001")) {
                callback.onSuccess(uploadGwResultPB.extInfo);
            } else {
                JSONObject errorObject = new JSONObject();
                errorObject.put("code", uploadGwResultPB.retCode);
                errorObject.put("message", uploadGwResultPB.retMessage);
                errorObject.put("extInfo", uploadGwResultPB.extInfo);
                callback.onError(errorObject);
            }
        } catch (Exception e) {
            // Exceptions are reported as a plain string, so analytics records it as the message.
            callback.onError("rpc error" + e.getMessage());
        }
    }

    @Override
    public void onNewIntent(App app, Activity activity, Intent intent) {
        //如果没有进行nfc读取则直接return
        if (mState != 1) {
            return;
        }
        // The scanning status and the indicator loop start 100 ms later, before the action check.
        // Any new intent during a scan therefore starts the animation.
        if (mAuthenticationDialog != null) {
            mAuthenticationDialog.setStatus(StringResources.aomp_passport_auth_scanning);
            mMainHandler.sendEmptyMessageDelayed(UPDATE_INDICATOR, 100);
        }
        // Only tech-discovered intents with extras carry the tag.
        if (!NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction()) || intent.getExtras() == null) {
            return;
        }
        RVLogger.d(TAG, "onNewIntent callback");
        Tag tag = intent.getExtras().getParcelable(NfcAdapter.EXTRA_TAG);
        // For a tag without IsoDep, AUTH_FAIL shows the failure in the dialog and unsupportedTag
        // answers the caller.
        if (tag == null || !Arrays.asList(tag.getTechList()).contains(IsoDep.class.getName())) {
            //"此卡不支持IsoDep"
            Message message = Message.obtain();
            message.what = AUTH_FAIL;
            message.obj = "未知标签";
            mMainHandler.sendMessage(message);
            sendErrorResponse(PassportErrors.unsupportedTag());
            return;
        }
        if (mPassportInfo == null) {
            return;
        }
        // The reader classes come from the dynamic bundle. If the bundle is absent, the timeout
        // message is reused to shut the scan down. readError is sent first, because the queued
        // timeout case runs only after this method returns, and that case then sends its own
        // scanTimeout response.
        if (!PassportBundleUtils.isBundleExist(mActivity)) {
            RVLogger.d(TAG, "isBundleExist:false");
            mMainHandler.sendEmptyMessage(AUTH_TIME_OUT);
            sendErrorResponse(PassportErrors.readError());
            return;
        }
        // Dispatch is turned off so no more tag intents arrive. mState is set to 2, the
        // DISMISS_PROGRESS_DIALOG value, to mark reading.
        mNfcService.disableForegroundDispatch();
        mState = DISMISS_PROGRESS_DIALOG;
        final RVExecutorService executorService = RVProxy.get(RVExecutorService.class);
        if (executorService == null) {
            return;
        }
        final IsoDep isoDep = IsoDep.get(tag);
        executorService.getExecutor(ExecutorType.IO).execute(new Runnable() {
            @Override
            public void run() {
                PassportReader reader = null;
                try {
                    // On the IO thread, the reader gets BAC keys from the stored passport info,
                    // parses the chip content, and then reads each requested group.
                    reader = new PassportReader(isoDep);
                    BACParam bacParam = new BACParam(mPassportInfo.passportNumber, mPassportInfo.dateOfBirth, mPassportInfo.expiryDate);
                    reader.setBACParam(bacParam);
                    reader.parsePassportContent();
                    JSONObject jsonObject = new JSONObject();
                    // The result keeps each key as the caller wrote it, but the reader is asked
                    // for the lowercase name. For example, "DG1" is stored under "DG1" with the
                    // value read for "dg1". Empty names are skipped.
                    for (int index = 0; index < mDataGroups.size(); index++) {
                        String dataGroup = String.valueOf(mDataGroups.get(index));
                        if (TextUtils.isEmpty(dataGroup)) {
                            RVLogger.d(TAG, "none dataGroup: " + dataGroup);
                        } else {
                            jsonObject.put(dataGroup, reader.read(dataGroup.toLowerCase()));
                        }
                    }
                    Message message = Message.obtain();
                    message.what = AUTH_SUCCESS;
                    message.obj = jsonObject;
                    mMainHandler.sendMessage(message);
                } catch (Exception e) {
                    // The reader's error code selects the response sent to the caller. AUTH_FAIL
                    // then only updates the dialog, and its text object is not read by the
                    // handler.
                    if (reader != null) {
                        int errorCode = reader.getErrorCode();
                        handleErrorCode(errorCode);
                    }
                    RVLogger.e(TAG, e);
                    Message message = Message.obtain();
                    message.what = AUTH_FAIL;
                    message.obj = "读取异常";
                    mMainHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * 处理错误码
     *
     * @param errorCode error code
     */
    private void handleErrorCode(int errorCode) {
        // Maps the reader's error code to a response: 2 gives readTimeout, 1 gives
        // authenticationFailed, and any other value gives readError. It runs on the IO thread.
        if (errorCode == 2) {
            sendErrorResponse(PassportErrors.readTimeout());
            return;
        }
        if (errorCode == 1) {
            sendErrorResponse(PassportErrors.authenticationFailed());
            return;
        }
        sendErrorResponse(PassportErrors.readError());
    }

    /**
     * Runs the dialog animation and the end-of-scan steps on the handler's looper. Results from
     * the IO and network threads are turned into UI changes here.
     */
    private final class MainHandler extends Handler {

        public MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The indicator reposts itself every 500 ms until UPDATE_INDICATOR is removed. For
                // example, after a tag intent it ticks at 100, 600, 1100 ms and so on.
                case UPDATE_INDICATOR: // 扫描中
                    if (mAuthenticationDialog == null) {
                        return;
                    }
                    mAuthenticationDialog.updateIndicator();
                    sendEmptyMessageDelayed(UPDATE_INDICATOR, 500);
                    break;
                case DISMISS_PROGRESS_DIALOG: // 取消dialog
                    if (mProgressDialog == null) {
                        return;
                    }
                    mProgressDialog.dismiss();
                    break;
                case AUTH_TIME_OUT: // 超时
                    // On timeout, the caller gets scanTimeout. AUTH_FAIL is then queued to show
                    // the failure in the dialog, and DISMISS_PROGRESS_DIALOG hides any loading
                    // dialog.
                    mState = 0;
                    mNfcService.disableForegroundDispatch();
                    sendErrorResponse(PassportErrors.scanTimeout());
                    Message message = Message.obtain();
                    message.what = AUTH_FAIL;
                    message.obj = "读取超时";
                    mMainHandler.sendMessage(message);
                    mMainHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    break;
                case AUTH_SUCCESS:
                    // Without a dialog this case returns early, so the upload does not start.
                    if (mAuthenticationDialog == null) {
                        return;
                    }
                    mState = 0;
                    mNfcService.disableForegroundDispatch();
                    removeMessages(AUTH_TIME_OUT);
                    removeMessages(UPDATE_INDICATOR);
                    mAuthenticationDialog.showSuccess();
                    mAuthenticationDialog.setStatus(StringResources.aomp_passport_auth_success);
                    // After 1500 ms the success dialog closes. The progress dialog appears only if
                    // mState is still 3, meaning uploadData has not called back yet. Once the
                    // state is 4 or 0, the progress dialog is not shown.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAuthenticationDialog.dismiss();
                            if (mProgressDialog == null) {
                                return;
                            }
                            if (mState == 3) {
                                mProgressDialog.setMessage(mActivity.getResources().getString(StringResources.aomp_passport_auth_ing));
                                mProgressDialog.show();
                            }
                        }
                    }, 1500);
                    // uploadPassportData sets mState to 3 synchronously, so the state is 3 before
                    // the delayed runnable runs.
                    uploadPassportData((JSONObject) msg.obj);
                    break;
                case AUTH_FAIL:
                    // The failure case only updates the UI and stops the loops. The caller's error
                    // response is sent where the failure is detected. The dialog closes 1500 ms
                    // later.
                    if (mAuthenticationDialog == null) {
                        return;
                    }
                    mState = 0;
                    removeMessages(UPDATE_INDICATOR);
                    removeMessages(AUTH_TIME_OUT);
                    mNfcService.disableForegroundDispatch();
                    mAuthenticationDialog.showFailure();
                    mAuthenticationDialog.setStatus(StringResources.aomp_passport_auth_fail);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {//读卡失败
                            mAuthenticationDialog.dismiss();
                        }
                    }, 1500);
                    break;
            }
        }
    }

    private void sendErrorResponse(PassportResponse response) {
        sendResponse(response, false);
    }

    private void sendResponse(PassportResponse response, boolean success) {
        // With no callback, nothing is sent and mState is left unchanged.
        if (mBridgeCallback == null) {
            return;
        }
        mBridgeCallback.sendJSONResponse(response.toJSONObject());
        // Resetting the state after every response is what lets the next readPassport through.
        mState = 0;
        // Analytics is sent only once startDiscovery has created the event.
        if (mAnalyseInfo == null || mAnalyseInfo.first == null) {
            return;
        }
        mAnalyseInfo.first.addExtParam("success", String.valueOf(success));
        // The time param is the milliseconds since discovery started. For example, a response
        // 12000 ms after startDiscovery records "12000".
        mAnalyseInfo.first.addExtParam("time", String.valueOf(System.currentTimeMillis() - mAnalyseInfo.second));
        if (success) {
            mAnalyseInfo.first.build().send();
        } else {
            mAnalyseInfo.first.addExtParam("code", response.code);
            mAnalyseInfo.first.addExtParam("message", response.message);
            // errorData enriches the event. A String is added as a message. A JSONObject from
            // uploadFileId supplies serverCode and message. The event is sent in every case.
            if (response.getData() != null && response.getData().containsKey("errorData")) {
                Object errorObject = response.getData().get("errorData");
                if (errorObject instanceof String) {
                    mAnalyseInfo.first.addExtParam("message", (String) errorObject);
                } else if (errorObject instanceof JSONObject) {
                    JSONObject errorJSONObject = (JSONObject) errorObject;
                    mAnalyseInfo.first.addExtParam("serverCode", errorJSONObject.getString("code"));
                    mAnalyseInfo.first.addExtParam("message", errorJSONObject.getString("message"));
                }
                mAnalyseInfo.first.build().send();
            } else {
                mAnalyseInfo.first.build().send();
            }
        }
    }
}
