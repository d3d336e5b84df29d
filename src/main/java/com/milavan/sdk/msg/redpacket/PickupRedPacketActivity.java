package com.milavan.sdk.msg.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.milavan.sdk.msg.BaseActivity;
import com.milavan.sdk.msg.redpacket.rpc.detail.RedPacketReceiveDetailVo;
import com.milavan.messagecenter.R;
import com.milavan.sdk.user.api.ApiHandler;
import com.milavan.wireless.im.ui.packet.model.RedPacketViewModel;

import workflow.ErrorListener;
import workflow.action.EndAction;

/**
 * An unopened red packet (the "red_packet" extra): opening it picks it up with PickupRedPacket and
 * then shows what was received on RedPacketDetailActivity.
 */
public class PickupRedPacketActivity extends BaseActivity {
    private RedPacketViewModel model;
    private PickupRedPacket pickup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("红包");
        model = (RedPacketViewModel) getIntent().getSerializableExtra("red_packet");
        if (model == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.red_packet_sender)).setText(model.getRedPacketSenderName());
        ((TextView) findViewById(R.id.red_packet_tip)).setText(model.getTip());
        final View open = findViewById(R.id.red_packet_open);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open.setEnabled(false);
                pickUp(open);
            }
        });
    }

    private void pickUp(final View open) {
        pickup = new PickupRedPacket(model.getClusterId(), model.getSenderId());
        pickup.setOnSuccessListener(new EndAction<RedPacketReceiveDetailVo>() {
            @Override
            public void end(RedPacketReceiveDetailVo vo) {
                if (vo != null) {
                    model.setAmount(vo.getAmount());
                    model.setStatus(vo.getStatus());
                }
                Intent intent = new Intent(PickupRedPacketActivity.this, RedPacketDetailActivity.class);
                intent.putExtra("red_packet", model);
                startActivity(intent);
                finish();
            }
        });
        pickup.setOnErrorListener(new ErrorListener() {
            @Override
            public void onError(Throwable ex) {
                open.setEnabled(true);
                ApiHandler.createExceptionHandler(PickupRedPacketActivity.this).handleException(ex);
            }
        });
        pickup.execute();
    }

    @Override
    protected void onDestroy() {
        if (pickup != null) {
            pickup.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.im_red_packet_pickup;
    }
}
