package com.ant.phone.xmedia.manager;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XMediaPoseManagerTest {

    @Test
    public void everyPoseCallAnswersUnavailable() {
        XMediaPoseManager manager = new XMediaPoseManager();
        assertFalse(manager.init(0, "pose", "/models", new String[]{"a"}));
        assertFalse(manager.isPoseSupported());
        assertNull(manager.poseDetect(null, new float[4], 0, new HashMap<>()));
        assertEquals(0f, manager.smileDetect(null, new float[4], 0, new HashMap<>()), 0f);
        manager.release();
    }
}
