package com.alibaba.ariver.kernel.common.multiinstance;

import android.os.Bundle;

/** Stand-in for the mini-app kernel's host-instance helpers: the instance named by "_mp_code". */
public class MultiInstanceUtils {
    /** The instance whose code the start params carry as "_mp_code"; ALIPAY when none is given. */
    public static InstanceType getInstanceTypeFromParam(Bundle params) {
        String code = params == null ? null : params.getString("_mp_code");
        for (InstanceType type : InstanceType.values()) {
            if (type.getValue().equals(code)) {
                return type;
            }
        }
        return InstanceType.ALIPAY;
    }
}
