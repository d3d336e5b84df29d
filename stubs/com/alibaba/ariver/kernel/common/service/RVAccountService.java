package com.alibaba.ariver.kernel.common.service;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app kernel's account service contract; the host's sign-in supplies it. */
public interface RVAccountService extends Proxiable {
    boolean isLogin();

    String getUserId();
}
