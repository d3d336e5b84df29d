/*
 * Callback that receives a DeliveryOrder after it has been deleted.
 */
package com.milavan.sdk.scanmode;

import com.milavan.sdk.module.DeliveryOrder;

/**
 * 监听删除数据
 */
public interface OnOrderDeleteListener {
    void onDeleted(DeliveryOrder change) ;
}
