package com.ali.user.open.core.config;

/** Stand-in for the member SDK's server environments. */
public enum Environment {
    ONLINE, PRE, TEST
}
