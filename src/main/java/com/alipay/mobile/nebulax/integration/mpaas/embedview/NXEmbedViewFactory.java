package com.alipay.mobile.nebulax.integration.mpaas.embedview;

import com.alibaba.ariver.engine.api.embedview.EmbedViewProvider;

/** The integration's embed view provider; nothing asks it for a view in this build. */
public class NXEmbedViewFactory implements EmbedViewProvider {
}
