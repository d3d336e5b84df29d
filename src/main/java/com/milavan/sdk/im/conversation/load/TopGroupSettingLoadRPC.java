/*
 * Runs the IM group-setting query over a workflow. query wraps a GroupSettingLoadRequest for the
 * session id and passes a data-ok reply's GroupSettingDto to the callback. A not-ok reply and a
 * thrown error both become onError with the code "RPC ERROR". The Flow is stored for cancel and
 * replaced by each new query, so only the latest query can be cancelled.
 */
package com.milavan.sdk.im.conversation.load;

import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.wireless.im.conversation.rpc.GroupSettingDto;
import com.milavan.wireless.im.conversation.rpc.OnRPCResponse;
import com.milavan.wireless.im.conversation.rpc.QueryGroupSettingRPC;

import workflow.ErrorListener;
import workflow.Flow;
import workflow.Work;
import workflow.action.EndAction;

public class TopGroupSettingLoadRPC implements QueryGroupSettingRPC {
    private Flow flow;

    @Override
    public void query(String s, final OnRPCResponse<GroupSettingDto> onRPCResponse) {
        flow = Work.make().sub(new GroupSettingLoadRequest(s).startAction())
            .next(new EndAction<TopDataWrap<GroupSettingDto>>() {
                @Override
                public void end(TopDataWrap<GroupSettingDto> response) {
                    // A reply whose data is not ok is reported through onError.
                    if (response.isDataOk()) {
                        if (onRPCResponse != null) {
                            onRPCResponse.onSuccess(response.data);
                        }
                    } else if (onRPCResponse != null) {
                        // This exception is built here, and the reply's status fields are not
                        // forwarded.
                        onRPCResponse.onError("RPC ERROR", new IllegalStateException("group setting data not ok"));
                    }
                }
            })
            .onError(new ErrorListener() {
                @Override
                public void onError(Throwable throwable) {
                    if (onRPCResponse != null) {
                        // The callback hears of the error first. The ApiHandler exception handler
                        // then gets the throwable even if no callback was given.
                        onRPCResponse.onError("RPC ERROR", throwable);
                    }
                    ApiHandler.createExceptionHandler(true).handleException(throwable);
                }
            }).flow();
    }

    @Override
    public void cancel() {
        // cancel is a no-op until query has stored a flow.
        if (flow != null) {
            flow.cancelFlow();
        }
    }
}
