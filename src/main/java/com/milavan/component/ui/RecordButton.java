/*
 * A hold-to-talk button that runs speech recognition through SpeechHelper while a toast-like
 * dialog shows the microphone state. ACTION_DOWN checks the record-audio permission, then builds a
 * new dialog and starts recognition; ACTION_UP or ACTION_CANCEL either finishes or cancels,
 * depending on finger position and elapsed time. A finished recording waits for onResult, which
 * passes the text to OnFinishedRecordListener and closes the dialog. If no result comes within
 * 5000 ms, hideDialogTask reports a timeout instead. Any dismissal of the dialog stops recognition
 * through the onDismiss listener.
 */
package com.milavan.component.ui;

import android.Manifest;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.component.R;
import com.milavan.component.speech.IAsrCallback;
import com.milavan.component.speech.SpeechHelper;
import com.milavan.permission.PermissionChecker;

public class RecordButton extends AppCompatButton {
    public static final String TAG = "RecordButton";
    private OnFinishedRecordListener finishedListener;
    private Dialog recordDialog;
    /**
     * Volume frames indexed by the message code in volumeHandler; valid indexes run from 0 to 8.
     */
    private static int[] res = {R.drawable.ic_volume_0, R.drawable.ic_volume_1,
            R.drawable.ic_volume_2, R.drawable.ic_volume_3,
            R.drawable.ic_volume_4, R.drawable.ic_volume_5,
            R.drawable.ic_volume_6, R.drawable.ic_volume_7,
            R.drawable.ic_volume_8};
    private TextView mStateTV;
    private ImageView mStateIV;
    /**
     * Last touch y relative to the button's top edge; a negative value means the finger has slid
     * above the button, which the release path treats as cancel.
     */
    private float y;
    /**
     * Static, so every RecordButton instance shares it; set at each press and read on release to
     * measure the hold time.
     */
    private static long startTime;
    /**
     * Milliseconds; finishRecord rejects a hold shorter than this as too short.
     */
    private int MIN_INTERVAL_TIME = 100;
    private int MAX_INTERVAL_TIME = 30000;
    private Handler volumeHandler;

