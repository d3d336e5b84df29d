package com.alipay.android.phone.inside.openext.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonUtilsTest {

    @Test
    public void savedIntervalReadsBackAndAFailedSwitchFetchGivesNull() {
        CommonUtils.saveIntervalInfo(3600000L, 1700000000000L);

        assertEquals("3600000", CommonUtils.getPrefValue("interval", "none"));
        assertEquals("1700000000000", CommonUtils.getPrefValue("lastTimeStamp", "none"));
        assertEquals("none", CommonUtils.getPrefValue("switches", "none"));
        assertNull(CommonUtils.fetchSwitchInfo());
    }
}
