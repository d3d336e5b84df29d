package com.milavan.sdk.im.template.rpc.send;

/**
 * The filled-in template texts, one per slice.
 */
public class AmsTemplateResponse {
    private String[] list;

    public String[] getList() {
        return list;
    }

    public void setList(String[] list) {
        this.list = list;
    }
}
