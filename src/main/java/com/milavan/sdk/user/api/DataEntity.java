/*
 * Common result envelope read from JSON: a success flag, an error code and message, and an
 * optional reward tip with its link, each bound to its snake_case key.
 */
package com.milavan.sdk.user.api;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

public class DataEntity implements ApiModel {
    @JSONField(name = "success")
    public boolean success;

    @JSONField(name = "error_msg")
    public String errorMsg;

    @JSONField(name = "error_code")
    public String errorCode;

    @JSONField(name = "reward_tip")
    public String rewardTip;

    @JSONField(name = "reward_tip_link")
    public String rewardTipLink;
}
