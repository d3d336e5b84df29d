package com.milavan.wenger_apm.thing;

/**
 * Java heap snapshot whose memory values are in bytes; measureKey defaults to "SoftMemoryInfo".
 */
public class SoftMemoryInfo {
    /**
     * feature	String 	2jdsn3	 	必填：20字符
     * 机器特征码：根据业务方的规则+设备的快照信息，最终动态的生成一个字符串(可包含数字，大小写字母)---
     */
    public String feature;

    /**
     * measureKey	String 	SoftMemoryInfo	 	必填：20字符
     * 事件key---
     */
    public String measureKey = "SoftMemoryInfo";

    /**
     * 当前进程可以使用的最大内存量
     */
    public long maxMemory;

    // 当前进程已分配的总内存量
    public long totalMemory;

    // 当前进程空闲的内存量
    public long freeMemory;

    /**
     * threadNum 	int 		必填：19字符
     * 当前线程存活的数量---
     */
    public int threadNum;

    /**
     * timeStamp	long 	1533519542354	 		必填：19字符
     * 产生的时间戳---
     */
    public long timeStamp;
}
