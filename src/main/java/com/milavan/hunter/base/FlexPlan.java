/*
 * Channels a dynamically matched record can be sent to by StatsStandard.
 */
package com.milavan.hunter.base;

/**
 * 动态策略推荐关联的埋点方案
 *
 */
public enum FlexPlan {

    TLog,
    UT,
    DP,
    SLS
}
