// Stand-in for the player SDK's data-source hook (the SDK is not in the tree): turns the video info
// into the URL the media player opens.
package com.alipay.playerservice.base;

import com.alipay.playerservice.data.SdkVideoInfo;

public interface IDataSourceProcessor {
    String getDataSource(SdkVideoInfo videoInfo);

    /** The URL to switch to, for the current stream. */
    String buildUrl(SdkVideoInfo videoInfo);
}
