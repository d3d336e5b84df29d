package com.milavan.sdk.init;

import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sharesdk.ShareConfig;
import com.milavan.sharesdk.ShareSingleton;
import com.milavan.wireless.task.CNTask;

/**
 * Sets up sharing, with share events reported to the statistics helper. No third-party app ids
 * are configured, so only the shares that need none are offered.
 */
public class ShareTask extends CNTask {

    public ShareTask(String name, boolean isAsyncTask) {
        super(name, isAsyncTask);
    }

    @Override
    public void doTask() {
        ShareConfig shareConfig = new ShareConfig();
        shareConfig.setShareLog((page, event, params) -> {
            if (params == null) {
                CNStatisticHelper.customHit(page, event);
            } else {
                CNStatisticHelper.customHit(page, event, params);
            }
        });
        ShareSingleton.getInstance().init(shareConfig);
    }
}
