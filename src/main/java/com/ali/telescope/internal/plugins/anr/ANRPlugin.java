/*
 * Plugin whose creation step runs the base Plugin setup first and then installs a
 * shared-preferences hook on the application through a freshly created SPHook.
 */
package com.ali.telescope.internal.plugins.anr;

import android.app.Application;

import com.ali.telescope.base.plugin.ITelescopeContext;
import com.ali.telescope.base.plugin.Plugin;
import com.ali.telescope.internal.plugins.anr.sharedpreferences.SPHook;

import org.json.JSONObject;

public class ANRPlugin extends Plugin {


    @Override
    public void onCreate(Application application, ITelescopeContext tContext, JSONObject configInfo) {
        super.onCreate(application, tContext, configInfo);
        new SPHook().startHook(application);
    }
}
