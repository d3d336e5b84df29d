package com.alibaba.ariver.commonability.map.app.core.controller;

/**
 * Stand-in for the mini-app map component's switches, which come from the remote config service
 * (not here): all are off.
 */
public class ConfigController {

    public boolean isMoveToLocationByTimeout() {
        return false;
    }

    public boolean isMapAuthLocationEnabled() {
        return false;
    }

    public boolean isMapAuthLocationByLbs() {
        return false;
    }
}
