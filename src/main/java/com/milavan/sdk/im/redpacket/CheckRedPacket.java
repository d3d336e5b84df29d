/*
 * Works out which red-packet screen applies: it first validates the packet with the server, then
 * branches on the returned status. Status 0 chains a detail query and wraps its result. Status 1
 * builds a detail model from the validation reply itself. Any other status yields null. The result
 * reaches the success listener through the chain's ui step, and any thrown failure goes to the
 * error listener. Both listeners must be set before execute, because execute reads them when it
 * builds the flow.
 */
package com.milavan.sdk.im.redpacket;

import com.milavan.sdk.im.redpacket.rpc.FlowRedPacketDetail;
import com.milavan.sdk.im.redpacket.rpc.detail.RedPacketDetailRequest;
import com.milavan.sdk.im.redpacket.rpc.detail.RedPacketReceiveDetailVo;
import com.milavan.sdk.im.redpacket.rpc.validate.CheckRedPacketRequest;
import com.milavan.sdk.im.redpacket.rpc.validate.CheckRedPacketResponse;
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
   * Validation status codes, also stored as the flow value of FlowRedPacketDetail so callers can
   * tell which branch produced a result.
   */
  private static final int HAD_PICK_UP = 0;
  private static final int CAN_PICK_UP = 1;
  private final long senderId;
  private final long clusterId;
  /**
   * Set by execute; it stays null until then, and cancel checks for that.
   */
  private Flow flow;
  private ErrorListener onErrorListener;
  private EndAction<FlowRedPacketDetail> onSuccessListener;
  private L log;

  public CheckRedPacket(long clusterId, long senderId) {
    this.senderId = senderId;
    this.clusterId = clusterId;
    log = IMServiceEngine.getInstance().getLog();
  }

  public void setOnErrorListener(ErrorListener onErrorListener) {
    this.onErrorListener = onErrorListener;
  }

  public void setOnSuccessListener(EndAction<FlowRedPacketDetail> onSuccessListener) {
    this.onSuccessListener = onSuccessListener;
  }

  /**
   * Status 0 branch. It appends a detail request for the same cluster and sender ids. A data-ok
   * reply is wrapped with flow 0. Otherwise the server's status code, message and request id are
   * packed into a TopError and thrown, so the chain's error path takes over. The trailing listener
   * logs any exception under TAG and rethrows it.
   */
  private Work<?, FlowRedPacketDetail> hadPickUp(Work<Void, CheckRedPacketResponse> work) {
    return work.next(new RedPacketDetailRequest(clusterId, senderId).startAction())
        .next(new Action<TopDataWrap<RedPacketReceiveDetailVo>, FlowRedPacketDetail>() {
          @Override
          public FlowRedPacketDetail call(TopDataWrap<RedPacketReceiveDetailVo> packetReceiveDetailVoTopDataWrap) {
            if (packetReceiveDetailVoTopDataWrap.isDataOk()) {
              FlowRedPacketDetail redPacketDetail = new FlowRedPacketDetail();
              redPacketDetail.setFlow(HAD_PICK_UP);
              redPacketDetail.setModel(packetReceiveDetailVoTopDataWrap.data);
              return redPacketDetail;
            } else {
              TopError error = new TopError();
              error.sub_code = packetReceiveDetailVoTopDataWrap.status_code;
              error.sub_msg = packetReceiveDetailVoTopDataWrap.status_message;
              error.request_id = packetReceiveDetailVoTopDataWrap.request_id;
              Work
                  .throwException(new TopException("milavan.nbmarketcenter.redpacket.receive.detail",
                      error));
              return null;
            }
          }
        }).listen(new FlowListener() {
          @Override
          public void onException(Throwable throwable) {
            log.e(TAG, "Query red packet detail error", throwable);
            Work.throwException(throwable);
          }
        });
  }

  /**
   * Status 1 branch: no further request is made. The validation reply's memo, nick and sender
   * photo are copied into a fresh detail model, which is tagged with flow 1.
   */
  private Work<?, FlowRedPacketDetail> canPickUp(Work<Void, CheckRedPacketResponse> work) {
    return work.next(new Action<CheckRedPacketResponse, FlowRedPacketDetail>() {
      @Override
      public FlowRedPacketDetail call(CheckRedPacketResponse checkRedPacketResponse) {
        FlowRedPacketDetail flowRedPacketDetail = new FlowRedPacketDetail();
        RedPacketReceiveDetailVo receivableRedPacketVO = new RedPacketReceiveDetailVo();
        receivableRedPacketVO.setMemo(checkRedPacketResponse.getMemo());
        receivableRedPacketVO.setSender_name(checkRedPacketResponse.getNick());
        receivableRedPacketVO.setSender_photo(checkRedPacketResponse.getSender_photo());
        flowRedPacketDetail.setModel(receivableRedPacketVO);
        flowRedPacketDetail.setFlow(CAN_PICK_UP);
        return flowRedPacketDetail;
      }
    });
  }

  /**
   * Fallback for any unknown status: the result is null, so the success listener receives null.
   */
  private Work<?, FlowRedPacketDetail> defaultEmpty(Work<Void, CheckRedPacketResponse> work) {
    return work.next(new Action<CheckRedPacketResponse, FlowRedPacketDetail>() {
      @Override
      public FlowRedPacketDetail call(CheckRedPacketResponse checkRedPacketResponse) {
        return null;
      }
    });
  }

  @Override
  public void execute() {
    // Order matters. The validation reply is unwrapped first so switchFlow sees the plain
    // response. The chosen branch's result then goes to onSuccessListener, and anything thrown
    // along the way goes to onErrorListener.
    flow =
        Work.make()
            .sub(new CheckRedPacketRequest(clusterId, senderId).startAction())
            .next(mapToCheckResult())
            .flowAction(switchFlow())
            .ui(onSuccessListener)
            .onError(onErrorListener).flow();
  }

  @Override
  public void cancel() {
    if (flow != null) {
      flow.cancelFlow();
    }
  }

  /**
   * Picks the branch from the validation status: 0 queries the details, 1 reuses the reply, and a
   * value such as 2 falls to the null branch.
   */
  private FlowAction<CheckRedPacketResponse, FlowRedPacketDetail> switchFlow() {
    return new FlowAction<CheckRedPacketResponse, FlowRedPacketDetail>() {
      @Override
      public Work<?, FlowRedPacketDetail> onCase(CheckRedPacketResponse status,
          Work<Void, CheckRedPacketResponse> work) {
        switch (status.getStatus()) {
          case HAD_PICK_UP:
            return hadPickUp(work);
          case CAN_PICK_UP:
            return canPickUp(work);
          default:
            return defaultEmpty(work);
        }
      }
    };
  }

  /**
   * Unwraps the validation reply, requiring both non-null data and the success flag. Otherwise it
   * throws a TopException carrying the server's code, message and request id, so switchFlow never
   * runs.
   */
  private Action<TopDataWrap<CheckRedPacketResponse>, CheckRedPacketResponse> mapToCheckResult() {
    return new Action<TopDataWrap<CheckRedPacketResponse>, CheckRedPacketResponse>() {
      @Override
      public CheckRedPacketResponse call(TopDataWrap<CheckRedPacketResponse> response) {
        if (response.data != null && response.is_success) {
          return response.data;
        } else {
          TopError error = new TopError();
          error.sub_code = response.status_code;
          error.sub_msg = response.status_message;
          error.request_id = response.request_id;
          Work.throwException(
              new TopException("milavan.nbmarketcenter.redpacket.receivable.validate", error));
          return null;
        }
      }
    };
  }
}
