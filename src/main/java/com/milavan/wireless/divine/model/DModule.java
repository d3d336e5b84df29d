/*
 * Factory for pages and paths within one named module.
 */
package com.milavan.wireless.divine.model;

public interface DModule {
    DPage createPage(String name);

    DPage createPage();

    DPath createPath(String name);

    DPath createPath();

    String getName();
}
