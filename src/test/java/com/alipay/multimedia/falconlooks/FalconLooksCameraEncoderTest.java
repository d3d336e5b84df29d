package com.alipay.multimedia.falconlooks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;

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

import tv.danmaku.ijk.media.encode.SessionConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FalconLooksCameraEncoderTest {
    private FalconLooksCameraEncoder encoder;

    @After
    public void tearDown() {
        encoder.release();
        ShadowCamera.clearCameraInfo();
    }

    @Test
    public void aPictureTakenWhilePreviewingGoesThroughTheRendererAndIsSaved() throws Exception {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(1280, 720);
        camera.setParameters(parameters);
        encoder = new FalconLooksCameraEncoder(new SessionConfig(1280, 720));
        encoder.startPreview(camera);
        shadowOf(encoder.getHandler().getLooper()).idle();
        final List<String> events = new ArrayList<>();

        encoder.takePicture(new SightCameraView.TakePictureListener() {
            @Override public void onPictureTaken(byte[] data, Camera c) { events.add("taken"); }
            @Override public void onPictureTakenError(int error, Camera c) { events.add("takenError " + error); }
            @Override public void onPictureProcessFinish(String path, int w, int h, int o) { events.add("finish " + new File(path).isFile()); }
            @Override public void onPictureProcessBitmap(Bitmap bitmap, int o) { events.add("bitmap"); }
            @Override public void onPictureProcessError(int error, byte[] data) { events.add("processError " + error); }
        }, Looper.getMainLooper(), new CameraParams(), new APTakePictureOption(), null);

        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(encoder.getHandler().getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[finish true]", events.toString());
    }
}
