package com.alibaba.ariver.app.api.ui;

/** Stand-in for the mini-app container's type of the view a page shows when it fails to load. */
public interface ErrorView {
}
