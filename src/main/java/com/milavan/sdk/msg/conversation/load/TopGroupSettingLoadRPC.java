/*
 * Implements QueryGroupSettingRPC. query sends a GroupSettingLoadRequest through a workflow chain,
 * passes the GroupSettingDto of a data-ok reply to onSuccess, and turns every other outcome into
 * onError with the code "RPC ERROR". The Flow field keeps only the newest chain, and cancel acts
 * on that one. A null onRPCResponse silences all callbacks, but the exception handler still runs.
 */
package com.milavan.sdk.msg.conversation.load;

import com.milavan.sdk.im.IMInitialization;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.api.ApiHandler;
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
    public void query(final String sessionId, final OnRPCResponse<GroupSettingDto> onRPCResponse) {
        flow = Work.make()
                .sub(new GroupSettingLoadRequest(sessionId).startAction())
                .next(
                        new EndAction<TopDataWrap<GroupSettingDto>>() {
                            @Override
                            public void end(final TopDataWrap<GroupSettingDto> extra) {
                                // When the reply is not data-ok, onError runs, so a caller
                                // waiting for a callback is always answered.
                                if (extra.isDataOk()) {
                                    if (onRPCResponse != null) {
                                        // extra.data is handed to the caller as the wrapper holds
                                        // it, with no further checks.
                                        onRPCResponse.onSuccess(extra.data);
                                    }
                                } else if (onRPCResponse != null) {
                                    // The code string is the same as on the thrown-failure path.
                                    // An IllegalStateException marks a reply that arrived but was
                                    // not data-ok.
                                    onRPCResponse.onError("RPC ERROR",
                                            new IllegalStateException("group setting reply is not data-ok"));
                                }
                            }
                        }
                )
                .onError(
                        new ErrorListener() {
                            @Override
                            public void onError(final Throwable val) {
                                if (onRPCResponse != null) {
                                    // The listener is answered before the shared exception handler
                                    // is called. The handler is reached only when
                                    // IMInitialization.sWeakContext still yields a value.
                                    onRPCResponse.onError("RPC ERROR", val);
                                }

                                if (IMInitialization.sWeakContext.get() != null) {
                                    ApiHandler
                                            .createExceptionHandler(IMInitialization.sWeakContext.get())
                                            .handleException(val);
                                }
                            }
                        }
                )
                .flow();
    }

    @Override
    public void cancel() {
        // Has no effect before the first query, because flow is still null.
        if (flow != null) {
            flow.cancelFlow();
        }
    }
}
