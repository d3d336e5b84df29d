package com.antfin.cube.cubecore.api;

/** Stand-in for the native cube render engine's client of a view: told how the view's load ended. */
public class CKClient {
    public void onViewLoadSucceed(CKBaseView view) {
    }

    public void onViewLoadError(CKBaseView view, int errorCode, String message) {
    }
}
