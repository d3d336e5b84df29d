package com.antfin.cube.platform.api;

import com.antfin.cube.platform.handler.CKException;

/** Stand-in for the native cube render engine's SDK entry: its load listener. */
public interface ICubeKitSDK {
    interface CubeKitLoadListener {
        void onCubeLoaded();

        void onCubeLoadError(CKException exception);
    }
}
