/*
 * Filters a list of cards, with a string map carrying any filter parameters.
 */
package com.milavan.component.base;

import com.milavan.foundation.base.ICard;

import java.util.List;
import java.util.Map;

/**
 * 订单过滤策略
 * 用于对一组订单进行过滤
 */
public interface IFilter {
    public List<ICard> doFilter(List<ICard> list, Map<String, String> map);
}
