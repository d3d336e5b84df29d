/*
 * Reply to the user-list call: a name, an optional courier error, and the matching user profiles
 * nested under user_list and then cn_user_info.
 */
package com.milavan.cs.api.login;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

import java.util.ArrayList;

public class GetUserListResponse implements ApiModel {
    @JSONField(name = "user_list")
    public UserListBean userList;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "courier_error")
    public CourierErrorData courierError;
    
    /**
     * courierError is not included in the printed form.
     */
    @Override
    public String toString() {
        return "GetUserListResponse{" +
                "name='" + name + '\'' +
                ", userList=" + userList +
                '}';
    }
    
    /**
     * Wraps the profile list; fastjson leaves the list null when the cn_user_info key is missing.
     */
    public static class UserListBean implements ApiModel {
        @JSONField(name = "cn_user_info")
        public ArrayList<CnUserInfoBean> cnUserInfo;
        
        @Override
        public String toString() {
            return "UserListBean{" +
                    "cnUserInfo=" + cnUserInfo +
                    '}';
        }
    }
}
