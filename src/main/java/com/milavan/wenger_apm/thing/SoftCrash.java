package com.milavan.wenger_apm.thing;

/**
 * Crash event carrying the thread name, the stack and the process info.
 */
public class SoftCrash {
    /**
     * feature	String 	2jdsn3	 	必填：20字符
     * 机器特征码：根据业务方的规则+设备的快照信息，最终动态的生成一个字符串(可包含数字，大小写字母)---
     */
    public String feature;

    /**
     * measureKey	String 	SoftCrash	 	必填：20字符
     * 事件key。
     */
    public String measureKey;

    /**
     * threadName	String 	neo4:thread		 	必填：65535字符
     * 线程名字---
     */
    public String threadName;

    /**
     * threadStack	String 	1:nnnnnndemo		 	必填：65535字符
     * 栈信息---
     */
    public String threadStack;

    /**
     * processInfo	String 	neo4 1 	必填：65535字符
     * 进程信息---
     */
    public String processInfo;

    /**
     * timeStamp	long 	1533519542354	 		必填：19字符
     * 产生的时间戳---
     */
    public long timeStamp;
}
