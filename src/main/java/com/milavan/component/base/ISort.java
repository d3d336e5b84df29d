/*
 * Sorts a list of cards, with a string map carrying any sort parameters.
 */
package com.milavan.component.base;

import com.milavan.foundation.base.ICard;

import java.util.List;
import java.util.Map;

/**
 * 排序策略
 */
public interface ISort {
    public List<ICard> doSort(List<ICard> list, Map<String, String> map);
}
