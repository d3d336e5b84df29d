/* Stand-in for the Weex 2 (MUS) render engine: a native module one instance owns. */
package com.taobao.android.weex_framework.module;

import android.content.Intent;

import com.taobao.android.weex_framework.MUSDKInstance;

public abstract class MUSModule {
    private final String moduleName;
    private final MUSDKInstance instance;

    public MUSModule(String moduleName, MUSDKInstance instance) {
        this.moduleName = moduleName;
        this.instance = instance;
    }

    public String getModuleName() {
        return moduleName;
    }

    public MUSDKInstance getInstance() {
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void onDestroy() {
    }

    public final void destroy() {
        onDestroy();
    }
}
