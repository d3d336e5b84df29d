package com.alipay.mobile.framework.service;

import com.alipay.mobile.common.share.ShareContent;

/** Stand-in for the host's share service (sends content to a contact); the host registers it. Only the members its callers use. */
public interface ShareService {
    void silentShare(ShareContent content, int channel, String appId);
}
