package com.milavan.sdk.taking.neworders.tool;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSON;
import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.Target;
import com.milavan.sdk.router.routes.URLMaps;
import com.milavan.sdk.taking.entity.Task;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnTaskClickListenerTest {

    @After
    public void tearDown() {
        Phoenix.apply(new HashMap<String, Target>());
    }

    private static Task task(String orderId, int status, int assignStatus) {
        Task task = new Task();
        task.orderId = orderId;
        task.statusCode = status;
        task.packageSendType = 0;
        task.assignStatus = assignStatus;
        return task;
    }

    private static Intent tap(Activity activity, Task task) {
        OnTaskClickListener listener = new OnTaskClickListener(activity);
        listener.setTask(task);
        listener.onClick(new View(activity));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rowOpensSenderDetailWhilePendingAndOrderDetailAfterwards() {
        URLMaps.init();
        Phoenix.apply(new HashMap<>(URLMaps.targetMap()));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Intent pending = tap(activity, task("T-1", Task.StatusCode.WAIT_FOR_TAKE_ORDER.value, 0));
        assertTrue(pending.getStringExtra(Phoenix.PARAM_ORIGIN_KEY).startsWith("taking_sender_detail"));
        assertEquals("T-1", pending.getData().getQueryParameter("order_id"));
        assertEquals("T-1", JSON.parseObject(pending.getStringExtra("task_json"), Task.class).orderId);

        Intent done = tap(activity, task("T-2", Task.StatusCode.TAKE_ORDER_SUCCESS.value, 0));
        assertTrue(done.getStringExtra(Phoenix.PARAM_ORIGIN_KEY).startsWith("taking_order_detail"));
        assertEquals("T-2", done.getData().getQueryParameter("order_id"));

        assertNull(tap(activity, task("T-3", Task.StatusCode.TAKE_ORDER_SUCCESS.value, Task.ReassignStatus.REASSIGNING.value)));
    }
}
