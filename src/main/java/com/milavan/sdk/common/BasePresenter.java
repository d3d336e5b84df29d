package com.milavan.sdk.common;

/**
 * Presenter side of a screen contract; start loads what the view first shows.
 */
public interface BasePresenter {
    void start();
}
