/*
 * Supplies the IM monitor's switch module as a fixed anonymous implementation. initialize reports
 * false and recycle does nothing. The red-packet check answers false whatever flag it gets. The
 * message-read check returns the flag it is given unchanged.
 */
package com.milavan.sdk.msg.control;

import com.milavan.wireless.im.module.monitor.ISwitchModule;
import com.milavan.wireless.im.module.monitor.SwitchModuleCreator;

import java.util.Map;

public class IMSwitchModule extends SwitchModuleCreator {
    @Override
    protected ISwitchModule create() {
        return new ISwitchModule() {
            @Override
            public boolean initialize(Map<String, Object> map) {
                return false;
            }

            @Override
            public void recycle() {

            }

            @Override
            public boolean isRedPacketFeatureShow(boolean b) {
                return false;
            }

            @Override
            public boolean isMessageReadShow(boolean b) {
                return b;
            }
        };
    }
}
