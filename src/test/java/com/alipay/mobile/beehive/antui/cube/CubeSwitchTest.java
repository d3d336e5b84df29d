package com.alipay.mobile.beehive.antui.cube;

import android.app.Activity;
import android.app.Application;
import android.widget.CompoundButton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CubeSwitchTest {

    private CubeSwitch cubeSwitch;
    private CompoundButton inner;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        cubeSwitch = new CubeSwitch(activity);
        inner = (CompoundButton) cubeSwitch.getChildAt(0);
    }

    private static Map<String, Object> data(boolean checked, boolean controlled) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("checked", checked);
        attrs.put("controlled", controlled);
        Map<String, Object> data = new HashMap<>();
        data.put("attrs", attrs);
        return data;
    }

    /** The events the switch sent to the card's script. */
    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AntComponentHelper")) {
            events.add(item.msg);
        }
        return events;
    }

    @Test
    public void aSelfToggledSwitchFlipsAndReportsTheNewState() {
        assertSame(cubeSwitch, cubeSwitch.createView(data(true, false), null, 0, 0));
        assertTrue(inner.isChecked());
        assertTrue(events().isEmpty()); // data from the card fires nothing back
        inner.performClick();
        assertFalse(inner.isChecked());
        assertEquals(1, events().size());
        assertTrue(events().get(0), events().get(0).startsWith("event change target={value=false}"));
    }

    @Test
    public void aControlledSwitchOnlyAsksForTheChange() {
        cubeSwitch.createView(data(false, true), null, 0, 0);
        cubeSwitch.performClick();
        assertFalse(inner.isChecked());
        assertTrue(events().get(0), events().get(0).startsWith("event intentChange target={value=true}"));
        cubeSwitch.updateComponentData(data(true, true));
        assertTrue(inner.isChecked());
        assertEquals(1, events().size());
    }
}
