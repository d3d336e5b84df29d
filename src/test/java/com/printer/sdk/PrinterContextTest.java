package com.printer.sdk;

import android.app.Application;
import android.graphics.Bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.printer.sdk.PrinterConstants.LablePaperType;
import com.printer.sdk.PrinterConstants.PAlign;
import com.printer.sdk.PrinterConstants.PRotate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class PrinterContextTest {

    @Test
    public void labelCommandsFollowThePaperWidthSetUp() throws Exception {
        PrinterContext printer = new PrinterContext(RuntimeEnvironment.getApplication());
        assertEquals("! 0 200 200 400 1\r\nGAP-SENSE\r\n",
                new String(printer.pageSetup(LablePaperType.Size_58mm, 400, 16), "gbk"));
        // a line from x=100 running past the 384-dot paper starts at 100 and is cut at its edge
        assertEquals("LINE 100 10 384 10 3\r\n", new String(printer.drawLine(100, 10, 2, 600, 3, true), "gbk"));
        assertEquals("FORM\r\nPOPRINT\r\nPOPRINT\r\n", new String(printer.print(PRotate.Rotate_180, 2), "gbk"));
    }

    @Test
    public void centredPictureKeepsTheAreaOffset() throws Exception {
        PrinterContext printer = new PrinterContext(RuntimeEnvironment.getApplication());
        byte[] cmd = printer.drawGraphic(10, 4, 200, 20, PAlign.CENTER, PAlign.CENTER, 96, 8,
                Bitmap.createBitmap(96, 8, Bitmap.Config.ARGB_8888));
        assertTrue(new String(cmd, "gbk").startsWith("EG 12 8 57 8 "));
    }
}
