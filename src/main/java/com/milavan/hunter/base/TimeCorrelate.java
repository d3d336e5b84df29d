package com.milavan.hunter.base;

/**
 * 时间相关性
 *
 */
public enum TimeCorrelate {

    /**
     * 低:无实时要求，打点后定时补齐
     */
    LOW,
    /**
     * 中:超时结果无需补齐，硬缓存
     */
    MEDIUM,
    /**
     * 高:关键打点，缓存消息打点加密上报，不能丢失
     */
    HIGH,
    /**
     * 推荐实时上传阿里云sls系统
     */
    S,
    /**
     * 灵活策略，动态匹配打点策略
     */
    FLEXIBLE
}
