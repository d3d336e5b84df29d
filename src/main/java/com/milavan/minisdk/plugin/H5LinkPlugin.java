package com.milavan.minisdk.plugin;

import com.alipay.mobile.h5container.api.H5SimplePlugin;

/**
 * The link plug-in MiniInner registers with the H5 service. Mini-app link calls are answered by
 * extension.LinkBridgeExtension, so this plug-in adds no action of its own.
 */
public class H5LinkPlugin extends H5SimplePlugin {
}
