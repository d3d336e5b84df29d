/*
 * Wraps a native NUI speech engine as a process-wide singleton that records 16 kHz mono 16-bit PCM
 * from the microphone and turns one spoken sentence into text. Credentials are set into static
 * fields, usually through setToken, after which init copies model assets, builds the AudioRecord
 * and initializes the engine; start then registers an IAsrCallback and opens a dialog. The engine
 * calls back into this object to pull audio through onNuiNeedAudioData, to open, pause or close
 * the recorder, and to deliver events that are parsed as JSON and fanned out to every registered
 * callback. A final result, an error or a cancel clears the callback list, so each start serves
 * one utterance.
 */
package com.milavan.component.speech;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.nui.AsrResult;
import com.alibaba.idst.nui.CommonUtils;
import com.alibaba.idst.nui.Constants;
import com.alibaba.idst.nui.INativeNuiCallback;
import com.alibaba.idst.nui.KwsResult;
import com.alibaba.idst.nui.NativeNui;
import com.milavan.component.bean.sub.assist.NlsToken;
import com.milavan.permission.PermissionChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Acts as its own engine callback: init passes this to initialize, so the onNui methods below are
 * what the engine calls.
 */
public class SpeechHelper implements INativeNuiCallback {

    static final int WAVE_FRAM_SIZE = 640;

    public static final String TAG = "SpeechHelper";

    /**
     * Static credentials read by genInitParams; init returns early while either is empty, so they
     * must be set before init, as setToken does.
     */
    public static String APPKEY;
    public static String TOKEN;
    Context context = null;

    /**
     * Listeners for the current dialog; the copy-on-write list lets clear or add run while a
     * dispatch loop is iterating, because each loop walks its own snapshot.
     */
    List<IAsrCallback> _callbacks = new CopyOnWriteArrayList<>();
    public static boolean disable = false;

    public boolean isInit() {
        return mInit;
    }

    /**
     * Eagerly created singleton; the private constructor keeps it the only instance.
     */
    static SpeechHelper instance = new SpeechHelper();

    public static SpeechHelper getInstance() {
        return instance;
    }

    private SpeechHelper() {
    }

