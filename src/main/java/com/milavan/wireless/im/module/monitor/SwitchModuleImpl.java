/*
 * Package-private switch implementation with fixed answers and no lifecycle work; initialize
 * reports false.
 */
package com.milavan.wireless.im.module.monitor;

import java.util.Map;

class SwitchModuleImpl implements ISwitchModule {
    @Override
    public boolean initialize(Map<String, Object> params) {
        return false;
    }

    @Override
    public void recycle() {

    }

    @Override
    public boolean isMessageReadShow(boolean defaultVal) {
        // Reports true whatever defaultVal is; isRedPacketFeatureShow below reports false the same
        // way.
        return true;
    }

    @Override
    public boolean isRedPacketFeatureShow(boolean defaultVal) {
        return false;
    }
}
