/*
 * Analytics sink; HeManager sends dispatch failures to it with domain and method fields.
 */
package com.milavan.wireless.hybridx.framework.he;

import java.util.Map;

/**
 * ut 埋点接口
 */

public interface IHybridUT {

    void log(String eventId, Map<String,String> maps);
}
