package com.milavan.sdk.cnvoiceinput.voiceanimation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

/**
 * Listening area of the voice input: runs the device's speech recogniser and hands the text on as
 * JSON {"status":1,"result":text}, or a failure message.
 */
public class AnimationFrameLayout extends FrameLayout {

    public interface RecognizingResultCallback {
        void onSuccess(String tip);

        void onFail(String message);
    }

    public interface VoiceInputListener {
        void onStartListen();

        void onStopListen();
    }

    private RecognizingResultCallback recognizingCallback;
    private VoiceInputListener voiceInputListener;
    private SpeechRecognizer recognizer;
    private boolean listening;

    public AnimationFrameLayout(Context context) {
        super(context);
    }

    public RecognizingResultCallback getRecognizingCallback() {
        return recognizingCallback;
    }

    public VoiceInputListener getVoiceInputListener() {
        return voiceInputListener;
    }

    public void setRecognizingCallback(RecognizingResultCallback callback) {
        this.recognizingCallback = callback;
    }

    public void setVoiceInputListener(VoiceInputListener listener) {
        this.voiceInputListener = listener;
    }

    public boolean isListening() {
        return listening;
    }

    protected void startListen() {
        if (listening) {
            return;
        }
        if (!SpeechRecognizer.isRecognitionAvailable(getContext())) {
            fail("语音识别不可用");
            return;
        }
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(getContext());
            recognizer.setRecognitionListener(new Listener());
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        listening = true;
        recognizer.startListening(intent);
        if (voiceInputListener != null) {
            voiceInputListener.onStartListen();
        }
    }

    protected void stopListen() {
        if (!listening) {
            return;
        }
        listening = false;
        if (recognizer != null) {
            recognizer.cancel();
        }
        if (voiceInputListener != null) {
            voiceInputListener.onStopListen();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        listening = false;
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
    }

    private void fail(String message) {
        if (recognizingCallback != null) {
            recognizingCallback.onFail(message);
        }
    }

    private class Listener implements RecognitionListener {
        @Override
        public void onResults(Bundle results) {
            listening = false;
            ArrayList<String> texts = results == null ? null : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (texts == null || texts.isEmpty()) {
                fail("没有听清，请再说一次");
                return;
            }
            JSONObject object = new JSONObject();
            object.put("status", 1);
            object.put("result", texts.get(0));
            if (recognizingCallback != null) {
                recognizingCallback.onSuccess(object.toJSONString());
            }
        }

        @Override
        public void onError(int error) {
            listening = false;
            if (voiceInputListener != null) {
                voiceInputListener.onStopListen();
            }
            fail("语音识别失败(" + error + ")");
        }

        @Override
        public void onEndOfSpeech() {
            if (voiceInputListener != null) {
                voiceInputListener.onStopListen();
            }
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }
}
