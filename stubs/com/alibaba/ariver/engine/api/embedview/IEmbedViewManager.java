package com.alibaba.ariver.engine.api.embedview;

/** Stand-in for the mini-app engine's maker of the native views a page embeds: a view of the type for the page element, or null. */
public interface IEmbedViewManager {
    IEmbedView createView(String elementId, String type);
}
