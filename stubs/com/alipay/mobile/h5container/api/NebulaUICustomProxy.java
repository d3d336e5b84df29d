package com.alipay.mobile.h5container.api;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the NebulaUICustomProxy of the outside H5 container SDK (its page engine is a host not in this project); only the members its callers use. */
public interface NebulaUICustomProxy extends Proxiable {
    Integer getNebulaActivityBgColor();
}
