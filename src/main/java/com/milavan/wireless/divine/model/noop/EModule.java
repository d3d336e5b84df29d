/*
 * Do-nothing DModule. Every create call, with or without a name, returns the same EPage or EPath
 * held by this instance, and the module name is always empty.
 */
package com.milavan.wireless.divine.model.noop;

import com.milavan.wireless.divine.model.DModule;
import com.milavan.wireless.divine.model.DPage;
import com.milavan.wireless.divine.model.DPath;

public class EModule implements DModule {

    /**
     * One page object is handed to every caller. This works because EPage keeps no per-page state.
     */
    private EPage emptyEPage = new EPage();

    private EPath emptyEPath = new EPath();

    @Override
    public DPage createPage(String name) {
        return emptyEPage;
    }

    @Override
    public DPage createPage() {
        return emptyEPage;
    }

    @Override
    public DPath createPath(String name) {
        return emptyEPath;
    }

    @Override
    public DPath createPath() {
        return emptyEPath;
    }

    @Override
    public String getName() {
        return "";
    }
}
