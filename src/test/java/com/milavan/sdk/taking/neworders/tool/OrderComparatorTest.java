package com.milavan.sdk.taking.neworders.tool;

import static org.junit.Assert.assertEquals;

import com.milavan.sdk.taking.entity.Task;
import com.milavan.sdk.taking.neworders.type.UncompletedOrder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until com.milavan.cs.CsApp compiles
public class OrderComparatorTest {
    private static final long MINUTE = 60 * 1000L;

    private static UncompletedOrder order(boolean waitingForTake, long endIn, long grabbedAt) {
        UncompletedOrder o = new UncompletedOrder();
        o.statusCode = waitingForTake ? Task.StatusCode.WAIT_FOR_TAKE_ORDER.value : Task.StatusCode.WAIT_FOR_TAKE_ORDER.value + 1;
        o.carryoutEndTime = System.currentTimeMillis() + endIn;
        o.timeoutWarningInterval = 30 * MINUTE;
        o.getOrderTimestamp = grabbedAt;
        return o;
    }

    /** "My orders": timed-out pickups first (earliest first), then warnings (least time left first), then latest grabbed. */
    @Test
    public void urgentPickupsLeadAndTheRestFollowByLatestGrab() {
        UncompletedOrder calm = order(true, 120 * MINUTE, 100);
        UncompletedOrder calmNewer = order(true, 120 * MINUTE, 300);
        UncompletedOrder warning10 = order(true, 10 * MINUTE, 1);
        UncompletedOrder warning5 = order(true, 5 * MINUTE, 2);
        UncompletedOrder lateLong = order(true, -60 * MINUTE, 3);
        UncompletedOrder lateShort = order(true, -5 * MINUTE, 4);
        UncompletedOrder otherStatusLate = order(false, -60 * MINUTE, 200);

        List<Object> items = new ArrayList<Object>(Arrays.asList(
                calm, warning10, otherStatusLate, lateShort, calmNewer, warning5, lateLong));
        Collections.sort(items, new OrderComparator());

        assertEquals(Arrays.<Object>asList(lateLong, lateShort, warning5, warning10, calmNewer, otherStatusLate, calm), items);
    }
}
