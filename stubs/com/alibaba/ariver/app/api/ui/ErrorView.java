package com.alibaba.ariver.app.api.ui;

/** Stand-in for the mini-app container's type of the view a page shows when it fails to load. */
public interface ErrorView {
    /** Whether this error page is to be shown at all. */
    boolean enableShowErrorPage();

    /** Shows the error of the page's failed load of the URL. */
    void showErrorView(com.alibaba.ariver.app.api.Page page, String url, int errorCode, String errorMessage,
                       String subErrorMessage);
}
