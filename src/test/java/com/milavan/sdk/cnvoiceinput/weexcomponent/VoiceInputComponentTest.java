package com.milavan.sdk.cnvoiceinput.weexcomponent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceInputComponentTest {

    /** The events the page got, as the script engine's stand-in logs them. */
    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("weex")) {
            if (item.msg.startsWith("event ") && item.msg.contains(" on voice-1 ")) {
                events.add(item.msg.substring(6, item.msg.indexOf(" on ")) + item.msg.substring(item.msg.indexOf(": ") + 2));
            }
        }
        return events;
    }

    @Test
    public void nextStepsThroughTheInputsAfterTheDebounceAndFailuresAndKeyboardReachThePage() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        VoiceInputComponent voice = new VoiceInputComponent(new WXSDKInstance(page), new WXDomObject("voice-1", "cnc-voice-input"), null);
        voice.createView();
        voice.setCanVoiceInputCount(2);
        ViewGroup buttons = (ViewGroup) ((ViewGroup) voice.getHostView().getChildAt(0)).getChildAt(1);

        // no speech recognizer on this machine: the page is told why
        voice.autoStartListen();
        buttons.getChildAt(1).performClick(); // within 2 s of opening: ignored
        Thread.sleep(2100); // the debounce reads the wall clock
        buttons.getChildAt(1).performClick();
        Thread.sleep(2100); // the debounce reads the wall clock
        buttons.getChildAt(1).performClick(); // past the last of 2 inputs
        LocalBroadcastManager.getInstance(page).sendBroadcast(new Intent(VoiceInputComponent.SOFTKEYBOARD_SHOW));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[getvoicefailtip{voiceFailTip=语音识别不可用}, movenextinputnull, cancelvoiceinputnull, cancelvoiceinputnull]",
                events().toString());
    }

    @Test
    public void aCommonVoiceInputRemovedBeforeItsViewWasMadeOnlyTellsThePageItIsCancelled() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance instance = new WXSDKInstance(page);
        WXVContainer<FrameLayout> body = new WXVContainer<FrameLayout>(instance, new WXDomObject("body-1", "div"), null) {
            @Override
            protected FrameLayout initComponentHostView(Context context) {
                return new FrameLayout(context);
            }
        };
        CommonVoiceInputComponent voice = new CommonVoiceInputComponent(instance, new WXDomObject("voice-1", "cnc-common-voice-input"), body);

        voice.destroy(); // still waiting to be rendered: no view yet

        assertEquals("[cancelvoiceinputnull]", events().toString());
    }
}
