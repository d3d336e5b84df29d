/*
 * Holds the route table mapping index strings to Target entries. setTargetMap swaps the whole map
 * reference under the object lock, and getTarget reads from whichever map is current.
 */
package com.milavan.phoenix;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

/**
 * 用于存储和管理跳转配置表
 */
final class TargetBinder {
    @NonNull
    private Map<String, Target> targetMap;

    TargetBinder(@NonNull Map<String, Target> targetMap) {
        this.targetMap = targetMap;
    }

    synchronized void setTargetMap(@NonNull Map<String, Target> targetMap) {
        this.targetMap = targetMap;
    }

    @NonNull
    synchronized Map<String, Target> getTargetMap() {
        return targetMap;
    }

    @Nullable
    Target getTarget(@NonNull String index) {
        return targetMap.get(index);
    }
}
