/*
 * Do-nothing DPath. Each recording, assertion, finish, cancel and exit call returns without
 * effect, and every name getter returns an empty string.
 */
package com.milavan.wireless.divine.model.noop;

import com.milavan.wireless.divine.model.DPath;
import com.milavan.wireless.divine.model.IDataGetter;

public class EPath implements DPath {

    @Override
    public void startPhase(String phase) {

    }

    @Override
    public void d(String k, String v) {

    }

    @Override
    public void d(String k, IDataGetter data) {

    }

    /**
     * Checks nothing, so a null value passes silently.
     */
    @Override
    public void assertNotNull(String name, Object value) {

    }

    @Override
    public void finish(boolean isSucc) {

    }

    @Override
    public void cancel() {

    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public String getModuleName() {
        return "";
    }

    /**
     * Does not stop the process.
     */
    @Override
    public void exitJVM() {

    }

    @Override
    public DPath clonePath() {
        // Returns this same instance rather than a copy. Since the object has no state, a copy
        // would behave exactly the same.
        return this;
    }
}
