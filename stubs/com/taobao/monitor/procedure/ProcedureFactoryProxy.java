/* Stand-in for the page-performance monitor (APM) framework: makes procedures. */
package com.taobao.monitor.procedure;

public class ProcedureFactoryProxy {
    public static final ProcedureFactoryProxy PROXY = new ProcedureFactoryProxy();

    public IProcedure createProcedure(String topic, ProcedureConfig config) {
        return new Procedure(topic, config);
    }
}
