package com.alibaba.ariver.app.api;

/** Stand-in for the mini-app container's ways a page is embedded: not at all, as a small view, or filling its host. */
public enum EmbedType {
    NO,
    MINI,
    FULL
}
