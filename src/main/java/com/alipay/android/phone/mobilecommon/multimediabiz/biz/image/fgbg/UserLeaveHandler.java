package com.alipay.android.phone.mobilecommon.multimediabiz.biz.image.fgbg;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.image.log.LogUtil;
import com.alipay.xmedia.common.biz.log.Logger;

/**
 * The steps run when the app leaves to background (two, in order) and when it returns. The image
 * module's work for these steps is not in this project, so each step is only logged.
 */
public class UserLeaveHandler {
    private static final Logger logger = LogUtil.getFgbgMonitor(UserLeaveHandler.class.getSimpleName());

    public void handleBgFirst() {
        logger.d("handleBgFirst");
    }

    public void handleBgSecond() {
        logger.d("handleBgSecond");
    }

    public void handleFg() {
        logger.d("handleFg");
    }
}
