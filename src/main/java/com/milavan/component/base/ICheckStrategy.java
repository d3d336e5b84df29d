/*
 * Checks a list of cards and delivers the changes found through an IDiffCallback.
 */
package com.milavan.component.base;

import com.milavan.foundation.base.ICard;

import java.util.List;

/**
 * 校验策略，用于检查list中的数据是否需要刷新
 */
public interface ICheckStrategy {
    void check(List<ICard> cards, IDiffCallback diffCallback);//校验完成后直接设置数据
}
