package com.milavan.wireless.iot.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.milavan.wireless.iot.IotManager;
import com.milavan.wireless.iot.bean.BindObj;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The badge pages as IotManager.openIotPage opens them. The gateway stand-in answers every call with a network error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BadgeScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void dropManager() throws Exception {
        Field f = IotManager.class.getDeclaredField("instance"); // holds the context of an earlier test
        f.setAccessible(true);
        f.set(null, null);
    }

    private Intent openedPage() {
        IotManager.getInstance(app).openIotPage();
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void boundBadgeIsShownAndAFailedUnbindKeepsIt() throws InterruptedException {
        BindObj.BindInfo info = new BindObj.BindInfo();
        info.outDeviceId = "B1_AA:BB";
        info.mac = "AA:BB";
        IotManager.getInstance(app).setBindInfo(info);
        Intent intent = openedPage();
        assertEquals(BadgeInfoActivity.class.getName(), intent.getComponent().getClassName());

        BadgeInfoActivity page = Robolectric.buildActivity(BadgeInfoActivity.class, intent).setup().get();
        assertEquals("B1_AA:BB", ((TextView) page.findViewById(com.milavan.wireless.iot.R.id.iot_id)).getText().toString());
        assertEquals("AA:BB", ((TextView) page.findViewById(com.milavan.wireless.iot.R.id.iot_mac)).getText().toString());

        page.findViewById(com.milavan.wireless.iot.R.id.unbind_btn).performClick();
        // the gateway answers on its own thread and posts back to the main looper
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("解绑失败", ShadowToast.getTextOfLatestToast());
        assertEquals("AA:BB", IotManager.getInstance(app).getBindInfo().mac);
        assertFalse(page.isFinishing());
    }

    @Test
    public void withoutABadgeTheScanPageAsksForGpsAndClosesWhenRefusedTwice() {
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Intent intent = openedPage();
        assertEquals(BadgeScanActivity.class.getName(), intent.getComponent().getClassName());

        BadgeScanActivity page = Robolectric.buildActivity(BadgeScanActivity.class, intent).setup().get();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("\"智能秤\"需要打开GPS", Shadows.shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("功能受限止提示", Shadows.shadowOf(again).getTitle().toString());
        assertFalse(page.isFinishing());
        again.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
    }
}
