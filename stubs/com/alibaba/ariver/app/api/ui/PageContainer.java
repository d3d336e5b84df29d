package com.alibaba.ariver.app.api.ui;

/** Stand-in for the mini-app container's type of the view that holds a page's render. */
public interface PageContainer {
}
