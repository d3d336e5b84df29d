package com.milavan.sdk.locker.detail;

/**
 * 当没有任何快递柜滞留订单时显示。
 */
class OrderEmpty {
}
