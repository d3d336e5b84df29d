package com.alibaba.ariver.app.api.ui.loading;

/** Stand-in for the mini-app container's type of the loading view shown over a page. */
public interface LoadingView {
}
