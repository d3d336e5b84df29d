package com.milavan.cabinet.remote.plugin;

import android.app.Application;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CRCH5PluginTest {

    @Test
    public void ocrResultAfterAPluginReleaseIsHandled() {
        new CRCH5Plugin().onRelease();
        // what the OCR page does when it closes
        Message message = new Message();
        message.what = 9527;
        message.getData().putString("ocr_result", "{\"success\":true}");
        CRCH5Plugin.handler.handleMessage(message);
    }
}
