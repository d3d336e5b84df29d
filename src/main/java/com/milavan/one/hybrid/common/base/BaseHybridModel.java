package com.milavan.one.hybrid.common.base;

import java.io.Serializable;

/**
 * <ul>
 * <li/>基于混合开发内传递的实体对象基类
 * </ul>
 */
public abstract class BaseHybridModel
        implements Serializable {
}
