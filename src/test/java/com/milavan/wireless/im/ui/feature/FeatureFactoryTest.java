package com.milavan.wireless.im.ui.feature;

import android.app.Activity;
import android.app.Application;

import static org.junit.Assert.assertEquals;

import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.data.EnvType;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeatureFactoryTest {

    @Test
    public void boardListsPictureThenCameraAndHidesRedPacketsByDefaultSwitch() {
        IMServiceEngine.getInstance().configure(RuntimeEnvironment.getApplication(), "app", EnvType.DAILY);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        List<FeatureItem> items = FeatureFactory.getInstance().listFeatures(chat);

        assertEquals(2, items.size());
        assertEquals(ImageFeature.class, items.get(0).getClass());
        assertEquals(CameraFeature.class, items.get(1).getClass());
        assertEquals(chat.getString(com.milavan.wireless.im.ui.R.string.im_feature_camera), items.get(1).getLabel());
        assertEquals(true, items.get(0).getOrder() < items.get(1).getOrder());
    }
}
