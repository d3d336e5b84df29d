/*
 * Request for the red packet receive result call. It is keyed by a single flow_id, which matches
 * the field of that name in RedPacketFlowDto, and is typed to return PickResultResponse.
 * methodName returns the API_NAME constant.
 */
package com.milavan.sdk.msg.redpacket.rpc.receive;

import com.milavan.sdk.user.api.ApiBaseParam;

public class PickResultRequest extends ApiBaseParam<PickResultResponse> {

    final public static String API_NAME = "milavan.nbmarketcenter.redpacket.receive.result";

    private long flow_id;

    public long getFlow_id() {
        return flow_id;
    }

    public void setFlow_id(long flow_id) {
        this.flow_id = flow_id;
    }

    public PickResultRequest(long flow_id) {
        this.flow_id = flow_id;
    }

    @Override
    public String methodName() {
        return API_NAME;
    }
}
