package com.ut.mini.core.sign;

/** Stand-in for the analytics SDK's signer of upload requests. */
public interface IUTRequestAuthentication {
    String getAppkey();

    String getSign(String toBeSigned);
}
