/*
 * Registers the "courier-cabinet" router module: registerRoutes adds no routes, and getBuider
 * hands the route map to a FounderRouterBuilder with VERSION passed for all three version
 * arguments.
 */
package com.milavan.cs;

import com.milavan.phoenix.Target;
import com.milavan.sdk.router.config.BaseRouterRegister;
import com.milavan.sdk.router.routerbuilder.FounderRouterBuilder;

import java.util.Map;

public class CabinetRoutes extends BaseRouterRegister<FounderRouterBuilder> {

    public static final String VERSION = "1.1.9";

    public CabinetRoutes(Map<String, Target> router) {
        super(router);
    }

    @Override
    public void registerRoutes() {

    }

    @Override
    protected FounderRouterBuilder getBuider(Map<String, Target> router) {
        return new FounderRouterBuilder("courier-cabinet", router, VERSION, VERSION, VERSION);
    }

}
