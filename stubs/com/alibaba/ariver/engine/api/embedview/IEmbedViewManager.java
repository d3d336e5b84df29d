package com.alibaba.ariver.engine.api.embedview;

/** Stand-in for the mini-app engine's type of the manager of the native views embedded in a page. */
public interface IEmbedViewManager {
}
