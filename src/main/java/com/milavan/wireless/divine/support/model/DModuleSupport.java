/*
 * A named module that caches pages by name, so repeated createPage calls with one name return the
 * same DPageSupport. The no-argument variants use the page "DEFAULT". Paths are created through
 * that page and are new objects on every call.
 */
package com.milavan.wireless.divine.support.model;

import com.milavan.wireless.divine.model.DModule;
import com.milavan.wireless.divine.model.DPage;
import com.milavan.wireless.divine.model.DPath;

import java.util.HashMap;
import java.util.Map;

public class DModuleSupport implements DModule {

    private Map<String, DPage> pageMap = new HashMap<>();
    private String name;

    public DModuleSupport(String name) {
        this.name = name;
    }

    @Override
    public DPage createPage(String name) {
        // The HashMap is read and filled without locking, and a null name is accepted as a key.
        DPage page = pageMap.get(name);
        if(page == null) {
            page = new DPageSupport(name, this.name);
            pageMap.put(name, page);
        }

        return page;
    }

    @Override
    public DPage createPage() {
        return createPage("DEFAULT");
    }

    @Override
    public DPath createPath(String pathName) {
        return createPage().createPath(pathName);
    }

    @Override
    public DPath createPath() {
        return createPage().createPath();
    }

    @Override
    public String getName() {
        return name;
    }
}
