/*
 * Plain route entry: target URL plus its container type, which stays NATIVE when a handle name is
 * not mapped.
 */
package com.milavan.sdk.router;

public class RouterModel {
    public String url;
    public Container container = Container.NATIVE;
    public boolean isSingleTask = false;

    public enum Container {
        WEEX, H5, NATIVE, Legox, DWD, WEEX2, WINDVANE
    }

}
