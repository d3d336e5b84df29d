package com.alipay.mobile.nebulaappproxy.ipc;

import com.alipay.mobile.framework.service.textsize.TextSizeService;
import com.alipay.mobile.nebula.util.H5Utils;

/** The main process's side of IPCMainProcessService. */
public class IPCMainProcessServiceImpl implements IPCMainProcessService {
    private static final IPCMainProcessServiceImpl INSTANCE = new IPCMainProcessServiceImpl();

    public static IPCMainProcessServiceImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public float getFontSizeSetting() {
        TextSizeService textSizeService = (TextSizeService) H5Utils.findServiceByInterface(TextSizeService.class.getName());
        return textSizeService != null ? textSizeService.transformSize(16.0f) : 16.0f;
    }
}
