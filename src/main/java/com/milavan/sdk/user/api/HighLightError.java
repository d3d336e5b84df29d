/*
 * Error reply that can mark one phrase of its message for display, and classifies three known
 * error codes through the constants and is-checks below.
 */
package com.milavan.sdk.user.api;

import com.alibaba.fastjson.annotation.JSONField;

public class HighLightError {

    //未实名认证
    public static final int UN_CERTIFIRD=315;

    //支付宝账号已经被其他快递员用于老版本提现
    public static final int UN_ALIPAY_HAS_BOUND=310;

    //手机被其他账户绑定
    public static final int UN_MOBILE_HAS_BOUND=322;

    public HighLightError() {
    }

    public HighLightError(String errMsg) {
        this.err_msg=errMsg;
    }

    @JSONField(name = "err_msg")
    public String err_msg;

    @JSONField(name = "err_code")
    public int err_code;

    @JSONField(name = "light_err_msg")
    public String light_err_msg;

    public String getHighLightHTMLText(){
        if (err_msg!=null && light_err_msg!=null){
            // Wraps every occurrence of light_err_msg in a colored font tag and writes the result
            // back into err_msg, so later reads and toString see the markup. For example, "please
            // verify now" with "verify" becomes "please <font ...>verify</font> now".
            err_msg=err_msg.replace(light_err_msg,"<font color='#1A87F6'>"+light_err_msg+"</font>");
        }
        return err_msg;
    }

    /**
     * Each check compares err_code exactly, and the default 0 matches none of them.
     */
    public boolean isUnCertified(){
        return err_code==UN_CERTIFIRD;
    }

    public boolean isAlipayHasBound(){
        return err_code==UN_ALIPAY_HAS_BOUND;
    }

    public boolean isMobileHasBound(){
        return err_code==UN_MOBILE_HAS_BOUND;
    }

    @Override
    public String toString() {
        return "HighLightError{" +
                "err_code=" + err_code +
                ", err_msg='" + err_msg + '\'' +
                ", light_err_msg='" + light_err_msg + '\'' +
                '}';
    }
}
