/*
 * Supplies a string through get and an IBlackBoxes instance through getBlackBoxes.
 */
package com.milavan.sdk.common.security;

import com.milavan.bgx.bgxcommon.IBlackBoxes;

public interface AppKeySupplier {
    String get();

    IBlackBoxes getBlackBoxes();
}
