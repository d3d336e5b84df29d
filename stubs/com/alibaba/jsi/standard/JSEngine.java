package com.alibaba.jsi.standard;

/** Stand-in for the JSI JavaScript engine of a worker (a host: the native engine is not in this build); it makes named contexts. */
public class JSEngine {
    private final String embedderName;

    public JSEngine(String embedderName) {
        this.embedderName = embedderName;
    }

    public String getEmbedderName() {
        return embedderName;
    }

    public JSContext createContext(String name) {
        return new JSContext(this, name);
    }
}
