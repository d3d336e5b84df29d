package com.alibaba.jsi.standard;

/** Stand-in for a JSI JavaScript context (a host: no script runs in it here): its engine and name. */
public class JSContext {
    private final JSEngine engine;
    private final String name;

    public JSContext(JSEngine engine, String name) {
        this.engine = engine;
        this.name = name;
    }

    public JSEngine getJSEngine() {
        return engine;
    }

    @Override
    public String toString() {
        return "JSContext{" + name + "}";
    }
}
