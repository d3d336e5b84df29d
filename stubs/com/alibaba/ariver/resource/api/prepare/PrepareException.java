package com.alibaba.ariver.resource.api.prepare;

/** Stand-in for the mini-app container's failure of a prepare step. */
public class PrepareException extends Exception {
    public PrepareException(String code, String message) {
        super(code + ": " + message);
    }
}
