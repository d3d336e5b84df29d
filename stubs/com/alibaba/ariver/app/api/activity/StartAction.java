package com.alibaba.ariver.app.api.activity;

/** Stand-in for the mini-app container's start action: start the app at once, or show its loading page first. */
public enum StartAction {
    DIRECT_START, SHOW_LOADING
}
