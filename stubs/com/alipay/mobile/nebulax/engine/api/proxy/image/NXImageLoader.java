package com.alipay.mobile.nebulax.engine.api.proxy.image;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app container's image loader proxy, set by the host's image service. */
public interface NXImageLoader extends Proxiable {
    void loadImage(NXImageLoadParams params, NXLoadImageListener listener);
}
