/*
 * Asynchronous query of server-side conversation settings, delivered as a GroupSettingDto;
 * cancellable.
 */
package com.milavan.wireless.im.conversation.rpc;

public interface QueryGroupSettingRPC {

    /**
     * 查询 server 端会话设置信息
     */
    void query(String ticket, OnRPCResponse<GroupSettingDto> groupSettingDtoOnRPCResponse);

    void cancel();
}
