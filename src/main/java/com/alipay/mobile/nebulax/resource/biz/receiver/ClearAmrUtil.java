package com.alipay.mobile.nebulax.resource.biz.receiver;

import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alipay.mobile.nebula.appcenter.util.AIDownloadControl;
import com.alipay.mobile.nebulax.resource.storage.dbdao.AppInfoStorage;

import java.io.File;

/**
 * Decides whether a downloaded package of an AI-recommended app may go: the app was downloaded by
 * AI recommendation and is no longer in the AI pre-download list.
 */
public class ClearAmrUtil {

    /** The path is a package file named "[appId]-[identifier]" (see InternalUtils.getDownloadFile). */
    public static boolean canDelete(String path) {
        if (path == null) {
            return false;
        }
        String name = new File(path).getName();
        int dash = name.indexOf('-');
        if (dash <= 0) {
            return false;
        }
        String appId = name.substring(0, dash);
        AppModel appModel = AppInfoStorage.getInstance().getAppInfo(AppInfoQuery.make(appId));
        return AIDownloadControl.isAiDownload(appModel) && !AIDownloadControl.isInAIPredownList(appId);
    }
}
