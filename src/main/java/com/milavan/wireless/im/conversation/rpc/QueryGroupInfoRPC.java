/*
 * Starts an asynchronous server lookup of group info; cancel abandons it.
 */
package com.milavan.wireless.im.conversation.rpc;

public interface QueryGroupInfoRPC {

    /**
     * 查询 server 端群信息
     */
    void query(String groupId, OnRPCResponse<GroupInfoDto> groupInfoDtoOnRPCResponse);

    void cancel();
}
