package com.alipay.android.phone.fulllinktracker.api.data;

/**
 * 功能封装类，由参数对象计算结果对象。
 */
@SuppressWarnings("unused")
public interface FLFunction<T, R> {

    /**
     * 执行功能来获取结果
     *
     * @param arg 参数对象
     * @return 结果对象
     */
    R apply(T arg);

}
