/* Stand-in for the page-performance monitor (APM) framework: a recorded procedure (stages, properties, events). */
package com.taobao.monitor.procedure;

import java.util.Map;

public interface IProcedure {
    IProcedure DEFAULT = new Procedure("/default", null);

    IProcedure begin();

    IProcedure stage(String name, long timestamp);

    IProcedure addProperty(String name, Object value);

    IProcedure event(String name, Map<String, Object> params);

    IProcedure end();
}
