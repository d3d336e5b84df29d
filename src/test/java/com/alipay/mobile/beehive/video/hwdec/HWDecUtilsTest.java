package com.alipay.mobile.beehive.video.hwdec;

import android.app.Application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HWDecUtilsTest {

    @After
    public void release() {
        HWDecUtils.closeOneHWDecoder(1);
        HWDecUtils.closeOneHWDecoder(2);
    }

    @Test
    public void theDecoderHasOneOwnerAndOnlyTheOwnerFreesIt() {
        assertTrue(HWDecUtils.openOneHWDecoder(1));
        assertFalse(HWDecUtils.openOneHWDecoder(2));
        HWDecUtils.closeOneHWDecoder(2);
        assertTrue(HWDecUtils.isHWDecoderOpened());
        HWDecUtils.closeOneHWDecoder(1);
        assertFalse(HWDecUtils.isHWDecoderOpened());
        assertTrue(HWDecUtils.openOneHWDecoder(2));
        assertFalse(HWDecUtils.canUseHWDecodeByDecoder("video/avc", ""));
    }
}
