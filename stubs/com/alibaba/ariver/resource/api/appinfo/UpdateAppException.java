package com.alibaba.ariver.resource.api.appinfo;

/** Stand-in for the mini-app container's failure of an app-info update. */
public class UpdateAppException extends Exception {
    public UpdateAppException(String code, String message) {
        super(code + ": " + message);
    }
}
