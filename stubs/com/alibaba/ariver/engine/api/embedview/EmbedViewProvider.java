package com.alibaba.ariver.engine.api.embedview;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app engine's proxy that provides a page's embedded native views; no compiled code calls its members. */
public interface EmbedViewProvider extends Proxiable {
}
