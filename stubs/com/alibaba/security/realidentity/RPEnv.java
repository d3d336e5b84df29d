// Stand-in for the real-identity SDK's server environments.
package com.alibaba.security.realidentity;

public enum RPEnv {
    DAILY, PRE, ONLINE
}
