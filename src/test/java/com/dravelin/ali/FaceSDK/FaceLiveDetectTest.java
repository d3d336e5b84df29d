package com.dravelin.ali.FaceSDK;

import android.app.Application;
import android.graphics.Rect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.dravelin.ali.facedetectv1small.BlurDetect;
import com.dravelin.ali.facedetectv1small.EyeLocate;
import com.dravelin.ali.facedetectv1small.FaceDetect;
import com.dravelin.ali.matching.UvcInputAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The native face SDK libraries are not on this host, so after the load attempts every
 * wrapper answers its own failure code instead of crashing, and no detection result is made up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceLiveDetectTest {

    @Test
    public void wrappersAnswerTheirFailureCodesWhenTheLibrariesCannotLoad() {
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull(FaceLiveDetect.getInstance(app));
        assertEquals(8, FaceLiveDetect.InitLiveDetect(800, 600));
        assertEquals(8, FaceLiveDetect.THIDInitLiveDetect(1, 120, new int[]{800, 600}));
        assertEquals(18, FaceLiveDetect.THIDLiveDetectProcess(new byte[800 * 600], new int[16]));
        assertEquals(8, FaceLiveDetect.THIDUninitLiveDetect());
        assertNull(FaceLiveDetect.THIDGetHardwardInfo());
        assertNull(FaceLiveDetect.GetSDKVersionInfo(new long[4]));

        FaceDetect detect = FaceDetect.getInstance(app);
        assertEquals(-8, detect.THIDInitFaceDetect());
        FaceDetect.THIDFaceRect[] faces = new FaceDetect.THIDFaceRect[20];
        int[] count = {5};
        detect.THIDFaceDetect(new byte[64 * 64], 64, 64, new Rect(0, 0, 64, 64), 20, 64, faces, count);
        assertEquals(0, count[0]);

        EyeLocate.THIDEyePointF[] eyes = {new EyeLocate.THIDEyePointF()};
        assertEquals(-99, EyeLocate.THIDEyeLocateEx(null, 64, 64, new FaceDetect.THIDFaceRect(), eyes));
        assertEquals(-8, EyeLocate.THIDEyeLocateEx(new byte[64 * 64], 64, 64, new FaceDetect.THIDFaceRect(), eyes));
        assertEquals(-99, new BlurDetect().THIDBlurDect(new byte[640 * 480], 640, 480, null, new float[2], new float[2]));
        assertEquals(-8, new BlurDetect().THIDBlurDect(new byte[64 * 64], 64, 64, null, new float[2], new float[2]));
        assertEquals(8, UvcInputAPI.UVCYuvFlip_Safe(4, 4, new byte[24]));
    }
}
