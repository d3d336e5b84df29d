package com.milavan.sdk.msg.redpacket;

import android.os.Bundle;
import android.widget.TextView;

import com.milavan.sdk.msg.BaseActivity;
import com.milavan.messagecenter.R;
import com.milavan.wireless.im.ui.packet.model.RedPacketViewModel;

/**
 * Shows an opened red packet: who sent it, its memo and the amount received. The packet comes in
 * the "red_packet" extra.
 */
public class RedPacketDetailActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("红包详情");
        RedPacketViewModel model = (RedPacketViewModel) getIntent().getSerializableExtra("red_packet");
        if (model == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.red_packet_sender)).setText(model.getRedPacketSenderName());
        ((TextView) findViewById(R.id.red_packet_tip)).setText(model.getTip());
        ((TextView) findViewById(R.id.red_packet_amount)).setText(model.getAmount());
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.im_red_packet_detail;
    }
}
