/*
 * Sends a group-setting change and reports back through an OnRPCResponse. setup builds a
 * ModifyGroupSettingRequest, chains its start action into a Work flow, and flow() starts it. A
 * reply whose data is OK goes to onSuccess. A thrown failure goes to onError and then, while the
 * weakly held context is still alive, to ApiHandler's exception handler.
 */
package com.milavan.sdk.msg.conversation.modify;

import com.milavan.sdk.im.IMInitialization;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.api.ApiHandler;
import com.milavan.wireless.im.conversation.rpc.ModifyGroupSettingRPC;
import com.milavan.wireless.im.conversation.rpc.OnRPCResponse;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;

public class TopModifyGroupSettingRPC implements ModifyGroupSettingRPC {

    @Override
    public void setup(String displayName, String session_id, String setting, final OnRPCResponse<ModifyGroupSettingResponse> onRPCResponse) {
        Work.make().sub(new ModifyGroupSettingRequest(session_id, displayName, setting).startAction()).ui(new EndAction<TopDataWrap<ModifyGroupSettingResponse>>() {
            @Override
            public void end(TopDataWrap<ModifyGroupSettingResponse> response) {
                // When isDataOk is false neither callback fires, so the caller gets no callback
                // for that reply.
                if (response.isDataOk()) {
                    if (onRPCResponse != null) {
                        onRPCResponse.onSuccess(response.data);
                    }
                }
            }
        }).onError(new ErrorListener() {
            @Override
            public void onError(Throwable throwable) {
                if (onRPCResponse != null) {
                    onRPCResponse.onError("RPC ERROR",throwable);
                }

                if(IMInitialization.sWeakContext.get()!=null){
                    ApiHandler.createExceptionHandler(IMInitialization.sWeakContext.get()).handleException(throwable);
                }

            }
        }).flow();

    }
}
