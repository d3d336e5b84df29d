package com.milavan.bgx.bgxcommon.util;

/**
 * 获取配置的服务
 */
public interface IConfigService {
}
