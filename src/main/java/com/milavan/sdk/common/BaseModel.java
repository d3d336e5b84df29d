package com.milavan.sdk.common;

/**
 * Model side of a screen contract; it reports back to its presenter.
 */
public interface BaseModel<T> {
    void setPresenter(T presenter);
}
