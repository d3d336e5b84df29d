package com.milavan.sdk.im.template.rpc.send;

import com.milavan.sdk.user.api.ApiBaseParam;

import java.util.List;

/**
 * Asks the server to fill a template for the given orders, split into texts of slice_size each.
 */
public class AmsTemplateRequest extends ApiBaseParam<AmsTemplateResponse> {

    final public static String API_NAME = "milavan.yima.sms.template.assemble";

    private long template_id;
    private List<String> orders;
    private String slice_size;

    public AmsTemplateRequest(long template_id, List<String> orders, String slice_size) {
        this.template_id = template_id;
        this.orders = orders;
        this.slice_size = slice_size;
    }

    public long getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(long template_id) {
        this.template_id = template_id;
    }

    public List<String> getOrders() {
        return orders;
    }

    public void setOrders(List<String> orders) {
        this.orders = orders;
    }

    public String getSlice_size() {
        return slice_size;
    }

    public void setSlice_size(String slice_size) {
        this.slice_size = slice_size;
    }

    @Override
    public String methodName() {
        return API_NAME;
    }
}
