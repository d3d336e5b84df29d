/*
 * Request parameters for fetching a locker group by its group id, typed to return a LockerGroup;
 * the id is a public mutable field, and toString prints it for logs.
 */
package com.milavan.sdk.api;

import com.milavan.sdk.module.LockerGroup;
import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * 获取智能柜列表
 */
public class GetLockerListParams extends ApiBaseParam<LockerGroup> {

    public GetLockerListParams(String group_id) {
        this.group_id = group_id;
    }

    public String group_id;

    @Override
    public String toString() {
        return "GetLockerListParams{" +
                "group_id='" + group_id + '\'' +
                '}';
    }

    @Override
    public String methodName() {
        return "milavan.yima.locker.lockergroup.detail";
    }
}
