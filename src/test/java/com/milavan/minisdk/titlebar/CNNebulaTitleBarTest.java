package com.milavan.minisdk.titlebar;

import android.app.Application;
import android.view.View;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class CNNebulaTitleBarTest {

    @Test
    public void theTitleBarIsShownAsSoonAsItIsBuilt() {
        CNNebulaTitleBar titleBar = new CNNebulaTitleBar(RuntimeEnvironment.getApplication());

        assertEquals(View.VISIBLE, titleBar.getVisibility());
    }
}
