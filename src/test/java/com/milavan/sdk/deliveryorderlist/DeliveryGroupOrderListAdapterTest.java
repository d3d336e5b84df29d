package com.milavan.sdk.deliveryorderlist;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.top.TestGateway;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeliveryGroupOrderListAdapterTest {
    private TestGateway gateway;

    @After
    public void tearDown() throws Exception {
        gateway.close();
    }

    @Test
    public void emptyListButtonSendsNoDispatchDataFeedbackAndToastsTheResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        gateway = new TestGateway(app);
        gateway.data.put("milavan.yima.feedback.save", "{}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DeliveryGroupOrderTabListAdapter adapter = new DeliveryGroupOrderTabListAdapter(activity);
        adapter.showEmptyViews();
        adapter.setEnd(true);
        int pos = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == 4096) {
                pos = i;
            }
        }
        FrameLayout parent = new FrameLayout(activity);
        BaseViewHolder empty = adapter.onCreateViewHolder(parent, 4096);
        adapter.onBindViewHolder(empty, pos);

        ((android.support.v7.widget.RecyclerView.ViewHolder) empty).itemView
                .findViewById(com.milavan.sdk.multi.operate.R.id.empty_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.milavan.component.R.id.positiveButton).performClick();
        TestGateway.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> sent = gateway.call("milavan.yima.feedback.save");
        assertNotNull(sent);
        assertEquals("1", sent.get("feedback_type"));
        assertEquals("派件无数据", sent.get("feedback_desc"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }
}
