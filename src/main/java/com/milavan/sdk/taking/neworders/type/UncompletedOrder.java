/*
 * Task subtype with no added fields, bound by both uncompleted-order providers.
 */
package com.milavan.sdk.taking.neworders.type;

import com.milavan.sdk.taking.entity.Task;

@SuppressWarnings("unused")
public class UncompletedOrder extends Task {

}
