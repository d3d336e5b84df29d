/*
 * Callback that records a share event with a label and parameters.
 */
package com.milavan.sharesdk;

import java.util.Map;

public interface IShareLog {
    void hit(String event, String label, Map<String, String> params);
}
