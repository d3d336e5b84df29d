/*
 * Callback contract for container lifecycle events. Every method has an empty default body, so an
 * implementer overrides only the events it needs and ignores the rest.
 */
package com.android.hxcontainer.lifecycle;

import android.os.Bundle;

import com.android.hxcontainer.container.IContainer;

public interface ILifeCycle {

    default void onCreate(IContainer container) { }

    default void onAppear(IContainer container) { }

    default void onDisappear(IContainer container) { }

    default void onDestroy(IContainer container) { }

    default void onRenderSuccess(IContainer container, long renderTimestamp) { }

    /**
     * Render failures come here, while onError is raised through its own notify method, so a
     * listener wanting both must override both.
     */
    default void onRenderException(IContainer container, String errorCode, String error) { }

    default void onSaveInstanceState(IContainer container, Bundle outState) { }

    default void onRestoreInstanceState(IContainer container, Bundle savedInstanceState) { }

    default void onError(IContainer container, String errorCode, String errorMessage){}
}
