/*
 * Holds selection counters and selected group ids for an order list.
 */
package com.milavan.sdk.deliveryorderlist;

import java.util.HashSet;

public class CheckState {
    public int selectedCount = 0;
    public int canBeSelectedCount = 0;
    public HashSet<String> selectedGroupSet;
}
