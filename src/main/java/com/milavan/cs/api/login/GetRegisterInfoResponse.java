/*
 * Reply to the register check call, holding the business payload, a success flag and an optional
 * courier error.
 */
package com.milavan.cs.api.login;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

public class GetRegisterInfoResponse implements ApiModel {
    @JSONField(name = "biz_data")
    public BizDataBean bizData;
    @JSONField(name = "biz_success")
    public boolean bizSuccess;
    @JSONField(name = "courier_error")
    public CourierErrorData courierError;
    
    /**
     * Returns false when no courier error came back; otherwise it delegates to the check inherited
     * by the error object.
     */
    public boolean isMobileHasBound() {
        return courierError != null && courierError.isMobileHasBound();
    }
    
    /**
     * Registration counts as OK only when all three hold: the flag is set, biz_data is present and
     * display_info is present. For example, bizSuccess true with a null displayInfo still returns
     * false.
     */
    public boolean isRegisterOK() {
        return bizSuccess && bizData != null && bizData.displayInfo != null;
    }
    
    /**
     * The payload, carrying the user's profile together with a display text.
     */
    public static class BizDataBean implements ApiModel {
        @JSONField(name = "cn_user_info")
        public CnUserInfoBean cnUserInfo;
        @JSONField(name = "display_info")
        public String displayInfo;
        
        @Override
        public String toString() {
            return "BizDataBean{" +
                    "cnUserInfo=" + cnUserInfo +
                    ", displayInfo='" + displayInfo + '\'' +
                    '}';
        }
    }
    
    @Override
    public String toString() {
        return "GetRegisterInfoResponse{" +
                "courierError=" + courierError +
                ", bizData=" + bizData +
                ", bizSuccess=" + bizSuccess +
                '}';
    }
}
