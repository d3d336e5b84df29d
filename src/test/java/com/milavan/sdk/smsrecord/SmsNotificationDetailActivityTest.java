package com.milavan.sdk.smsrecord;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.SendRecord;
import com.milavan.sdk.top.TestGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmsNotificationDetailActivityTest {
    private TestGateway gateway;

    @After
    public void tearDown() throws Exception {
        gateway.close();
    }

    @Test
    public void recordOpensItsNotificationsWithTheFailedCount() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        gateway.whole.put("milavan.yima.sms.getsmsrecord",
                "{\"list\":{\"yima_message_record_dto\":[{\"id\":1,\"mail_no\":\"M1\"},{\"id\":2,\"mail_no\":\"M2\"}]}}");
        Activity records = Robolectric.buildActivity(Activity.class).setup().get();
        SendRecord record = JSON.parseObject("{\"id\":88,\"failed_num\":1,\"total_num\":2,\"template_name\":\"arrived\"}", SendRecord.class);

        SmsNotificationDetailActivity.startActivity(records, null);
        assertNull(shadowOf(records).getNextStartedActivity());
        SmsNotificationDetailActivity.startActivity(records, record);
        Intent started = shadowOf(records).getNextStartedActivity();
        SmsNotificationDetailActivity detail = Robolectric.buildActivity(SmsNotificationDetailActivity.class, started).setup().get();
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920); // the loading row asks for the first page when it is shown
        TestGateway.await(() -> ((SmsNotificationDetailAdapter) list.getAdapter()).getList().size() == 2);

        assertEquals("88", gateway.call("milavan.yima.sms.getsmsrecord").get("send_id"));
        assertEquals(2, ((SmsNotificationDetailAdapter) list.getAdapter()).getList().size());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView count = detail.findViewById(R.id.notify_count);
        assertEquals("1条发送失败/已发送2条", count.getText().toString());
    }
}
