/*
 * Adds progress reporting to IResultCallback for full loads.
 */
package com.milavan.component.base;

public interface IResultAllCallback extends IResultCallback {

    public void onProcess(int process);
}
