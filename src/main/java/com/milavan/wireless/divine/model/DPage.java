/*
 * A page in a module that creates paths and reports its module name and its own name.
 */
package com.milavan.wireless.divine.model;

public interface DPage {

    DPath createPath(String name);

    DPath createPath();

    String getModuleName();

    String getName();
}
