package com.milavan.hunter.biz;

/**
 * 通话记录
 *
 */
public class PhoneCallEntity {

    //手机号码
    public String number;

    //联系人
    public String name;

    //通话类型
    public int type;

    //呼叫开始时间
    public long date;

    //通话时长
    public long duration;

    //通话次数
    public int count;

    //同一个通话记录的次数
    private double sameCallCount;

}
