package com.alipay.mobile.nebulax.integration.mpaas;

import com.alibaba.ariver.kernel.api.remote.RemoteController;

/** The integration's controller of extensions run in another process; nothing calls it in this build. */
public class NebulaRemoteController implements RemoteController {
}
