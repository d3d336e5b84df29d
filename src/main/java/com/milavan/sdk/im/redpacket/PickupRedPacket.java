/*
 * Claims a red packet and returns its detail through a chained workflow. A pickup request yields a
 * flow id, the result for that id is polled until it reports success, and the packet detail is
 * then fetched and unwrapped for the success listener. Each step that sees a non-ok reply throws a
 * TopException with the server's code, message and request id, which ends the chain at the error
 * listener. Listeners must be set before execute, and cancel stops the flow from the last execute.
 */
package com.milavan.sdk.im.redpacket;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.im.redpacket.rpc.detail.RedPacketDetailRequest;
import com.milavan.sdk.im.redpacket.rpc.detail.RedPacketReceiveDetailVo;
import com.milavan.sdk.im.redpacket.rpc.receive.PickResultRequest;
import com.milavan.sdk.im.redpacket.rpc.receive.PickResultResponse;
import com.milavan.sdk.im.redpacket.rpc.receive.PickupRequest;
import com.milavan.sdk.im.redpacket.rpc.receive.RedPacketFlowDto;
import com.milavan.sdk.top.TopException;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.top.model.TopError;
import com.milavan.wireless.im.support.UseCase;

import java.util.ArrayList;
import java.util.List;

import workflow.ErrorListener;
import workflow.Flow;
import workflow.FlowListener;
import workflow.Work;
import workflow.action.Action;
import workflow.action.EndAction;

public class PickupRedPacket implements UseCase {

    private final long senderId;
    private final long clusterId;


    private EndAction<RedPacketReceiveDetailVo> onSuccessListener;
    private ErrorListener onErrorListener;
    private Flow flow;

    /**
     * Result status meaning the pickup went through.
     */
    private static final int PICK_UP_SUCCESS = 1;
    /**
     * Polling bounds: up to 10 tries, with a sleep after each failed try, including the last one.
     */
    private static final int MAX_LOOP = 10;
    /**
     * Sleep in milliseconds between tries, so 10 failed tries sleep 5 seconds in total, on top of
     * request time.
     */
    private static final long DELAY_TIME = 500;

