/*
 * Creates IViewHolder instances for a list adapter.
 */
package com.milavan.component.base;

public interface IVHFactory {
    public IViewHolder onCreate();
}
