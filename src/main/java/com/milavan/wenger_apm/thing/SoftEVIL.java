package com.milavan.wenger_apm.thing;

/**
 * Jank (卡顿) event, like SoftANR but without a user thread stack.
 */
public class SoftEVIL {
    /**
     * 卡顿监测
     */

    public String measureKey;
    /**
     * stackKey	String 	gdfgdfg		 	必填：65535字符
     * （聚类指标）   栈中FunctionName相加MD5值---
     */
    public String stackKey;

    /**
     * feature	String 	390bf3b0	 		必填：20字符
     * 机器特征码：根据业务方的规则+设备的快照信息，最终动态的生成一个字符串(可包含数字，大小写字母)---
     */
    public String feature;
    /**
     * cost	String 	23456 		30字符
     * 耗时---
     */
    public String cost;

    /**
     * traceStack	String 	1:nnnnnndemo		 	必填：65535字符
     * trace文件中的信息---
     */
    public String traceStack;

    /**
     * timeStamp	long 	1533519542354	 		必填：19字符
     * 产生的时间戳---
     */
    public long timeStamp;

}