    /**
     * Runs init on a new background thread; any exception is only logged, so callers learn the
     * outcome through isInit.
     */
    public void initAsync(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SpeechHelper.this.init(context);
                } catch (Exception e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        }).start();
    }

    /**
     * Stores the context, then does nothing more unless RECORD_AUDIO is granted, the engine is not
     * yet initialized and both credentials are present; mInit becomes true only when initialize
     * returns 0, so a failed call can be repeated.
     */
    public void init(Context context) {
        this.context = context;
        if (!PermissionChecker.hasPermissions(context, "android.permission.RECORD_AUDIO")) {
            return;
        }
        if (!mInit) {
            if (TextUtils.isEmpty(TOKEN) || TextUtils.isEmpty(APPKEY)) {
                return;
            }
            String workspace = CommonUtils.getModelPath(context);
            Log.i(TAG, "use workspace " + workspace);
            // Each init attempt gets a fresh timestamped debug directory under the external cache,
            // passed to the engine as debug_path.
            String debug_path = context.getExternalCacheDir().getAbsolutePath() + "/debug_" + System.currentTimeMillis();
            Utils.createDir(debug_path);
            // 初始化
            {
                // The recorder is created here but started, stopped and released only by
                // onNuiAudioStateChanged; its 16000 rate and 16-bit mono format match the
                // sample_rate given in genInitParams.
                mAudioRecorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, 16000,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 2560);
            }
            {
                // Model assets must be copied into place before initialize; on failure init stops
                // here and mInit stays false.
                boolean ret = CommonUtils.copyAssetsData(context);
                if (ret) {
                    Log.i(TAG, "copy assets data done");
                } else {
                    Log.i(TAG, "copy assets failed");
                    return;
                }
            }
            int ret = nui_instance.initialize(this, genInitParams(workspace, debug_path),
                    Constants.LogLevel.LOG_LEVEL_VERBOSE, true);
            Log.i(TAG, "result = " + ret);
            if (ret == 0) {
                mInit = true;
            } else {
                // On a nonzero code mInit stays false, so a later init call tries again.
                Utils.getMsgWithErrorCode(ret, "init");
            }
        }
    }

    /**
     * Codes passed to IAsrCallback.onError: ERROR_INIT when not initialized or when startDialog
     * fails, ERROR_ASR for recognition errors reported by the engine.
     */
    public static final int ERROR_INIT = -10;
    public static final int ERROR_ASR = -100;

    /**
     * Main-looper handler used by startWithWindow so its TextView and callback are touched only on
     * the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Starts recognition with a wrapper callback that reposts every event to the main thread,
     * mirrors partial and final text into tv with null shown as empty, and forwards each event to
     * callback; either argument may be null.
     */
    public void startWithWindow(final TextView tv, final IAsrCallback callback) {
        if (!mInit) {
           // When not initialized the error is delivered at once on the caller's thread, not
           // through the handler.
           if(callback!=null){
               callback.onError(ERROR_INIT,"未初始化");
            }
            return;
        }
        start(new IAsrCallback() {
            @Override
            public void onPartialResult(final String result) {
                SpeechHelper.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(tv!=null){
                            tv.setText(result == null ? "" : result);
                        }
                        if(callback!=null){
                            callback.onPartialResult(result);
                        }
                    }
                });
            }

            @Override
            public void onResult(final String result) {
                SpeechHelper.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(tv!=null){
                            tv.setText(result == null ? "" : result);
                        }
                        if(callback!=null){
                            callback.onResult(result);
                        }
                    }
                });
            }

            @Override
            public void onError(final int code, final String msg) {
                SpeechHelper.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(callback!=null){
                            callback.onError(code, msg);
                        }
                    }
                });
            }

            @Override
            public void onCancel() {
                SpeechHelper.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(callback!=null){
                            callback.onCancel();
                        }
                    }
                });
            }

            @Override
            public void onWindowClose() {
                SpeechHelper.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(callback!=null){
                            callback.onWindowClose();
                        }
                    }
                });
            }
        });
    }

    /**
     * Registers callback, applies the nls_config parameters and opens a dialog; every start adds
     * to the listener list, which is emptied only by a final result, an error or a cancel.
     */
    public void start(IAsrCallback callback) {
        if (!mInit) {
            if(callback!=null){
                callback.onError(ERROR_INIT,"未初始化");
            }
            return;
        }
        if (callback != null) {
            _callbacks.add(callback);
        }
        Constants.VadMode vad_mode = Constants.VadMode.TYPE_P2T;
        nui_instance.setParams(genParams());
        // 启动一句话识别
        int init_state = nui_instance.startDialog(vad_mode, genDialogParams());
        Log.i(TAG, "start done with " + init_state);
        if (init_state != 0) {
            String error = Utils.getMsgWithErrorCode(init_state, "start");
            // A failed start is reported to all registered listeners, including the one just
            // added, and that also clears the list.
            onError(SpeechHelper.ERROR_INIT, error);
            return;
        }

    }

    /**
     * Ends the dialog without notifying or clearing listeners, so they remain registered for any
     * later engine event.
     */
    public void stop() {
        long end_dialog_state = nui_instance.stopDialog();
        Log.i(TAG, "cancel dialog " + end_dialog_state + " end");
    }

    /**
     * Unlike stop, notifies every listener through onCancel and then clears the list.
     */
    public void cancel() {
        long end_dialog_state = nui_instance.stopDialog();
        Log.i(TAG, "cancel dialog " + end_dialog_state + " end");
        onCancel();
    }

    /**
     * Builds the per-dialog nls_config JSON that start sends through setParams before each dialog;
     * on a JSON error it returns an empty string.
     */
    private String genParams() {
        String params = "";

        try {
            JSONObject nls_config = new JSONObject();

            nls_config.put("enable_intermediate_result", true);
            nls_config.put("enable_voice_detection", true);
            nls_config.put("max_end_silence", 1000);
            nls_config.put("enable_punctuation_prediction", false);
            nls_config.put("enable_inverse_text_normalization", true);
            nls_config.put("enable_voice_detection", true);
            nls_config.put("sr_format", "opus");
            nls_config.put("disfluency", true);
            nls_config.put("speech_noise_threshold", -1);
            nls_config.put("enable_words", true);
            nls_config.put("sr_format", "opus");

            JSONObject obj = new JSONObject();
            obj.put("nls_config", nls_config);
            obj.put("service_type", 0);

            params = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * The dialog parameters are an empty JSON object, so this returns {}.
     */
    private String genDialogParams() {
        String params = "";
        try {
            JSONObject dialog_params = new JSONObject();

            params = dialog_params.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "dialog params: " + params);
        return params;
    }

    /**
     * Builds the one-time initialize JSON holding credentials, device id, service endpoint,
     * workspace, sample rate, format, debug path and service_mode; sample_rate must agree with the
     * recorder built in init.
     */
    private String genInitParams(String workpath, String debugPath) {
        String str = "";
        try {
            JSONObject object = new JSONObject();
            //填写appkey
            object.put("app_key", APPKEY);
            object.put("token", TOKEN);

            object.put("device_id", Utils.getDeviceId());

            object.put("url", "wss://nls-gateway.cn-shanghai.aliyuncs.com:443/ws/v1");

            object.put("workspace", workpath);
            object.put("sample_rate", "16000");

            object.put("format", "opus");

            // 如果需要指定DEBUG目录则此处指定
            object.put("debug_path", debugPath);

            object.put("service_mode", "4");

            str = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // the init params carry the app key and token, so they are not logged
        Log.i(TAG, "InsideUserContext built");
        return str;
    }

    /**
     * Final and partial ASR results go to onResult with the matching partial flag, ASR errors
     * become ERROR_ASR through onError, extra dialog messages are only logged, and every other
     * event is ignored.
     */
    public void onNuiEventCallback(Constants.NuiEvent event, final int resultCode,
                                   int arg2, KwsResult kwsResult, AsrResult asrResult) {
        Log.i(TAG, "event=" + event);
        if (event == Constants.NuiEvent.EVENT_ASR_RESULT) {
            Log.i(TAG, "result :" + asrResult.asrResult);
            onResult(asrResult, false);
        } else if (event == Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT) {
            Log.i(TAG, "result partial:" + asrResult.asrResult);
            onResult(asrResult, true);
        } else if (event == Constants.NuiEvent.EVENT_ASR_ERROR) {

            String error = Utils.getMsgWithErrorCode(resultCode, "start");
            onError(ERROR_ASR, error);

        } else if (event == Constants.NuiEvent.EVENT_DIALOG_EX) {
            Log.i(TAG, "dialog extra message = " + asrResult.asrResult);
        }
    }

    /**
     * The engine pulls audio by asking for len bytes; this blocks in AudioRecord.read and returns
     * the byte count or its negative error code, or -1 when the recorder is not in the initialized
     * state, as after release.
     */
    public int onNuiNeedAudioData(byte[] buffer, int len) {
        if (mAudioRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e(TAG, "audio recorder not init");
            return -1;
        }
        int len_ = mAudioRecorder.read(buffer, 0, len);
        return len_;

    }

    public void onNuiAudioRMSChanged(float v) {

    }

    /**
     * The engine drives the recorder's lifecycle: open starts recording, pause stops it and close
     * releases it.
     */
    public void onNuiAudioStateChanged(Constants.AudioState state) {
        Log.i(TAG, "onNuiAudioStateChanged");
        if (state == Constants.AudioState.STATE_OPEN) {
            Log.i(TAG, "audio recorder start");
            mAudioRecorder.startRecording();
            Log.i(TAG, "audio recorder start done");
        } else if (state == Constants.AudioState.STATE_CLOSE) {
            Log.i(TAG, "audio recorder close");
            mAudioRecorder.release();
        } else if (state == Constants.AudioState.STATE_PAUSE) {
            Log.i(TAG, "audio recorder pause");
            mAudioRecorder.stop();
        }
    }

    public void onNuiVprEventCallback(Constants.NuiVprEvent nuiVprEvent) {
        Log.i(TAG, "onNuiVprEventCallback event " + nuiVprEvent);
    }

    /**
     * Notifies every listener of the error, then clears the list so the next start begins with no
     * leftover listeners.
     */
    void onError(int code, String msg) {
        for (IAsrCallback callback : _callbacks) {
            callback.onError(code, msg);
        }
        clear();
    }

    /**
     * Parses the engine JSON and reads payload.result as the text; without a payload key the text
     * passed on is null, while {"payload":{"result":"hi"}} yields hi.
     */
    void onResult(AsrResult result, boolean partial) {
        JSONObject object = JSON.parseObject(result.asrResult);
        String text = null;
        if (object.containsKey("payload")) {
            JSONObject object_payload = object.getJSONObject("payload");
            text = object_payload.getString("result");
        }
        for (IAsrCallback callback : _callbacks) {
            if (partial) {
                callback.onPartialResult(text);
            } else {
                callback.onResult(text);
            }
        }
        // Only a final result ends the dialog for listeners; partial results keep them registered
        // for further updates.
        if (!partial) {
            clear();
        }

    }

    void onCancel() {
        for (IAsrCallback callback : _callbacks) {
            callback.onCancel();
        }
        clear();

    }

    /**
     * Empties the listener list; any exception is logged rather than thrown so the calling
     * dispatch method still finishes.
     */
    void clear() {
        if (_callbacks != null) {
            try {
                _callbacks.clear();
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
    }


    /**
     * Null until init reaches the recorder step; afterwards driven by onNuiAudioStateChanged and
     * read by onNuiNeedAudioData.
     */
    AudioRecord mAudioRecorder = null;
    public static final int SAMPLE_RATE = 16000; //采样率
    /**
     * Single engine instance created with the helper: initialize runs on it until it succeeds
     * once, then startDialog and stopDialog run once per utterance.
     */
    NativeNui nui_instance = new NativeNui();
    /**
     * Set only after initialize returns 0; start and startWithWindow report ERROR_INIT while it is
     * false.
     */
    boolean mInit = false;

    /**
     * Copies the appkey and token from nlsToken into the static credentials and runs init on the
     * calling thread; a null token does nothing, and because init skips its work once mInit is
     * true, new credentials do not reach an engine that is already initialized.
     */
    public void setToken(Context context, NlsToken nlsToken) {
        if(nlsToken!=null){
            APPKEY = nlsToken.getAppkey();
            TOKEN = nlsToken.getToken();
            init(context);
        }
    }

}
