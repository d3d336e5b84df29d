package com.antfin.cube.cubecore.api;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the native cube render engine's single-page view, which runs a page's script
 * itself. The native engine is not in this build: a load of an empty script reports a parse
 * error (-2) to the client, any other load reports that the engine failed (-1).
 */
public class CKSingleView extends CKBaseView {
    private CKClient client;

    public CKSingleView(Context context) {
        super(context);
    }

    public void setClient(CKClient client) {
        this.client = client;
    }

    public void load(String script, Bundle options) {
        if (client == null) {
            return;
        }
        if (script == null || script.trim().isEmpty()) {
            client.onViewLoadError(this, -2, "empty script");
        } else {
            client.onViewLoadError(this, -1, "the native cube engine is not in this build");
        }
    }
}
