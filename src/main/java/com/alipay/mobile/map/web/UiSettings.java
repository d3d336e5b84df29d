package com.alipay.mobile.map.web;

/**
 * Settings of the map's controls; they reach the page once the map is created. No setting is
 * offered yet, so there is nothing to send.
 */
public class UiSettings extends WebMapElement {

    public void onMapCreate() {
    }
}
