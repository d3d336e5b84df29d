/*
 * Receives the Diff of added, removed, updated and unchanged cards.
 */
package com.milavan.component.base;

/**
 * 数据变化时的处理
 */

public interface IDataDiffListener {
    void onDiff(Diff diff);
}