    private static View view;
    private AnimationDrawable anim;

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        finishedListener = listener;
    }

    public RecordButton(Context context) {
        super(context);
        init();
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs 5000 ms after release unless onResult or a new press removes it first. It reports a
     * timeout and closes the dialog.
     */
    Runnable hideDialogTask = new Runnable() {
        @Override
        public void run() {
            //处理超时
            if (finishedListener != null) {
                finishedListener.onTimeout();
            }
            if (recordDialog != null && recordDialog.isShowing()) {
                recordDialog.dismiss();
            }
        }
    };

    /**
     * Code -100 stops recognition and closes the dialog; any other code except -1 is used as an
     * index into res, so it must lie in 0 to 8. The handler uses the looper of the thread that
     * builds the button.
     */
    private void init() {
        volumeHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {

                if (msg.what == -100) {
                    stopRecording();
                    recordDialog.dismiss();
                } else if (msg.what != -1) {
                    mStateIV.setImageResource(res[msg.what]);
                }
            }
        };
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        y = event.getY();
        // Runs for every touch event before the action switch, so the state text and the cancel
        // icon update while the finger moves.
        if (mStateTV != null && mStateIV != null && y < 0) {
//                根据y的坐标，判断是否想要取消
            mStateTV.setText("语音识别中...");
            mStateIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_cancel));
        } else if (mStateTV != null) {
            mStateTV.setText("语音识别中...");
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:// 按钮按下
                // Without the record-audio permission the press is consumed and reported to the
                // listener, and neither the dialog nor recognition starts.
                if (!PermissionChecker.hasPermissions(getContext(),Manifest.permission.RECORD_AUDIO)) {
                    if (finishedListener != null) {
                        finishedListener.onNoPermission();
                    }
                    return true;
                }
                setText("松开发送");
                initDialogAndStartRecord();
                break;
            case MotionEvent.ACTION_UP:// 松开按钮，说话结束
            case MotionEvent.ACTION_CANCEL:
                setText("按住说话");
                // A release after more than MAX_INTERVAL_TIME (30000 ms) cancels the recording and
                // closes the dialog.
                if (y >= 0){
                    if(System.currentTimeMillis() - startTime <= MAX_INTERVAL_TIME){//当在允许范围之内
                        Log.d(TAG, "结束录音:");
                        finishRecord();
                    } else {
                        cancelRecord();
                    }
                }else if (y < 0) {
                    cancelRecord();
                }
                break;
        }
        return true;
    }

    private void initDialogAndStartRecord() {
        // Clears the timeout task and the delayed close message left by an earlier press, so they
        // cannot time out or dismiss the dialog built here.
        handler.removeCallbacks(hideDialogTask);
        volumeHandler.removeMessages(-100);
        startTime = System.currentTimeMillis();

        // A new Dialog and view are built on every press; mStateIV, mStateTV and anim then point
        // at this press's views.
        recordDialog = new Dialog(getContext(), R.style.like_toast_dialog_style);
        view = View.inflate(getContext(), R.layout.dialog_record, null);
        mStateIV = (ImageView) view.findViewById(R.id.rc_audio_state_image);
        mStateTV = (TextView) view.findViewById(R.id.rc_audio_state_text);

        mStateIV.setImageDrawable(getResources().getDrawable(R.drawable.anim_mic));
        anim = (AnimationDrawable) mStateIV.getDrawable();
        anim.start();
        mStateIV.setVisibility(View.VISIBLE);
        mStateTV.setVisibility(View.VISIBLE);
        mStateTV.setText("手指上滑,取消发送");


        recordDialog.setContentView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
       // Every dismissal, whether from cancel, result, timeout or the short-press message, passes
       // through this listener and stops recognition.
       recordDialog.setOnDismissListener(onDismiss);

        recordDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

            //开始录音
            startRecording();

        recordDialog.show();
    }

    private void finishRecord() {
        long intervalTime = System.currentTimeMillis() - startTime;
        // For example, a 60 ms tap is under the 100 ms minimum, so recognition is cancelled, a
        // warning shows, and code -100 closes the dialog 500 ms later. A longer hold stops
        // recording and arms the 5000 ms timeout that onResult removes.
        if (intervalTime < MIN_INTERVAL_TIME) {

            Log.v(TAG, "finishRecord: cancel");

            SpeechHelper.getInstance().cancel();

            Log.d(TAG, "录音时间太短");
            volumeHandler.sendEmptyMessageDelayed(-100, 500);
            mStateIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_wraning));
            mStateTV.setText("录音时间太短");
            anim.stop();
        } else {
            Log.v(TAG, "finishRecord: stop");
            handler.postDelayed(hideDialogTask, 5000);
            stopRecording();
            mStateTV.setText("小助手正在思考中...");
        }
    }

    public void cancelRecord() {
        // 取消录音
        if (recordDialog != null) {
            recordDialog.dismiss();
        }
        // Cancels recognition even when no dialog exists, so it can run before any press.
        SpeechHelper.getInstance().cancel();

    }
    /**
     * 启动录音
     */
    private void startRecording() {
        // 开始震动
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Service.VIBRATOR_SERVICE);

        // VibrationEffect exists only from API 26; older devices use the duration-only vibrate
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(100);
        }

        // onResult posts listener delivery and the dismiss to the main looper, so both run on the
        // UI thread whichever thread calls back; onError, onCancel and onWindowClose only log.
        SpeechHelper.getInstance().start(new IAsrCallback() {

            @Override
            public void onPartialResult(String s) {
                Log.v(TAG, "partial:" + s);
            }

            @Override
            public void onResult(String s) {
                Log.v(TAG, "result:" + s);

                // Removing the timeout here keeps onTimeout from being reported once a result has
                // arrived.
                handler.removeCallbacks(hideDialogTask);

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (finishedListener != null) {
                            finishedListener.onFinishedRecord(s);
                        }
                        if (recordDialog != null) {
                            recordDialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                Log.v(TAG, "error:" + s);

            }

            @Override
            public void onCancel() {

                Log.v(TAG, "cancel:");
            }

            @Override
            public void onWindowClose() {
                Log.v(TAG, "window close:");
            }

        });

    }

    /**
     * 停止录音
     */
    private void stopRecording() {
        SpeechHelper.getInstance().stop();
    }

    private DialogInterface.OnDismissListener onDismiss = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            stopRecording();
        }
    };

    /**
     * onFinishedRecord receives the recognition result string passed to onResult.
     */
    public interface OnFinishedRecordListener {
        public void onFinishedRecord(String audioPath);
        public void onTimeout();
        public void onNoPermission();
    }
}
