package com.taobao.agoo;

/**
 * Stand-in for the push SDK's registration callback (com.taobao.agoo). Called members only.
 */
public abstract class IRegister {
    public abstract void onSuccess(String deviceToken);

    public abstract void onFailure(String errorCode, String errorMessage);
}
