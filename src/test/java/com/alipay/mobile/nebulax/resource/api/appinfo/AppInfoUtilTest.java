package com.alipay.mobile.nebulax.resource.api.appinfo;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.ContainerModel;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppInfoUtilTest {

    private static AppModel app(int channel, String enableDSL, int downloadType) {
        AppModel model = new AppModel();
        JSONObject extend = new JSONObject();
        extend.put("appChannel", channel);
        model.setExtendInfos(extend);
        ContainerModel container = new ContainerModel();
        JSONObject launch = new JSONObject();
        launch.put("enableDSL", enableDSL);
        container.setLaunchParams(launch);
        container.setDownloadType(downloadType);
        model.setContainerInfo(container);
        return model;
    }

    @Test
    public void versionsCompareNumericallyAndTheAppKindComesFromItsInfo() {
        assertEquals(1, AppInfoUtil.compareVersion("1.10", "1.9"));
        assertEquals(0, AppInfoUtil.compareVersion("1.2.0", "1.2"));
        assertEquals(-1, AppInfoUtil.compareVersion("1.2", "1.2.1"));
        assertEquals(0, AppInfoUtil.compareVersion("1.*", "2.0"));
        assertEquals(0, AppInfoUtil.compareVersion("1.a", "1.0"));

        assertTrue(AppInfoUtil.isTinyApp(app(4, "no", 0)));
        assertTrue(AppInfoUtil.isTinyApp(app(2, "YES", 0)));
        assertFalse(AppInfoUtil.isTinyApp(app(2, "no", 0)));
        assertTrue(AppInfoUtil.needDownloadApp(app(2, "no", 1)));
        assertFalse(AppInfoUtil.needDownloadApp(null));
    }
}
