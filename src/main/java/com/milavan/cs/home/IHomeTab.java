/*
 * Contract for a home tab that is told when it becomes active or inactive.
 */
package com.milavan.cs.home;

public interface IHomeTab {
    void onTabSelectStateChanged(boolean active);
}
