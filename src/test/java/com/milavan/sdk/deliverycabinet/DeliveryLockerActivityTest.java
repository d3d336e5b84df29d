package com.milavan.sdk.deliverycabinet;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.Target;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.router.routes.URLMaps;
import com.milavan.sdk.top.TestGateway;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeliveryLockerActivityTest {
    private TestGateway gateway;

    @After
    public void tearDown() throws Exception {
        Phoenix.apply(new HashMap<String, Target>());
        DeliveryLockerActivity.extraLocker = null;
        gateway.close();
    }

    @Test
    public void groupLockersAreListedUnderASummaryAndATapOpensTheLockerDetail() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        gateway.data.put("milavan.yima.locker.lockergroup.detail", "{\"group_id\":\"g-12\",\"locker_count\":2,\"total_free\":5,"
                + "\"locker_list\":{\"ym_locker\":[{\"locker_name\":\"东门柜\",\"locker_addr\":\"1号楼\",\"large\":1,\"middle\":2,\"small\":0},"
                + "{\"locker_name\":\"西门柜\",\"locker_addr\":\"3号楼\",\"large\":0,\"middle\":0,\"small\":2}]}}");
        URLMaps.init();
        Phoenix.apply(new HashMap<>(URLMaps.targetMap()));
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("cp://deliverycabinet?group_id=g-12&group_name=%E6%96%87%E4%B8%80"));
        final DeliveryLockerActivity activity = Robolectric.buildActivity(DeliveryLockerActivity.class, open).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recyclerView);
        TestGateway.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("g-12", gateway.call("milavan.yima.locker.lockergroup.detail").get("group_id"));

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("西门柜", DeliveryLockerActivity.extraLocker.getLockerName());
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("locker.detail", detail.getData().getAuthority());
    }
}
