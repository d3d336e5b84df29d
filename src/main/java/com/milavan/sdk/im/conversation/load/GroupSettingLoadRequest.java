/*
 * Request parameters for the group-setting query: a session id and a simplify flag fixed to true.
 * TopGroupSettingLoadRPC starts it and reads the reply as GroupSettingDto.
 */
package com.milavan.sdk.im.conversation.load;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.milavan.wireless.im.conversation.rpc.GroupSettingDto;

public class GroupSettingLoadRequest extends ApiBaseParam<GroupSettingDto> {


    /**
     * The session id is kept as the string given and sent under the key session_id.
     */
    @JSONField(name = "session_id")
    private String session_id;

    private boolean simplify = true;


    public GroupSettingLoadRequest(String session_id) {


        this.session_id = session_id;
    }


    @Override
    public String methodName() {
        return "milavan.guoguo.im.group.querysetting";
    }
}
