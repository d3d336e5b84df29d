package com.milavan.wireless.sdk.poplayer.imagelistview;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.milavan.sdk.config.center.SharePreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The image list layer closes at once on an empty first image and counts the config as active. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CNPoplayerImageListViewTest {

    @Test
    public void emptyFirstImageClosesAndActivatesTheConfigDuringInit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseConfigItem item = new BaseConfigItem();
        item.uuid = "image-list-empty-first";
        item.params = "{\"imageUrlList\":[\"\"]}";
        int before = SharePreferenceHelper.getInstance(app).getActivedTimes(item.uuid);

        new CNPoplayerImageListView(app).init(app, new HuDongPopRequest(item, null, null));

        assertEquals(before + 1, SharePreferenceHelper.getInstance(app).getActivedTimes(item.uuid));
    }
}
