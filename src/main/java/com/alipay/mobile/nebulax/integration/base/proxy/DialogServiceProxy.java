package com.alipay.mobile.nebulax.integration.base.proxy;

import com.alibaba.ariver.app.api.ui.DialogService;

/** The container's dialog service; dialogs are shown by NebulaDialogExtension, nothing calls this service in this build. */
public class DialogServiceProxy implements DialogService {
}
