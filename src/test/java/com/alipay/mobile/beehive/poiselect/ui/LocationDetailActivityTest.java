package com.alipay.mobile.beehive.poiselect.ui;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.dialog.AUPopMenu;
import com.alipay.mobile.beehive.api.BeehiveService;
import com.alipay.mobile.beehive.api.PoiExtExecutor;
import com.alipay.mobile.beelocationpicker.R;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The place-detail screen shows a shared place and hands send, save and share to the caller's hooks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationDetailActivityTest {
    private final List<Object> calls = new ArrayList<>();

    private static BeehiveService beehive() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(BeehiveService.class.getName());
    }

    @After
    public void tearDown() {
        beehive().setPoiExtExecutor(null);
    }

    private static LocationDetailActivity open(Intent intent) {
        return Robolectric.buildActivity(LocationDetailActivity.class, intent).setup().get();
    }

    private static void clickMenu(LocationDetailActivity activity, int position) throws Exception {
        ((AUTitleBar) activity.findViewById(R.id.location_detail_titlebar)).getRightButton().performClick();
        Field menu = LocationDetailActivity.class.getDeclaredField("popMenu");
        menu.setAccessible(true);
        ListView list = (ListView) ((AUPopMenu) menu.get(activity)).getMenuWindow().getContentView();
        list.performItemClick(null, position, position);
    }

    @Test
    public void detail_handsThePlaceToTheCallersHooks() throws Exception {
        beehive().setPoiExtExecutor(new PoiExtExecutor() {
            @Override
            public void sendToFriend(String url, String msgContent, String poiId) {
                calls.add(url + " " + msgContent + " " + poiId);
            }

            @Override
            public void collectLocation(List<Map<String, String>> collectList) {
                calls.add(collectList.get(0));
            }

            @Override
            public void addShareUser(String userId) {
                calls.add(userId);
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, LocationDetailActivity.class).putExtra("lat", "30.25").putExtra("long", "120.17")
                .putExtra("n", "West Lake").putExtra("addr", "Hangzhou").putExtra("i", "poi1")
                .putExtra("currentUserId", "u1").putExtra("gid", "u2").putExtra("usertype", "1");
        LocationDetailActivity detail = open(intent);

        clickMenu(detail, 0);
        assertEquals("alipays://platformapi/startApp?appId=20000050&lat=30.25&lon=120.17 West Lake|Hangzhou poi1", calls.get(0));
        clickMenu(detail, 2);
        Map<?, ?> saved = (Map<?, ?>) calls.get(1);
        assertEquals("GEO", saved.get("type"));
        assertEquals("PERSON", saved.get("fromSource"));
        assertEquals("120.17", saved.get("long"));

        detail.findViewById(R.id.location_detail_share_location).performClick();
        assertEquals("u1", calls.get(2));
        assertTrue(detail.isFinishing());

        LocationDetailActivity own = open(new Intent(intent).putExtra("gid", "u1"));
        assertEquals(View.GONE, own.findViewById(R.id.location_detail_share_location).getVisibility());

        LocationDetailActivity empty = open(new Intent(app, LocationDetailActivity.class).putExtra("n", "West Lake"));
        assertEquals(app.getString(R.string.location_data_error), ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());
    }
}
