package com.alibaba.security.biometrics.face.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.security.biometrics.face.auth.view.CameraSurfaceView;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectType;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceLivenessActivityTest {

    private ActivityController<FaceLivenessActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        FaceContext.releaseI();
    }

    private static <T extends View> List<T> find(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
        return out;
    }

    /** The screen opens the camera, counts down, and on start asks for the actions given in order. */
    @Test
    public void startAsksForTheGivenActionsInOrder() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceLivenessActivity.class)
                .putExtra("KEY_ACTION_COUNT", 2)
                .putExtra("K_STRATEGY", new int[]{DetectType.MOUTH.getValue(), DetectType.POS_YAW.getValue()});
        controller = Robolectric.buildActivity(FaceLivenessActivity.class, intent).setup();
        FaceLivenessActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();

        // the platform reports the preview surface
        CameraSurfaceView surface = find(root, CameraSurfaceView.class, new ArrayList<CameraSurfaceView>()).get(0);
        surface.surfaceChanged(surface.getHolder(), 0, 480, 640);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(FaceContext.i().isCameraOK());
        assertTrue(FaceContext.i().getFaceState().isRunning());

        find(root, Button.class, new ArrayList<Button>()).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertEquals(DetectType.MOUTH, FaceContext.i().getFaceState().getCurrentAction());
        assertEquals(1, FaceContext.i().getLivenessResult().getAs().size());
        assertEquals(DetectType.MOUTH.getValue(), FaceContext.i().getLivenessResult().getAs().get(0).getAt());
        boolean shown = false;
        for (TextView text : find(root, TextView.class, new ArrayList<TextView>())) {
            shown |= "MOUTH 1/2".contentEquals(text.getText());
        }
        assertTrue(shown);
    }
}
