package com.milavan.wireless.sdk.platform.node;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.milavan.bgx.accsmodule.api.ACCSPushManager;
import com.milavan.bgx.bgxcommon.SDKEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CNNodePageTest {

    @Test
    public void aPageThatAsksToResizeForTheKeyboardLaysOut() {
        ACCSPushManager.getInstance().initialize(RuntimeEnvironment.getApplication(), "BAOGUOXIA", SDKEnv.ONLINE, "test-app-key", RuntimeEnvironment.getApplication());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CNNodePage.class)
                .setData(Uri.parse("bgx://node?url=https%3A%2F%2Fpages.example%2Fa.js&softInput=resize"));
        CNNodePage page = Robolectric.buildActivity(CNNodePage.class, open).setup().get();
        page.getContainer().requestLayout();
        ShadowLooper.idleMainLooper();
        assertTrue(page.getContainer().isLaidOut());
    }
}
