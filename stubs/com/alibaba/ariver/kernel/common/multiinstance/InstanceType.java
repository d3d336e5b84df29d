package com.alibaba.ariver.kernel.common.multiinstance;

/** Stand-in for the mini-app kernel's host instance kinds, each with the code sent as "_mp_code". */
public enum InstanceType {
    ALIPAY("alipay"), TAOBAO("taobao");

    private final String value;

    InstanceType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
