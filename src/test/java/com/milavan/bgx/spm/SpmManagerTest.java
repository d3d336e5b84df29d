package com.milavan.bgx.spm;

import android.app.Activity;
import android.app.Application;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class SpmManagerTest {

    @Test
    public void pageSpmUsesAppAPageNameAndLowercasedD() {
        SpmManager.initSpmA("a1");
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        assertEquals("a1.Activity.0.0", SpmManager.getCntSpm(activity));
        assertEquals("a1.Activity.0./detail", SpmManager.getSpm(activity, "http://m.x.com/Shop/Detail.htm?id=1"));
    }

    @Test
    public void nonActivityContextAndOddDValuesFallBack() {
        SpmManager.initSpmA("a1");
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("a1.unknow_spmb.0.detail", SpmManager.getSpm(app, "Detail?id=1"));
        assertEquals("a1.unknow_spmb.0.spmb_h5_unknow", SpmManager.getSpm(app, "https://m.x.com/page"));
        assertEquals("a1.unknow_spmb.0.unknow_spmb", SpmManager.getSpm(app, ""));
        assertEquals("a1.unknow_spmb.0.0", SpmManager.getCntSpm(null));
    }
}
