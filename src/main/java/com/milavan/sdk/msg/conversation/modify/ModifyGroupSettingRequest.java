/*
 * Carries the parameters for changing a group session's setting: display name, numeric session id
 * and setting text, sent under the method name that methodName returns.
 */
package com.milavan.sdk.msg.conversation.modify;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.milavan.wireless.im.conversation.rpc.ModifyGroupSettingRPC;

public class ModifyGroupSettingRequest extends ApiBaseParam<ModifyGroupSettingRPC.ModifyGroupSettingResponse> {

    private String display_name;
    private long session_id;
    private String setting;

    public ModifyGroupSettingRequest(String session_id, String display_name, String setting) {
        this.display_name = display_name;
        // Long.valueOf throws NumberFormatException for a null or non-numeric id, before any
        // request is built.
        this.session_id = Long.valueOf(session_id);
        this.setting = setting;
    }


    @Override
    public String methodName() {
        return "milavan.guoguo.im.group.setting";
    }
}
