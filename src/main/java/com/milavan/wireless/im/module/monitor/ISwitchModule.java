/*
 * Feature-switch contract with lifecycle calls: each query takes a boolean default and answers
 * whether a feature is shown.
 */
package com.milavan.wireless.im.module.monitor;

import com.milavan.wireless.im.module.ILifeCircle;

public interface ISwitchModule extends ILifeCircle {
    boolean isMessageReadShow(boolean defaultVal);
    boolean isRedPacketFeatureShow(boolean defaultVal);
}
