/*
 * Sends a group-setting change through a workflow chain: it builds a ModifyGroupSettingRequest,
 * runs its start action, then reports the wrapped response or any thrown error to the optional
 * OnRPCResponse callback.
 */
package com.milavan.sdk.im.conversation.modify;

import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.wireless.im.conversation.rpc.ModifyGroupSettingRPC;
import com.milavan.wireless.im.conversation.rpc.OnRPCResponse;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;

public class TopModifyGroupSettingRPC implements ModifyGroupSettingRPC {

    @Override
    public void setup(final String displayName, String sessionId, final String setting, final OnRPCResponse<ModifyGroupSettingResponse> onRPCResponse) {
        // The interface takes the display name before the session id, but the request constructor
        // takes the session id first, so the arguments are reordered here to match.
        Work.make().sub(new ModifyGroupSettingRequest(sessionId, displayName, setting).startAction())
                .ui(new EndAction<TopDataWrap<ModifyGroupSettingResponse>>() {
                    @Override
                    public void end(TopDataWrap<ModifyGroupSettingResponse> o) {
                        // A wrapper whose data is not OK reaches neither callback method.
                        if(o.isDataOk() && onRPCResponse != null) {
                            onRPCResponse.onSuccess(o.data);
                        }
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable throwable) {
                        if(onRPCResponse != null) {
                            onRPCResponse.onError("RPC ERROR", throwable);
                        }
                        // Runs after the callback, and runs even when no callback was given.
                        ApiHandler.createExceptionHandler(true).handleException(throwable);
                    }
                })
                .flow();

    }
}
