package com.alipay.multimedia.falconlooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.android.phone.falcon.falconlooks.BeautyRenderer;
import com.alipay.android.phone.falcon.falconlooks.FalconCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FalconProcessorTest {

    @Test
    public void settingsMadeBeforeTheRendererAreReplayedOnTheGlThread() {
        final FalconProcessor processor = new FalconProcessor();
        BeautyRenderer renderer = new BeautyRenderer(null, new FalconCallback() {
            @Override public void onResult(int code) { processor.onResult(code); }
            @Override public void onBitmapResult(Bitmap image) { processor.onBitmapResult(image); }
        });
        Handler glHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override public boolean handleMessage(Message msg) { return processor.handleGLMessage(msg); }
        });
        processor.setFilter(5);
        processor.setUseBeauty(true);

        processor.setBeautyRenderAndGlHandler(renderer, glHandler);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(5, renderer.getFilter());
        assertTrue(renderer.isBeautyOn());
        assertTrue(processor.isApplyMaterialOrFilter());
    }
}
