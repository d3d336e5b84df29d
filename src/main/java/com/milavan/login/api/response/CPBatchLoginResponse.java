/*
 * Holds the outcome of a batch login, split into a list of PersonalLoginResponse entries for
 * accounts that succeeded and a list of LoginFailedDO entries for those that failed.
 */
package com.milavan.login.api.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.login.api.LoginFailedDO;
import com.milavan.sdk.top.model.ApiModel;

import java.io.Serializable;
import java.util.List;

public class CPBatchLoginResponse implements ApiModel {

    /**
     * Each list sits one level below its field, so the JSON paths are success_list.successlist and
     * failed_list.failedlist.
     */
    @JSONField(name = "success_list")
    public CPBatchLoginSuccessList successDOList;

    @JSONField(name = "failed_list")
    public CPBatchLoginFailedList failedDOListt;

    public class CPBatchLoginFailedList implements Serializable{
        @JSONField(name = "failedlist")
        public List<LoginFailedDO> failedAccounts;
    }

    public class CPBatchLoginSuccessList implements Serializable{
        @JSONField(name = "successlist")
        public List<PersonalLoginResponse> succeededAccounts;
    }

}
