package com.milavan.component.speech;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.MotionEvent;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.idst.nui.AsrResult;
import com.alibaba.idst.nui.Constants;
import com.milavan.component.bean.sub.assist.NlsToken;
import com.milavan.component.ui.RecordButton;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeechHelperTest {
    private final List<String> heard = new ArrayList<>();

    private final IAsrCallback callback = new IAsrCallback() {
        public void onPartialResult(String result) { heard.add("partial:" + result); }
        public void onResult(String result) { heard.add("result:" + result); }
        public void onError(int code, String msg) { heard.add("error:" + code); }
        public void onCancel() { heard.add("cancel"); }
        public void onWindowClose() { heard.add("close"); }
    };

    private final RecordButton.OnFinishedRecordListener listener = new RecordButton.OnFinishedRecordListener() {
        public void onFinishedRecord(String text) { heard.add("finished:" + text); }
        public void onTimeout() { heard.add("timeout"); }
        public void onNoPermission() { heard.add("no-permission"); }
    };

    @After
    public void tearDown() {
        SpeechHelper.APPKEY = null;
        SpeechHelper.TOKEN = null;
        ReflectionHelpers.setStaticField(SpeechHelper.class, "instance",
                ReflectionHelpers.callConstructor(SpeechHelper.class));
    }

    private static SpeechHelper signedIn(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        NlsToken token = new NlsToken();
        token.setAppkey("app-key");
        token.setToken("token-1");
        SpeechHelper.getInstance().setToken(app, token);
        return SpeechHelper.getInstance();
    }

    /** What the recogniser hands back for a session: its result JSON. */
    private static void recognised(Constants.NuiEvent event, String json) {
        AsrResult r = new AsrResult();
        r.asrResult = json;
        SpeechHelper.getInstance().onNuiEventCallback(event, 0, 0, null, r);
    }

    private static MotionEvent touch(int action, float y) {
        return MotionEvent.obtain(0, 0, action, 10, y, 0);
    }

    @Test
    public void holdingTheButtonRecordsAndTheTextOrATimeoutEndsTheDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(signedIn(app).isInit());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordButton button = new RecordButton(activity);
        button.setOnFinishedRecordListener(listener);

        // the recogniser here answers no text, so each held-and-released press ends in a timeout
        for (int i = 0; i < 2; i++) {
            button.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 5));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("松开发送", button.getText().toString());
            Thread.sleep(120);
            button.onTouchEvent(touch(MotionEvent.ACTION_UP, 5));
            assertEquals("按住说话", button.getText().toString());
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            assertTrue(dialog.isShowing());
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertFalse(dialog.isShowing());
        }
        assertEquals("[timeout, timeout]", heard.toString());

        // a press released at once is too short: warned, then closed, nothing handed on
        heard.clear();
        button.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 5));
        Dialog dialog = ShadowDialog.getLatestDialog();
        button.onTouchEvent(touch(MotionEvent.ACTION_UP, 5));
        TextView state = dialog.findViewById(com.milavan.component.R.id.rc_audio_state_text);
        assertEquals("录音时间太短", state.getText().toString());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(dialog.isShowing());

        // sliding above the button cancels
        button.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 5));
        dialog = ShadowDialog.getLatestDialog();
        button.onTouchEvent(touch(MotionEvent.ACTION_UP, -40));
        recognised(Constants.NuiEvent.EVENT_ASR_RESULT, "{\"payload\":{\"result\":\"late\"}}");
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
        assertEquals("[]", heard.toString());

        // the service ends the sentence while the button is held: its text is handed on
        button.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 5));
        dialog = ShadowDialog.getLatestDialog();
        recognised(Constants.NuiEvent.EVENT_ASR_RESULT, "{\"payload\":{\"result\":\"去取件\"}}");
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals("[finished:去取件]", heard.toString());

        heard.clear();
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        button.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 5));
        assertEquals("[no-permission]", heard.toString());
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void sessionDeliversPartialsUntilTheFinalOrAnErrorEndsIt() {
        Application app = RuntimeEnvironment.getApplication();
        SpeechHelper speech = SpeechHelper.getInstance();
        speech.start(callback);
        assertEquals("[error:" + SpeechHelper.ERROR_INIT + "]", heard.toString());
        heard.clear();

        signedIn(app);
        speech.start(callback);
        recognised(Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT, "{\"payload\":{\"result\":\"去\"}}");
        recognised(Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT, "{\"header\":{}}");
        recognised(Constants.NuiEvent.EVENT_ASR_RESULT, "{\"payload\":{\"result\":\"去取件\"}}");
        recognised(Constants.NuiEvent.EVENT_ASR_RESULT, "{\"payload\":{\"result\":\"again\"}}");
        assertEquals("[partial:去, partial:null, result:去取件]", heard.toString());
        speech.stop();

        // the window variant shows the text and answers on the main thread; a recogniser error
        // ends the session
        heard.clear();
        TextView shown = new TextView(app);
        speech.startWithWindow(shown, callback);
        recognised(Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT, "{\"payload\":{\"result\":\"查\"}}");
        assertEquals("[]", heard.toString());
        ShadowLooper.idleMainLooper();
        assertEquals("查", shown.getText().toString());
        speech.stop();
        ShadowLooper.idleMainLooper();
        recognised(Constants.NuiEvent.EVENT_ASR_RESULT, "{\"payload\":{\"result\":\"late\"}}");
        ShadowLooper.idleMainLooper();
        assertEquals("[partial:查, error:" + SpeechHelper.ERROR_ASR + "]", heard.toString());
        assertEquals("查", shown.getText().toString());
    }

    @Test
    public void noTokenOrNoMicrophoneLeavesTheRecogniserUnstarted() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SpeechHelper.getInstance().setToken(app, new NlsToken());
        assertFalse(SpeechHelper.getInstance().isInit());

        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        NlsToken token = new NlsToken();
        token.setAppkey("app-key");
        token.setToken("token-1");
        SpeechHelper.getInstance().setToken(app, token);
        assertFalse(SpeechHelper.getInstance().isInit());
    }
}