    public void setOnErrorListener(ErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void setOnSuccessListener(EndAction<RedPacketReceiveDetailVo> onSuccessListener) {
        this.onSuccessListener = onSuccessListener;
    }

    public PickupRedPacket(long clusterId, long senderId) {
        this.senderId = senderId;
        this.clusterId = clusterId;
    }

    @Override
    public void execute() {
        // Order: pickup, unwrap the flow id, poll for the result, fetch the detail, unwrap the
        // detail. The detail is only fetched after polling returns without throwing.
        flow = Work.make()
            .sub(new PickupRequest(clusterId, senderId).startAction())
            .next(handleTakeResponse())
            .next(loopQueryResult())
            .next(new RedPacketDetailRequest(clusterId, senderId).action())
            .next(new Action<TopDataWrap<RedPacketReceiveDetailVo>, RedPacketReceiveDetailVo>() {
                @Override
                public RedPacketReceiveDetailVo call(
                    TopDataWrap<RedPacketReceiveDetailVo> response) {
                    // Unwraps the detail. A non-ok reply becomes a TopException, so the error
                    // listener is called instead of the success listener.
                    if (response.isDataOk()) {
                        return response.data;
                    } else {
                        TopError error = new TopError();
                        error.sub_code = response.status_code;
                        error.sub_msg = response.status_message;
                        error.request_id = response.request_id;
                        Work.throwException(
                            new TopException("milavan.nbmarketcenter.redpacket.receive.detail",
                                error));
                        return null;
                    }
                }
            }).ui(onSuccessListener).onError(onErrorListener).flow();
    }

    /**
     * Turns the pickup reply into the flow id that polling needs; a non-ok reply throws instead of
     * passing a value on.
     */
    private Action<TopDataWrap<RedPacketFlowDto>, Long> handleTakeResponse() {
        return new Action<TopDataWrap<RedPacketFlowDto>, Long>() {
            @Override
            public Long call(TopDataWrap<RedPacketFlowDto> topDataWrap) {
                if (topDataWrap.isDataOk()) {
                    return topDataWrap.data.getFlow_id();
                } else {
                    TopError error = new TopError();
                    error.sub_code = topDataWrap.status_code;
                    error.sub_msg = topDataWrap.status_message;
                    error.request_id = topDataWrap.request_id;
                    Work.throwException(
                        new TopException("milavan.nbmarketcenter.redpacket.cluster.receive", error));
                    return null;
                }

            }
        };
    }

    /**
     * Builds a result query for the flow id and calls start on its action directly, casting what
     * start returns to the reply wrapper for the next step.
     */
    private Action<Long, TopDataWrap<PickResultResponse>> sendQueryResultRequest() {
        return new Action<Long, TopDataWrap<PickResultResponse>>() {
            @Override public TopDataWrap<PickResultResponse> call(Long flowId) {
                return (TopDataWrap) new PickResultRequest(flowId).startAction().start();
            }
        };
    }

    private Action<Long, Boolean> loopQueryResult() {
        return new Action<Long, Boolean>() {
            @Override public Boolean call(Long flowId) {
                // A single-element array and a list let the anonymous callbacks write back, since
                // captured locals must be effectively final. The list is cleared before each add,
                // so it keeps only the latest reply for the error report.
                final boolean[] result = new boolean[1];
                final List<TopDataWrap<PickResultResponse>> resultResponse = new ArrayList<>();

                // Retry count
                int i = 0;
                while (i < MAX_LOOP) {
                    i++;
                    // A fresh nested work runs per try, and result[0] is read right after its
                    // flow() call returns.
                    Work.make(flowId).next(sendQueryResultRequest())
                        .next(new EndAction<TopDataWrap<PickResultResponse>>() {
                            @Override
                            public void end(TopDataWrap<PickResultResponse> pickResultResponseTopDataWrap) {
                                // A try succeeds only when the reply is ok, carries data and has
                                // status 1; anything else counts as a failed try.
                                if (
                                    pickResultResponseTopDataWrap.isDataOk() &&
                                    pickResultResponseTopDataWrap.data != null && pickResultResponseTopDataWrap.data.getStatus() == PICK_UP_SUCCESS
                                ) {
                                    result[0] = true;
                                } else {
                                    result[0] = false;
                                }
                                resultResponse.clear();
                                resultResponse.add(pickResultResponseTopDataWrap);
                            }
                        }).listen(new FlowListener() {
                        @Override public void onException(Throwable throwable) {
                            // Query exceptions are rethrown from the nested listener.
                            Work.throwException(throwable);
                        }
                    }).flow();

                    Log.d("PICK_UP", "try to pick up red:" + i);
                    // Example: a success on the third try breaks out with i at 3, after two 500 ms
                    // sleeps.
                    if (result[0]) {
                        break;
                    } else {
                        try {
                            Thread
                                .sleep(DELAY_TIME);
                        } catch (InterruptedException e) {
                            // An interrupted sleep only prints its trace, and the loop carries on
                            // with the next try.
                            e.printStackTrace();
                        }
                    }
                }

                // After 10 failed tries, the last stored reply's code, message and request id are
                // thrown as a TopException, so the detail step never runs.
                if (!result[0]) {
                    TopDataWrap<PickResultResponse> topDataWrap = resultResponse.get(0);
                    TopError error = new TopError();
                    error.sub_code = topDataWrap.status_code;
                    error.sub_msg = topDataWrap.status_message;
                    error.request_id = topDataWrap.request_id;
                    Work.throwException(
                        new TopException("milavan.nbmarketcenter.redpacket.receive.result", error));
                }

                return result[0];
            }
        };
    }

    @Override
    public void cancel() {
        // Null before execute, so cancel does nothing until a flow has been built.
        if (flow != null) {
            flow.cancelFlow();
        }
    }
}
