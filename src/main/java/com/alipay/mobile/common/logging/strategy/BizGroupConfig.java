package com.alipay.mobile.common.logging.strategy;

/**
 * The config entity of one business group, as BizGroupManager keeps them by group name.
 */
public class BizGroupConfig {
}
