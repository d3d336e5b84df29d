package com.milavan.sdk.common;

/**
 * View side of a screen contract; it is handed its presenter.
 */
public interface BaseView<T> {
    void setPresenter(T presenter);
}
