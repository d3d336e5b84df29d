/*
 * Do-nothing DPage. It ignores the requested name, returns its single EPath for each createPath
 * call, and reports empty module and page names.
 */
package com.milavan.wireless.divine.model.noop;

import com.milavan.wireless.divine.model.DPage;
import com.milavan.wireless.divine.model.DPath;

public class EPage implements DPage {

    private EPath emptyEPath = new EPath();

    @Override
    public DPath createPath(String name) {
        return emptyEPath;
    }

    @Override
    public DPath createPath() {
        return emptyEPath;
    }

    @Override
    public String getModuleName() {
        return "";
    }

    @Override
    public String getName() {
        return "";
    }
}
