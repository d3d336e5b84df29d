/*
 * Combines an action on a message of type T with access to a View.
 */
package com.milavan.octopussdk.interfaces;

import android.view.View;

public interface IViewAction<T> extends IAction<T>
{
    View getView();
}
