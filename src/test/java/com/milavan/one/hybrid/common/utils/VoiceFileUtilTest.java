package com.milavan.one.hybrid.common.utils;

import android.app.Application;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceFileUtilTest {

    @Test
    public void amountWithTwoZerosBeforeADigitIsReadWithItsZero() {
        assertEquals("壹仟零伍", VoiceFileUtil.convertNum("1005"));
    }
}
