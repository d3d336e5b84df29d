/*
 * Contract a host passes to HygeaConfigManager.setConfig to decide log upload.
 */
package com.milavan.wireless.divine.support.config;

public interface IHygeaConfig {
    /**
     * 是否上传日志
     */
    boolean isUploadLog();
}
