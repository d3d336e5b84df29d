/*
 * Registers two courier-orderdetail pages, both with version 6.0.04101556 and script paths with no
 * folder prefix, after passing the target map and module identity to CommonRoutes.
 */
package com.milavan.sdk.router.auto.gentrate;

import com.milavan.phoenix.Target;
import com.milavan.sdk.router.auto.CommonRoutes;

import java.util.Map;

public final class CourierProducts$CourierOrderdetail extends CommonRoutes {

    public CourierProducts$CourierOrderdetail(Map<String, Target> params) {
        super(params, "courier-products", "courier-orderdetail", "6.0.04101556");
    }

    @Override
    public void registerRoutes() {
        builder.addWeexPageWithSwitcher("taking_order_detail", "order-details.js", "6.0.04101556");
        builder.addWeexPageWithSwitcher("taking_cabinet_reject", "taking-reason.js", "6.0.04101556");
    }
}
