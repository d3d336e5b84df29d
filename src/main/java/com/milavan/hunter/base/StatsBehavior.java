/*
 * Strategy that receives each EventRecord to be recorded; StatsStandard implements it.
 */
package com.milavan.hunter.base;

import com.milavan.hunter.model.EventRecord;

public interface StatsBehavior {

    void stats(EventRecord record);
}
