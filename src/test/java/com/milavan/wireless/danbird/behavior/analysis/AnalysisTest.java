package com.milavan.wireless.danbird.behavior.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milavan.wireless.danbird.behavior.model.Behavior;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalysisTest {

    private static Behavior sample(int i, int height, int azimuth) {
        Behavior b = new Behavior();
        b.setTime(1000L * i);
        b.setHeight(height);
        b.setAzimuth((short) azimuth);
        b.setSpeed(1);
        return b;
    }

    /** Feeds 30 samples (one full window) and returns the last one, which is the first to be judged. */
    private static Behavior window(Analysis analysis, int climbPerSample, int lastAzimuth) {
        Behavior last = null;
        for (int i = 0; i < 30; i++) {
            int azimuth = i < 28 ? 10 : (i == 28 ? 90 : lastAzimuth);
            last = sample(i, 1000 + climbPerSample * i, azimuth);
            analysis.analysisAction(last);
        }
        return last;
    }

    @Test
    public void pressureSlopeMarksElevatorOrStairsAndAHeadingSwingMarksATurn() {
        Analysis analysis = new Analysis();
        assertEquals(3, window(analysis, 20, 90).getAction());   // steep climb: into the elevator
        analysis.init();
        assertEquals(1, window(analysis, 10, 90).getAction());   // gentle climb: upstairs
        analysis.init();
        assertEquals(2, window(analysis, -10, 90).getAction());  // gentle descent: downstairs
        analysis.init();
        assertEquals(0, window(analysis, 0, 90).getAction());    // level and straight: nothing

        analysis.init();
        byte turn = window(analysis, 0, 180).getAction();        // heading swung by 170 degrees
        assertTrue("turn action " + turn, turn == 7 || turn == 8);
    }
}
