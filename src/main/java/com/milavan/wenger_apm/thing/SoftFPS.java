package com.milavan.wenger_apm.thing;

/**
 * Frame-rate sample; dropLevel is the named bucket of dropped frames, for example FROZEN_FRAME.
 */
public class SoftFPS {
    /**
     * dropSum	String 		必填：19字符
     * 卡顿次数
     * 代表此次监测共检测到多少次卡顿情况
     */
    public String dropSum;

    /**
     * feature	String 	2jdsn3	 	必填：20字符
     * 机器特征码：根据业务方的规则+设备的快照信息，最终动态的生成一个字符串(可包含数字，大小写字母)---
     */
    public String feature;

    /**
     * measureKey	String 	SoftFPS	 	必填：20字符
     * 事件key---
     */
    public String measureKey;

    /**
     * dropLevel	String 	FROZEN_FRAME		 	必填：40字符
     * 卡顿等级（掉帧数
     * 0，正常
     * 1-4，轻微
     * 5-8, 正常
     * 9-24，严重
     * >24，冻屏
     */
    public String dropLevel;

    /**
     * fps	double 	10000	 	必填：20字符
     * 当前fps---
     */
    public double fps;

    /**
     * timeStamp	long 	1533519542354	 		必填：19字符
     * 产生的时间戳---
     */
    public long timeStamp;
}
