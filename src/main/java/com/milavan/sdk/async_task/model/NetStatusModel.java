/*
 * Holds one network snapshot, its type, signal strength and a fixed OS tag, and is Serializable so
 * it can travel as an Intent extra.
 */
package com.milavan.sdk.async_task.model;

import com.milavan.sdk.async_task.constants.NetworkType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NetStatusModel implements Serializable {
    public NetworkType type;// 类型
    public String os = "ANDROID";// 操作系统
    public int strength;// 强度

    /**
     * 构造函数
     */
    public NetStatusModel() {
    }

    /**
     * 构造函数
     */
    public NetStatusModel(NetworkType type, int strength) {
        this.type = type;
        this.strength = strength;
    }

    /**
     * 转化为map
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        // The type must be set, or toString() on null throws here; strength is sent as text, so
        // -65 becomes "-65".
        map.put("type", type.toString());
        map.put("strength", String.valueOf(strength));
        map.put("os", os);
        return map;
    }

    /**
     * toString方法
     */
    @Override
    public String toString() {
        return "NetStatusModel{" +
                "type=" + type +
                ", strength=" + strength +
                ", os='" + os + '\'' +
                '}';
    }
}
