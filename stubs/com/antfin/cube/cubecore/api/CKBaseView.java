package com.antfin.cube.cubecore.api;

import android.content.Context;

/** Stand-in for the native cube render engine's base of its views that load their own script. */
public class CKBaseView extends CKView {
    public CKBaseView(Context context) {
        super(context);
    }
}
