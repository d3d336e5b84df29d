/*
 * Progress hooks for an operation or order run; all default to no-ops, so implementers override
 * only what they need.
 */
package com.milavan.component.aliveorder.base;

import com.alibaba.fastjson.JSONObject;

public interface IOperationCallback {
    default void onStart(String taskOrderId) {
    }

    default void onSuccess(JSONObject param) {
    }

    default void onFail(String code, String desc) {
    }

    default void onFinish(JSONObject result) {
    }
}
