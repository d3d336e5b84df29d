/*
 * Receives one logging event: a control name plus string key-value pairs.
 */
package com.milavan.wireless.danbird.behavior.ut;

import java.util.Map;

public interface IUTLog {
    void log(String controlName, Map<String, String> pairs);
}
