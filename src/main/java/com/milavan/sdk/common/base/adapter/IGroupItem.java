/*
 * Marker subtype of IOrderItem that adds no methods.
 */
package com.milavan.sdk.common.base.adapter;

public interface IGroupItem extends IOrderItem {
}
