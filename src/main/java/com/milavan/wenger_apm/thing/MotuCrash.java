package com.milavan.wenger_apm.thing;

/**
 * Java crash record sent as an APM event.
 */
public class MotuCrash {
    /**
     * Java crash 捕获
     */

    /**
     * feature 	String 	amcs-c3432d12d8e7bc 		必填：50字符
     * 机器特征码---
     * <p>
     * measureKey	String 	MOTUCrash 		必填：50字符
     * 事件key---
     */
    public String feature;

    /**
     * Event key, for example MOTUCrash, 50 characters at most.
     */
    public String measureKey;

    /**
     * crashType	String 	HandledException / unexpectedTermination	 		必填：20字符
     * crash类型---HandledException 主动捕获； unexpectedTermination 非正常终止
     */
    public String crashType;

    /**
     * threadStack	String 	at android.content.ContentResolver.notifyChange(ContentResolver.java:1095)	 		必填：5120字符
     * 栈信息---
     */
    public String threadStack;

    /**
     * timeStamp 	long 	1533519542354		 		必填：19字符 13位时间戳（毫秒）
     */
    public long timeStamp;

}
