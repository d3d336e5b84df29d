package com.milavan.octopussdk;

/**
 * Opens a forward url of a rule (banner, notice, float ball, carousel); the host app routes it.
 */
public interface INavigator {
    void open(String url);
}
