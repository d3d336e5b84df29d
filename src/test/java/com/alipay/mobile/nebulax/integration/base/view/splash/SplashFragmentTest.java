package com.alipay.mobile.nebulax.integration.base.view.splash;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.ariver.app.api.EntryInfo;
import com.alipay.mobile.nebulax.integration.mpaas.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashFragmentTest {

    private static <T extends View> List<T> find(View root, Class<T> type, List<T> out) {
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                find(((ViewGroup) root).getChildAt(i), type, out);
            }
        }
        return out;
    }

    @Test
    public void loadingShowsTheAppNameThenTheFailStateAndExitsThroughItsAnimation() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SplashFragment splash = new SplashFragment();
        Bundle args = new Bundle();
        args.putString("appId", "2021001");
        splash.setArguments(args);
        page.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, splash, SplashFragment.FRAGMENT_TAG).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        View root = splash.getView();
        assertNotNull(root);
        ProgressBar spinner = find(root, ProgressBar.class, new ArrayList<>()).get(0);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        EntryInfo info = new EntryInfo();
        info.title = "Demo App";
        splash.updateLoadingInfo(info);
        TextView name = find(root, TextView.class, new ArrayList<>()).get(0);
        assertEquals("Demo App", name.getText().toString());

        splash.showFail();
        assertEquals(page.getString(R.string.h5_network_poor), name.getText().toString());
        assertEquals(View.GONE, spinner.getVisibility());

        final boolean[] exited = {false};
        splash.exit(() -> exited[0] = true);
        assertTrue(exited[0]);
    }
}
