package com.milavan.cabinet.remote.network;

/**
 * One receiver in the waybill recognition reply (data.model.receiverList): name, mobile, address
 * and tag.
 */
public class Receiver {
    private String name;
    private String mobile;
    private String address;
    private String tag;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
