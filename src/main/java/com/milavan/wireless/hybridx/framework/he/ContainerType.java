/*
 * Defines string constants naming the container types that an IHybridContext can report from
 * containerType(); the annotation itself declares no elements.
 */
package com.milavan.wireless.hybridx.framework.he;

/**
 * 容器类型定义
 */

public @interface ContainerType {
    public static final String  MINI = "mini";
    public static final String  WEEX = "weex";
    public static final String  WEEX2 = "weex2";
    public static final String  BRIDGE = "bridge";
    public static final String  NATIVE = "native";
    public static final String  NEBULA = "nebula";
    public static final String  WINDVANE = "windvane";
}
