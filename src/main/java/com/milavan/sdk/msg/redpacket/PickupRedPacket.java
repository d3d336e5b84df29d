/*
 * Claims a red packet and returns its receive detail through one workflow: a pickup request yields
 * a flow id, a polling step asks for the pick result up to MAX_LOOP times, and a detail request
 * then fetches the final record for the success listener. Each failure, whether a bad pickup
 * response, a result that never reaches success, or a failed detail response, becomes a
 * TopException for the error listener. Listeners must be set before execute reads them; cancel
 * stops the stored flow.
 */
package com.milavan.sdk.msg.redpacket;

import com.milavan.sdk.msg.redpacket.rpc.detail.RedPacketDetailRequest;
import com.milavan.sdk.msg.redpacket.rpc.detail.RedPacketReceiveDetailVo;
import com.milavan.sdk.msg.redpacket.rpc.receive.PickResultRequest;
import com.milavan.sdk.msg.redpacket.rpc.receive.PickResultResponse;
import com.milavan.sdk.msg.redpacket.rpc.receive.PickupRequest;
import com.milavan.sdk.msg.redpacket.rpc.receive.RedPacketFlowDto;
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
    /**
     * Pause between result polls in milliseconds; with MAX_LOOP 10, ten failed polls add 10 × 500
     * = 5000 ms of waiting on top of request time.
     */
    private static final long DELAY_TIME = 500;
    private static final int MAX_LOOP = 10;
    /**
     * Status value in PickResultResponse that counts as a completed claim; any other status keeps
     * polling.
     */
    private static final int PICK_UP_SUCCESS = 1;
    private ErrorListener onErrorListener;
    private EndAction<RedPacketReceiveDetailVo> onSuccessListener;

    /**
     * Flow created by execute; null until then, which cancel checks for.
     */
    private Flow flow;


    private final long senderId;
    private final long clusterId;


    public void setOnErrorListener(ErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void setOnSuccessListener(EndAction<RedPacketReceiveDetailVo> onSuccessListener) {
        this.onSuccessListener = onSuccessListener;
    }


    public PickupRedPacket(long cluster, long sender) {
        this.senderId = sender;
        this.clusterId = cluster;
    }

    @Override
    public void execute() {


        // Steps run in order: pickup wrapper to flow id, flow id to a Boolean poll result, then
        // the detail request, which is reached only after polling succeeds because a failed poll
        // throws.
        flow = Work.make().sub(new PickupRequest(clusterId, senderId).startAction())
                .next(handleTakeResponse())
                .next(loopQueryResult())
                .next(new RedPacketDetailRequest(clusterId, senderId).action())
                .next(new Action<TopDataWrap<RedPacketReceiveDetailVo>, RedPacketReceiveDetailVo>() {
                    @Override
                    public RedPacketReceiveDetailVo call(TopDataWrap<RedPacketReceiveDetailVo> detailTopDataWrap) {

                        // A failed detail wrapper becomes a TopException naming the detail method.
                        if (detailTopDataWrap.isDataOk()) {
                            return detailTopDataWrap.data;
                        } else {
                            TopError error = new TopError();
                            error.sub_code = detailTopDataWrap.status_code;
                            error.sub_msg = detailTopDataWrap.status_message;
                            error.request_id = detailTopDataWrap.request_id;

                            Work.throwException(new TopException("milavan.nbmarketcenter.redpacket.receive.detail", error));
                            return null;
                        }

                    }
                })
                .ui(onSuccessListener)
                .onError(onErrorListener)
                .flow();

    }


    /**
     * Unwraps the pickup response to its flow id, the key for the later result queries; a failed
     * wrapper becomes a TopException for the receive method.
     */
    private Action<TopDataWrap<RedPacketFlowDto>, Long> handleTakeResponse() {
        return new Action<TopDataWrap<RedPacketFlowDto>, Long>() {
            @Override
            public Long call(TopDataWrap<RedPacketFlowDto> response) {

                if (response.isDataOk()) {
                    return response.data.getFlow_id();
                } else {
                    TopError error = new TopError();
                    error.sub_code = response.status_code;
                    error.sub_msg = response.status_message;
                    error.request_id = response.request_id;

                    Work.throwException(new TopException("milavan.nbmarketcenter.redpacket.cluster.receive", error));

                    return null;
                }
            }
        };
    }

    /**
     * Starts a new result request for the given flow id on each call and returns the wrapper that
     * start() gives back.
     */
    private Action<Long, TopDataWrap<PickResultResponse>> sendQueryResultRequest() {
        return new Action<Long, TopDataWrap<PickResultResponse>>() {
            @Override
            public TopDataWrap<PickResultResponse> call(Long flowId) {
                return new PickResultRequest(flowId).startAction().start();
            }
        };
    }

    /**
     * Polls the pick result for a flow id, running a small nested workflow per attempt and passing
     * each outcome out through final locals the inner callbacks write to.
     */
    private Action<Long, Boolean> loopQueryResult() {
        return new Action<Long, Boolean>() {
            @Override
            public Boolean call(Long flowId) {
                // A one-slot array and a list act as mutable holders, since the anonymous
                // callbacks can only capture final locals.
                final boolean[] result = new boolean[1];

                final List<TopDataWrap<PickResultResponse>> resultResponse = new ArrayList<>();
                int loopCount = 0;

                while (loopCount < MAX_LOOP) {
                    loopCount++;
                    Work.make(flowId)
                            .next(sendQueryResultRequest())
                            .next(new EndAction<TopDataWrap<PickResultResponse>>() {
                                @Override
                                public void end(TopDataWrap<PickResultResponse> pickResult) {

                                    // Success needs an ok wrapper, a body and status 1; anything
                                    // else counts as not yet done.
                                    if (pickResult.isDataOk() && pickResult.data != null &&
                                            pickResult.data.getStatus() == PICK_UP_SUCCESS) {
                                        result[0] = true;
                                    } else {
                                        result[0] = false;
                                    }

                                    // Only the latest wrapper is kept, so a final failure reports
                                    // the last attempt's status and message.
                                    resultResponse.clear();
                                    resultResponse.add(pickResult);
                                }

                            })
                            .listen(new FlowListener() {
                                @Override
                                public void onException(Throwable ex) {
                                    Work.throwException(ex);
                                }
                            })
                            .flow();
                    // Stops at the first success without sleeping; e.g. success on attempt 3 means
                    // two 500 ms waits.
                    if (result[0]) {
                        break;
                    }
                    try {
                        Thread.sleep(DELAY_TIME);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // After all attempts fail, the last stored wrapper becomes a TopException for the
                // result method; if no attempt reached the end callback the list is empty and
                // get(0) throws IndexOutOfBoundsException.
                if (!result[0]) {
                    TopDataWrap<PickResultResponse> failResult = resultResponse.get(0);
                    TopError error = new TopError();
                    error.sub_code = failResult.status_code;
                    error.sub_msg = failResult.status_message;
                    error.request_id = failResult.request_id;
                    Work.throwException(new TopException("milavan.nbmarketcenter.redpacket.receive.result", error));
                }
                return result[0];
            }

        };
    }


    @Override
    public void cancel() {
        // Does nothing if execute has not run yet.
        if (flow != null) {
            flow.cancelFlow();
        }
    }
}
