package com.milavan.sdk.im.template.rpc.delete;

import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * Deletes one of the courier's SMS templates on the server; the answer is whether it was deleted.
 */
public class MsgTemplateDeleteRequest extends ApiBaseParam<Boolean> {

    final public static String API_NAME = "milavan.yima.sms.template.delete";

    private long template_id;

    public MsgTemplateDeleteRequest(long template_id) {
        this.template_id = template_id;
    }

    public long getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(long template_id) {
        this.template_id = template_id;
    }

    @Override
    public String methodName() {
        return API_NAME;
    }
}
