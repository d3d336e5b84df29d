package com.alibaba.ariver.resource.parser;

import com.alibaba.ariver.engine.api.resources.Resource;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the mini-app container's package parse state: the folder read and the resources found in it. */
public class ParseContext {
    public final String installPath;
    public final List<Resource> resources = new ArrayList<>();

    public ParseContext(String installPath) {
        this.installPath = installPath;
    }
}
