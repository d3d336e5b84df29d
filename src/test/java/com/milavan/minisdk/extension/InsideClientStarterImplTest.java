package com.milavan.minisdk.extension;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.ariver.app.api.ui.fragment.RVFragment;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class InsideClientStarterImplTest {

    @Test
    public void aStartedAppIsShownInAContainerFragmentWithItsParams() {
        Bundle params = new Bundle();
        params.putString("appId", "2021000000000001");

        Fragment fragment = new InsideClientStarterImpl()
                .createFragment(RuntimeEnvironment.getApplication(), new RVAppRecord(), params);

        assertTrue(fragment instanceof RVFragment);
        assertEquals("2021000000000001", fragment.getArguments().getString("appId"));
    }
}
