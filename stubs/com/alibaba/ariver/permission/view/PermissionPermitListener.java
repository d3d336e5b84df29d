package com.alibaba.ariver.permission.view;

/** Stand-in for the mini-app container's listener of a permission prompt: granted, or refused/failed. */
public interface PermissionPermitListener {
    void onSuccess();

    void onFailed(int errorCode, String errorMsg, boolean userCanceled);
}
