package com.milavan.btlibrary;

import android.app.Application;

import static org.junit.Assert.assertEquals;

import com.milavan.btlibrary.model.ImageInfo;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Printer image data. The printer-native library is absent here; with the class
 * instrumented its library load is skipped, and the Java side runs as the printer code calls it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.milavan.btlibrary.CNPrinterNative")
public class CNPrinterNativeTest {

    @Test
    public void imageDataIsTheBytesZeroToNinetyNineWhateverTheImages() {
        byte[] expected = new byte[100];
        for (int i = 0; i < 100; i++) {
            expected[i] = (byte) i;
        }
        assertEquals(Arrays.toString(expected), Arrays.toString(CNPrinterNative.getImageData(Collections.<ImageInfo>emptyList())));
        assertEquals(Arrays.toString(expected), Arrays.toString(CNPrinterNative.getImageData(Arrays.asList(new ImageInfo(), new ImageInfo()))));
    }
}
