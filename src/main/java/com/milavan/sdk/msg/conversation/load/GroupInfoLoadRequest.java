/*
 * Parameters for the group-info API call, answered as a GroupInfoDto. The session id is named
 * session_id for fastjson, and simplify stays true because nothing shown changes it.
 */
package com.milavan.sdk.msg.conversation.load;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.milavan.wireless.im.conversation.rpc.GroupInfoDto;

public class GroupInfoLoadRequest extends ApiBaseParam<GroupInfoDto> {

    @JSONField(name = "session_id")
    private String session_id;
    private boolean simplify = true;

    public GroupInfoLoadRequest(final String session_id) {
        this.session_id = session_id;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.im.group.info";
    }
}
