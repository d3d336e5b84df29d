package com.milavan.wireless.divine.action;

/**
 * Repairs one module when a pushed command names it by module and action name; returns whether
 * it worked.
 */
public interface RecoverAction {
    String getModuleName();

    String getActionName();

    boolean doRecover(String params);
}
