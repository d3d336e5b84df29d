package com.milavan.sdk.locker.detail;

import android.app.Application;
import android.support.v7.widget.RecyclerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverycabinet.DeliveryLockerActivity;
import com.milavan.sdk.module.DeliveryLocker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class LockerDetailActivityTest {

    @After
    public void tearDown() {
        DeliveryLockerActivity.extraLocker = null;
    }

    @Test
    public void listsHandedOverLockerAndForgetsItOnClose() {
        DeliveryLocker locker = new DeliveryLocker();
        locker.setLockerName("North Gate Locker");
        locker.setAddress("1 Road");
        locker.setPhone("555");
        locker.setFreeTotal(12);
        locker.setTotal(30);
        DeliveryLockerActivity.extraLocker = locker;

        ActivityController<LockerDetailActivity> controller =
                Robolectric.buildActivity(LockerDetailActivity.class).setup();
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getItemCount());

        controller.pause().stop().destroy();
        assertNull(DeliveryLockerActivity.extraLocker);
    }
}
