package com.milavan.sdk.deliveryorderlist;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.milavan.sdk.delivery.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class TabChangeManagerTest {

    private View inflateTabBar() {
        return LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.cn_delivery_tab, null);
    }

    /** The delivery list keeps its in-list tab row and the sticky proxy row in step. */
    @Test
    public void clickOnOneTabBarSelectsTheTabOnEveryBarAndReportsIt() {
        TabChangeManager manager = new TabChangeManager();
        final List<Integer> reported = new ArrayList<>();
        manager.setTabChangeListener(new TabChangeManager.TabChangeListener() {
            @Override
            public void onTabChanged(int tab) {
                reported.add(tab);
            }
        });
        View listBar = inflateTabBar();
        View stickyBar = inflateTabBar();
        manager.addPresenter(new DeliveryTabPresenter(listBar));
        manager.addPresenter(new DeliveryTabPresenter(stickyBar));

        stickyBar.findViewById(R.id.complete_rl).performClick();

        assertEquals(1, reported.size());
        assertEquals(2, (int) reported.get(0));
        for (View bar : new View[]{listBar, stickyBar}) {
            assertTrue(bar.findViewById(R.id.complete_tv).isEnabled());
            assertFalse(bar.findViewById(R.id.dispatch_tv).isEnabled());
            assertFalse(bar.findViewById(R.id.service_tv).isEnabled());
        }

        manager.setOrderCount(3, 4, 5, 6);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cn_to_delivery, 3),
                ((TextView) listBar.findViewById(R.id.dispatch_tv)).getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.message_order, 6),
                ((TextView) stickyBar.findViewById(R.id.message_package_tv)).getText().toString());
    }
}
