/*
 * Public switch module whose create() builds the package-private SwitchModuleImpl.
 */
package com.milavan.wireless.im.module.monitor;

public class SwitchModuleProxy extends SwitchModuleCreator {

    @Override
    protected ISwitchModule create() {
        return new SwitchModuleImpl();
    }
}
