package com.milavan.wireless.track;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;

import com.milavan.sdk.top.TestGateway;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.locus.LocationManager;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.R;
import com.milavan.wireless.locus.model.LocationRecord;
import com.milavan.wireless.locus.model.SimpleLocation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackMapActivityTest {

    @After
    public void tearDown() {
        Locus.localTestOpen = false;
        CDSSContext.userId = null;
    }

    private static SimpleLocation fix(double lat, long ago) {
        SimpleLocation l = new SimpleLocation("gps");
        l.setLatitude(lat);
        l.setLongitude(120.0);
        l.setTime(System.currentTimeMillis() - ago);
        return l;
    }

    private static LocationRecord record() {
        LocationRecord r = new LocationRecord();
        r.setT(new java.util.Date());
        return r;
    }

    @Test
    public void trackOfTheLastDayDropsPointsCloserThanTheMinimumDistance() throws Exception {
        Locus.localTestOpen = true;
        CDSSContext.userId = "track-user-" + System.nanoTime();
        LocationManager store = LocationManager.getInstance(RuntimeEnvironment.getApplication());
        store.insertLocationRecord(fix(30.0, 30_000), record());
        store.insertLocationRecord(fix(30.00002, 20_000), record()); // about 2 m on
        store.insertLocationRecord(fix(30.001, 10_000), record());   // about 110 m on

        final TrackMapActivity activity = Robolectric.buildActivity(TrackMapActivity.class).setup().get();
        final TextView points = activity.findViewById(R.id.tv_points_num);
        TestGateway.await(() -> points.getText().length() > 0);
        assertEquals("点数: 2/3", points.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.info_text).getVisibility());
    }
}
