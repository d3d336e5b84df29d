package com.milavan.btlibrary.printer.interfaces;

/**
 * isWeighable reports whether weight data can be read.
 */
public interface IBTScale {

    /**
     * @return 获取电子秤数据时, 是否可读
     */
    boolean isWeighable();

    /**
     * @return 重量
     */
    double getWeight() throws IllegalAccessException;
}
