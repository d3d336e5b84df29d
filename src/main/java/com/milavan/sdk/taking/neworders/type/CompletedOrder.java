/*
 * Marker Task subtype with no added fields, bound by CompletedOrderViewProvider.
 */
package com.milavan.sdk.taking.neworders.type;

import com.milavan.sdk.taking.entity.Task;

@SuppressWarnings("unused")
public class CompletedOrder extends Task {
}
