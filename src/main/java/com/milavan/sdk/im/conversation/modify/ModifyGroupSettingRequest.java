/*
 * Holds the display name, session id and setting for the group-setting call and names its API
 * method; ModifyGroupSettingRPC.ModifyGroupSettingResponse is its response type.
 */
package com.milavan.sdk.im.conversation.modify;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.milavan.wireless.im.conversation.rpc.ModifyGroupSettingRPC;

public class ModifyGroupSettingRequest extends ApiBaseParam<ModifyGroupSettingRPC.ModifyGroupSettingResponse> {

    private String display_name;
    private long session_id;
    private String setting;


    public ModifyGroupSettingRequest(String sessionId, String displayName, String setting){
        display_name = displayName;
        // Long.valueOf throws NumberFormatException for a null or non-numeric id, so construction
        // fails before any call is made.
        session_id = Long.valueOf(sessionId);
        this.setting = setting;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.im.group.setting";
    }
}
