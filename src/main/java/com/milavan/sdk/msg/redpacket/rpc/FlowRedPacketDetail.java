package com.milavan.sdk.msg.redpacket.rpc;

import com.milavan.sdk.msg.redpacket.rpc.detail.RedPacketReceiveDetailVo;

/**
 * The outcome of a red packet check: which page to open (flow 1 unopened, flow 0 detail) and the
 * packet shown there.
 */
public class FlowRedPacketDetail {
    private int flow;
    private RedPacketReceiveDetailVo model;

    public int getFlow() {
        return flow;
    }

    public void setFlow(int flow) {
        this.flow = flow;
    }

    public RedPacketReceiveDetailVo getModel() {
        return model;
    }

    public void setModel(RedPacketReceiveDetailVo model) {
        this.model = model;
    }
}
