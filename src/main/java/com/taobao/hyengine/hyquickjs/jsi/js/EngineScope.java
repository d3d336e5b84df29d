/*
 * Holds a JSEngine lock for a scope: the constructor calls enter, which tries the engine's lock,
 * and exit unlocks it. A null engine turns both into no-ops.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.jsi.JSEngine;

public class EngineScope {
    private JSEngine mEngine = null;

    public EngineScope(JSEngine engine) {
        mEngine = engine;
        enter();
    }

    public synchronized boolean enter() {
        if (mEngine == null) {
            return false;
        }
        return mEngine.tryLock();
    }

    public synchronized void exit() {
        if (mEngine == null) {
            return;
        }
        mEngine.unlock();
    }
}
