package com.milavan.wenger_apm.thing;

/**
 * Memory leak event that carries only the device feature, the key and the time.
 */
public class SoftMemoryLeak {
    /**
     * feature	String 	2jdsn3	 	必填：20字符
     * 机器特征码：根据业务方的规则+设备的快照信息，最终动态的生成一个字符串(可包含数字，大小写字母)---
     */
    public String feature;

    /**
     * measureKey	String 	SoftMemoryLeak	 	必填：20字符
     * 事件key---
     */
    public String measureKey;

    /**
     * timeStamp	long 	1533519542354	 		必填：19字符
     * 产生的时间戳---
     */
    public long timeStamp;
}
