package com.milavan.wireless.im.module;

import java.util.Map;

/**
 * Life cycle shared by the engine's pluggable modules.
 */
public interface ILifeCircle {

    /**
     * Returns whether the module is ready for use.
     */
    boolean initialize(Map<String, Object> params);

    void recycle();
}
