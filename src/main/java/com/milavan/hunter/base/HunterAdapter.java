package com.milavan.hunter.base;

import java.util.Map;

/**
 * Desc : hunter配置选项，可上层业务自定义控制Hunter的一些功能如：
 * 1、可新增静态预留信息如：租户信息
 * 2、可新增动态预留信息如：Hunter埋点期间，回调获取用户名信息
 * 3、可禁用掉hunter的日志输出功能
 * 4、注入自定义的实现来控制hunter的埋点输出问题
 */
public interface HunterAdapter {

    /**
     *  业务层预置共有的数据：如国家码、配置信息等等，如ttid appversion 这些不放入其中
     *  每个业务预置自己的公有字段
     */
    Map<String, Object> constPreInfo();

    /**
     *  动态采集的数据：有外面传入，如用户名
     */
    Map<String, Object> dynamicPreInfo();

    /**
     *  查看明细数量
     */
    default int recordsCapacity() {
        // Default cap on how many detail records are kept.
        return 100;
    }


    /**
     * 禁用Tlog日志，优先级比具体打点的策略配置高
     * @return
     */
    default boolean forbidLog() {
        // When true, TLog output is suppressed even if a record's strategy asks for it.
        return false;
    }


    /**
     * 是否开启动态匹配，优先级比具体打点的策略配置高
     * @return
     */
    default boolean dynamicMatch() {
        return false;
    }

    /**
     * 默认采样值
     * @return
     */
    default int dPSampling() {
        // Default sampling value applied to DP statistics.
        return 10000;
    }

    /**
     * 自定义面向租户持久化日志，此方法不为空，则使用租户自己的，而不使用sls持久化等
     * @return
     */
    default StatsBehavior customStats() {
        return null;
    }

}
