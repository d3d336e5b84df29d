package com.alibaba.ariver.engine.api;

/** Stand-in for the mini-app engine's render (the page's view side); only the members its callers use. */
public interface Render {
    RVEngine getEngine();

    android.app.Activity getActivity();

    /** The page this render shows. */
    com.alibaba.ariver.app.api.Page getPage();

    android.os.Bundle getStartParams();

    /** The id the render is known by in its engine. */
    String getRenderId();

    /** The URI the render shows. */
    String getCurrentUri();

    /** Loads the URL the params name into the render. */
    void load(com.alibaba.ariver.engine.api.bridge.model.LoadParams params);

    /** Shows the view in place of the page's content. */
    void showErrorView(android.view.View errorView);

    /** Loads the current page again. */
    void reload();

    /** Sets the text size of the page, in the page's own units. */
    void setTextSize(int size);
}
