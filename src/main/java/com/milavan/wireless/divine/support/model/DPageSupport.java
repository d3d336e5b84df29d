/*
 * A page that stamps its own name and its module's name onto every path it creates. Each
 * createPath call builds a new DPathSupport, and "DEFAULT" is the path name when none is given.
 */
package com.milavan.wireless.divine.support.model;

import com.milavan.wireless.divine.model.DPage;
import com.milavan.wireless.divine.model.DPath;

public class DPageSupport implements DPage {

    private String name;
    private String moduleName;

    public DPageSupport(String name, String moduleName) {
        this.name = name;
        this.moduleName = moduleName;
    }

    @Override
    public DPath createPath(String pathName) {
        return new DPathSupport(pathName, moduleName, name);
    }

    @Override
    public DPath createPath() {
        return new DPathSupport("DEFAULT", moduleName, name);
    }

    @Override
    public String getModuleName() {
        return moduleName;
    }

    @Override
    public String getName() {
        return name;
    }
}
