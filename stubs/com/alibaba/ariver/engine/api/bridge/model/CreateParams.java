package com.alibaba.ariver.engine.api.bridge.model;

import android.os.Bundle;

/** Stand-in for the mini-app engine's render creation params: the URL to open, its start params and the container size. */
public class CreateParams {
    public String createUrl;
    public Bundle startParams;
    public int containerWidth;
    public int containerHeight;

    /** Told of each URL the render's page visits, when set. */
    public UrlVisitListener urlVisitListener;
}
