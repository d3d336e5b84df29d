package com.milavan.wenger_apm.thing;

/**
 * ANR event; stackKey groups reports that share the same stack.
 */
public class SoftANR {
    /**
     * ANR监测
     */

    public String measureKey;
    /**
     * stackKey	String 	gdfgdfg		 	必填：65535字符
     *   栈中FunctionName相加MD5值---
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
     * threadStack	String 	1:nnnnnndemo		 	必填：65535字符
     * 用户线程栈信息---
     */
    public String threadStack;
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
