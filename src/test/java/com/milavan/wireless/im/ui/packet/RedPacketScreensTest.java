package com.milavan.wireless.im.ui.packet;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;

import com.milavan.wireless.im.ui.R;
import com.milavan.wireless.im.ui.packet.detail.RedPacketSendDetail;
import com.milavan.wireless.im.ui.packet.detail.RedPacketSendDetailFragment;
import com.milavan.wireless.im.ui.packet.detail.RedPacketSendDetailItem;
import com.milavan.wireless.im.ui.packet.record.RedPacketSendRecord;
import com.milavan.wireless.im.ui.packet.record.RedPacketSendRecordFragment;
import com.milavan.wireless.im.ui.packet.record.RedPacketSendRecordItem;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RedPacketScreensTest {

    private static View show(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static RecyclerView laidOut(View root, int id) {
        RecyclerView list = (RecyclerView) root.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2400);
        return list;
    }

    @Test
    public void sentRecordsShowTheTotalAboveOneRowPerPacketAndATipWhenThereAreNone() {
        RedPacketSendRecord record = new RedPacketSendRecord();
        record.totalAmount = "12.00";
        record.records = new ArrayList<RedPacketSendRecordItem>();
        record.records.add(new RedPacketSendRecordItem("5.00", 1L, "06-01", "done", "Luck"));
        record.records.add(new RedPacketSendRecordItem("7.00", 2L, "06-02", "open", "Thanks"));
        RecyclerView list = laidOut(show(RedPacketSendRecordFragment.newInstance(record)), R.id.red_packet_records_list);

        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("12.00", text(list, 0, R.id.records_total_amount));
        assertEquals("Luck", text(list, 1, R.id.record_item_title));
        assertEquals("7.00", text(list, 2, R.id.record_item_amount));

        View empty = show(RedPacketSendRecordFragment.newInstance(new RedPacketSendRecord()));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_record_view).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.red_packet_records_list).getVisibility());
    }

    @Test
    public void detailShowsAmountAndWishesThenEachRecipient() {
        RedPacketSendDetail detail = new RedPacketSendDetail();
        detail.amount = "5.00";
        detail.memo = "Luck";
        detail.list = new ArrayList<RedPacketSendDetailItem>();
        RedPacketSendDetailItem bo = new RedPacketSendDetailItem();
        bo.receiverId = 8L;
        bo.receiverName = "Bo";
        bo.status = "opened";
        detail.list.add(bo);
        RecyclerView list = laidOut(show(RedPacketSendDetailFragment.newInstance(detail)), R.id.red_packet_detail_list);

        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("5.00", text(list, 0, R.id.red_packet_send_amount));
        assertEquals("Bo", text(list, 1, R.id.red_packet_send_receiver));
        assertEquals("opened", text(list, 1, R.id.red_packet_send_status));
    }
}
