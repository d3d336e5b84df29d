package com.milavan.wireless.sdk.dplatform.hybridx;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.he.weex.HeWeexContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class BgxHxKeyboardTest {

    @Test
    public void pageShowsAndHidesTheSoftKeyboard() {
        HeManager.getInstance().registerHybridApi(BgxHxKeyboard.class);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        InputMethodManager imm = (InputMethodManager) page.getSystemService(Context.INPUT_METHOD_SERVICE);

        HeManager.getInstance().process(new HeWeexContext(page, null, "bgx", "showKeyboard", "{}", null));
        assertTrue(shadowOf(imm).isSoftInputVisible());
        HeManager.getInstance().process(new HeWeexContext(page, null, "bgx", "hideKeyboard", "{}", null));
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }
}
