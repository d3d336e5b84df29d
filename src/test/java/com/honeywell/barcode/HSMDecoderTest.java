package com.honeywell.barcode;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class HSMDecoderTest {

    @Test
    public void withoutTheNativeDecoderTheLicenceCheckRefusesScanning() {
        Application app = RuntimeEnvironment.getApplication();
        HSMDecoder.disposeInstance();
        HSMDecoder decoder = HSMDecoder.getInstance(app);
        assertEquals("This app is no longer valid, please contact a representative.",
                ShadowToast.getTextOfLatestToast());

        decoder.scanBarcode();
        assertEquals("Your trial period has ended, this software is no longer valid!",
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(decoder.isDecodingEnabled());
        assertEquals("", decoder.getDecoderVersion());
    }
}
