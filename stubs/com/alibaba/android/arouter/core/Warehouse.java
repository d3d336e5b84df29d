// Stand-in for the ARouter library's Warehouse, public as in the app's ARouter build: the route table
// (path -> RouteMeta) and the providers made so far (one instance per class).
package com.alibaba.android.arouter.core;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Warehouse {
    public static Map<String, RouteMeta> routes = new ConcurrentHashMap<>();
    public static Map<Class, IProvider> providers = new HashMap<>();
}
