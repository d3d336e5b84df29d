package com.alipay.mobile.nebulaappproxy.tinymenu;

/**
 * A recently used mini-app listed in the menu: its id and name.
 */
public class TinyMenuFunctionModel {
    public String appId;
    public String name;
}
