package com.alipay.multimedia.falconlooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.android.phone.falcon.falconlooks.BeautyRenderer;
import com.alipay.android.phone.falcon.falconlooks.FalconCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APTakePictureOption;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.CameraParams;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightCameraView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FalconProcessorTest {
    private final FalconProcessor processor = new FalconProcessor();
    private final BeautyRenderer renderer = new BeautyRenderer(null, new FalconCallback() {
        @Override public void onResult(int code) { processor.onResult(code); }
        @Override public void onBitmapResult(Bitmap image) { processor.onBitmapResult(image); }
    });
    private final Handler glHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override public boolean handleMessage(Message msg) { return processor.handleGLMessage(msg); }
    });

    @After
    public void tearDown() {
        ShadowCamera.clearCameraInfo();
    }

    @Test
    public void settingsMadeBeforeTheRendererAreReplayedOnTheGlThread() {
        processor.setFilter(5);
        processor.setUseBeauty(true);

        processor.setBeautyRenderAndGlHandler(renderer, glHandler);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(5, renderer.getFilter());
        assertTrue(renderer.isBeautyOn());
        assertTrue(processor.isApplyMaterialOrFilter());
    }

    @Test
    public void aTakenPictureGoesThroughTheRendererAndIsSaved() throws Exception {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Camera camera = Camera.open(0);
        processor.setCamera(camera);
        processor.setBeautyRenderAndGlHandler(renderer, glHandler);
        final List<String> events = new ArrayList<>();

        processor.takePicture(new SightCameraView.TakePictureListener() {
            @Override public void onPictureTaken(byte[] data, Camera c) { events.add("taken"); }
            @Override public void onPictureTakenError(int error, Camera c) { events.add("takenError " + error); }
            @Override public void onPictureProcessFinish(String path, int w, int h, int o) { events.add("finish " + new File(path).isFile()); }
            @Override public void onPictureProcessBitmap(Bitmap bitmap, int o) { events.add("bitmap"); }
            @Override public void onPictureProcessError(int error, byte[] data) { events.add("processError " + error); }
        }, Looper.getMainLooper(), new CameraParams(), new APTakePictureOption(), null);

        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[finish true]", events.toString());
    }
}
