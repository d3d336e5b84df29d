package com.alibaba.ariver.app;

import com.alibaba.ariver.app.api.App;

/** Stand-in for the mini-app container's base implementation of a running app node. */
public abstract class AppNode implements App {
}
