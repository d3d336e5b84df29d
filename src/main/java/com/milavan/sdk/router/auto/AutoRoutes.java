/*
 * Loads a class by name through reflection and lets its static init fill _registers, then forwards
 * registerRoutes to each register in list order. getBuider returns null, so the inherited builder
 * stays null.
 */
package com.milavan.sdk.router.auto;

import com.milavan.android.log.CNLog;
import com.milavan.phoenix.Target;
import com.milavan.sdk.router.config.BaseRouterRegister;
import com.milavan.sdk.router.routerbuilder.FounderRouterBuilder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AutoRoutes  extends BaseRouterRegister<FounderRouterBuilder> {

    List<BaseRouterRegister> _registers = new ArrayList();

    public AutoRoutes(Map<String, Target> targets){
        super(targets);
        try {
            Class c = Class.forName("com.milavan.sdk.router.auto.gentrate.AutoRoutesInitor");
            Method m = c.getMethod("init",List.class,Map.class);
            m.setAccessible(true);
            // init is static, so the receiver is null; any failure is only logged, which leaves
            // _registers empty and makes registerRoutes do nothing.
            m.invoke(null,_registers,targets);
        } catch (Exception e) {
            CNLog.e("AutoRoutes","routes load  fail;");
        }

    }

    @Override
    public void registerRoutes() {
        for (BaseRouterRegister r : _registers){
            r.registerRoutes();
        }
    }


    @Override
    protected FounderRouterBuilder getBuider(Map<String, Target>  targets) {
        return null;
    }
}
