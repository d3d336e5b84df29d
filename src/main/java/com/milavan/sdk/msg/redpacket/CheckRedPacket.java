/*
 * Checks whether a red packet can still be picked up and builds a FlowRedPacketDetail for the
 * caller from the answer. execute runs a workflow that sends the validate request, unwraps its
 * response or throws, then branches in switchFlow by status: status 1 builds a detail from the
 * check response alone, status 0 issues a second detail request, and any other status yields a
 * detail with no model. The listeners must be set before execute, because it reads them while
 * building the flow. cancel stops the flow that execute stored.
 */
package com.milavan.sdk.msg.redpacket;

import com.milavan.sdk.msg.redpacket.rpc.FlowRedPacketDetail;
import com.milavan.sdk.msg.redpacket.rpc.detail.RedPacketDetailRequest;
import com.milavan.sdk.msg.redpacket.rpc.detail.RedPacketReceiveDetailVo;
import com.milavan.sdk.msg.redpacket.rpc.validate.CheckRedPacketRequest;
import com.milavan.sdk.msg.redpacket.rpc.validate.CheckRedPacketResponse;
import com.milavan.sdk.top.TopException;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.top.model.TopError;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.support.L;
import com.milavan.wireless.im.support.UseCase;

import workflow.ErrorListener;
import workflow.Flow;
import workflow.FlowListener;
import workflow.Work;
import workflow.action.Action;
import workflow.action.EndAction;
import workflow.action.FlowAction;

public class CheckRedPacket implements UseCase {
    private static final String TAG = "IM_MESSAGE_RED_PACKET_CHECK";
    /**
     * Both listeners are read once when execute builds the flow, so setting them afterwards does
     * not affect a check already running.
     */
    private ErrorListener onErrorListener;
    private EndAction<FlowRedPacketDetail> onSuccessListener;

    /**
     * Flow created by execute; null until then, which cancel checks for.
     */
    private Flow flow;

    /**
     * Status codes from the validate response; they pick the branch in switchFlow and match the
     * flow values 0 and 1 set on the result.
     */
    private static final int HAD_PICK_UP = 0;
    private static final int CAN_PICK_UP = 1;
    private final long senderId;
    private final long clusterId;
    private L log;

    public CheckRedPacket(long cluster, long sender) {
        this.senderId = sender;
        this.clusterId = cluster;
        // The log is taken from the engine singleton and used only when the detail request fails.
        this.log = IMServiceEngine.getInstance().getLog();
    }

    public void setOnErrorListener(ErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnSuccessListener(EndAction<FlowRedPacketDetail> listener) {
        this.onSuccessListener = listener;
    }

    /**
     * Branch for an already picked packet: chains the detail request after the check step, marks
     * the result with flow 0 and the server's detail model, and turns a failed wrapper into a
     * TopException naming the detail method.
     */
    private Work<?, FlowRedPacketDetail> hadPickUp(Work<Void, CheckRedPacketResponse> w) {
        return w.next(new RedPacketDetailRequest(clusterId, senderId).startAction())
                .next(new Action<TopDataWrap<RedPacketReceiveDetailVo>, FlowRedPacketDetail>() {
                    @Override
                    public FlowRedPacketDetail call(TopDataWrap<RedPacketReceiveDetailVo> detailTopDataWrap) {

                        if (detailTopDataWrap.isDataOk()) {
                            FlowRedPacketDetail ret = new FlowRedPacketDetail();
                            ret.setFlow(0);

                            ret.setModel(detailTopDataWrap.data);
                            return ret;
                        } else {
                            // The error carries sub code, message and request id from the wrapper
                            // so the error listener can report them.
                            TopError error = new TopError();
                            error.sub_code = detailTopDataWrap.status_code;
                            error.sub_msg = detailTopDataWrap.status_message;
                            error.request_id = detailTopDataWrap.request_id;

                            Work.throwException(new TopException("milavan.nbmarketcenter.redpacket.receive.detail", error));
                            return null;
                        }

                    }
                })
                .listen(new FlowListener() {
                    @Override
                    public void onException(Throwable ex) {
                        // Logs the detail failure, then rethrows it into the workflow instead of
                        // swallowing it.
                        log.e(TAG, "Query red packet detail error", ex);
                        Work.throwException(ex);
                    }
                });
    }

    /**
     * Branch for a packet that can still be picked: no extra request is made; memo, nick and photo
     * from the check response go into a fresh detail model marked flow 1, which the click handler
     * uses to open the pickup page.
     */
    private Work<?, FlowRedPacketDetail> canPickUp(Work<Void, CheckRedPacketResponse> w) {
        return w.next(new Action<CheckRedPacketResponse, FlowRedPacketDetail>() {
            @Override
            public FlowRedPacketDetail call(CheckRedPacketResponse ret) {
                FlowRedPacketDetail result = new FlowRedPacketDetail();
                RedPacketReceiveDetailVo vo = new RedPacketReceiveDetailVo();
                vo.setMemo(ret.getMemo());
                vo.setSender_name(ret.getNick());
                vo.setSender_photo(ret.getSender_photo());

                result.setModel(vo);
                result.setFlow(1);

                return result;
            }
        });
    }

    /**
     * Fallback for any other status: a detail with no model set, which the click handler reports
     * as false without opening a page.
     */
    private Work<?, FlowRedPacketDetail> defaultEmpty(Work<Void, CheckRedPacketResponse> w) {
        return w.next(new Action<CheckRedPacketResponse, FlowRedPacketDetail>() {
            @Override
            public FlowRedPacketDetail call(CheckRedPacketResponse ret) {
                return new FlowRedPacketDetail();
            }
        });
    }

    @Override
    public void execute() {
        // Order matters: the validate wrapper must be unwrapped before switchFlow reads its
        // status, and ui and onError take the listener values current at this call.
        flow = Work.make()
                .sub(new CheckRedPacketRequest(clusterId, senderId).startAction())
                .next(mapToCheckResult())
                .flowAction(switchFlow())
                .ui(onSuccessListener)
                .onError(onErrorListener)
                .flow();
    }

    private FlowAction<CheckRedPacketResponse, FlowRedPacketDetail> switchFlow() {
        return new FlowAction<CheckRedPacketResponse, FlowRedPacketDetail>() {
            @Override
            public Work<?, FlowRedPacketDetail> onCase(CheckRedPacketResponse ret,
                                                       Work<Void, CheckRedPacketResponse> w) {
                // E.g. status 1 goes to canPickUp and ends with flow 1; status 0 makes a second
                // request through hadPickUp and ends with flow 0; 2 or any other value ends empty.
                switch (ret.getStatus()) {
                    case CAN_PICK_UP:
                        return canPickUp(w);
                    case HAD_PICK_UP:
                        return hadPickUp(w);
                    default:
                        return defaultEmpty(w);
                }
            }
        };
    }

    private Action<TopDataWrap<CheckRedPacketResponse>, CheckRedPacketResponse> mapToCheckResult() {
        return new Action<TopDataWrap<CheckRedPacketResponse>, CheckRedPacketResponse>() {
            @Override
            public CheckRedPacketResponse call(TopDataWrap<CheckRedPacketResponse> response) {

                // A missing body counts as failure even when is_success is true; both cases become
                // a TopException for the validate method.
                if (response.data == null || !response.is_success) {
                    TopError error = new TopError();
                    error.sub_code = response.status_code;
                    error.sub_msg = response.status_message;
                    error.request_id = response.request_id;

                    Work.throwException(new TopException("milavan.nbmarketcenter.redpacket.receivable.validate", error));

                    return null;
                } else {
                    return response.data;
                }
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
