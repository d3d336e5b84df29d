package com.alibaba.ariver.app;

import com.alibaba.ariver.app.api.Page;

/** Stand-in for the mini-app container's base class of page nodes (the container's node tree is a host). */
public abstract class PageNode implements Page {
}
