package com.milavan.wenger_apm.thing;

/**
 * File I/O leak event; measureKey defaults to "SoftIOLeak".
 */
public class SoftIOLeak {
    /**
     * feature	String 	2jdsn3	 	必填：20字符
     * 机器特征码：根据业务方的规则+设备的快照信息，最终动态的生成一个字符串(可包含数字，大小写字母)---
     */
    public String feature;

    /**
     * measureKey	String 	SoftIOLeak	 	必填：20字符
     * 事件key---
     */
    public String measureKey = "SoftIOLeak";

    /**
     * threadName	String 	neo4:thread		 	必填：65535字符
     * 线程名字---
     */
    public String threadName;

    /**
     * stack	String 	ssssssdemo		 	必填：65535字符
     * 文件操作时前后两次的堆栈信息
     */
    public String stack;

    /**
     * filePath	String 	/data/data		 	必填：65535字符
     * 泄漏的文件路径---
     */
    public String filePath;

    /**
     * timeStamp	long 	1533519542354	 		必填：19字符
     * 产生的时间戳---
     */
    public long timeStamp;
}
