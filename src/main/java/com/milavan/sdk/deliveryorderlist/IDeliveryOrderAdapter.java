/*
 * Declares a public interface with no methods.
 */
package com.milavan.sdk.deliveryorderlist;

public interface IDeliveryOrderAdapter {

}
