// Stand-in for the player SDK's default data-source hook (the SDK is not in the tree): the media
// player opens the current stream's URL, or the source the video info was made from.
package com.alipay.playerservice.base;

import com.alipay.playerservice.data.BitStream;
import com.alipay.playerservice.data.SdkVideoInfo;

public class DefaultDataSourceProcessor implements IDataSourceProcessor {
    @Override
    public String getDataSource(SdkVideoInfo videoInfo) {
        return buildUrl(videoInfo);
    }

    public String buildUrl(SdkVideoInfo videoInfo) {
        if (videoInfo == null) {
            return null;
        }
        if (videoInfo.getSwitchMode() == 2 && videoInfo.getSwitchUrl() != null) {
            return videoInfo.getSwitchUrl();
        }
        BitStream stream = videoInfo.getCurrentBitStream();
        if (stream != null && stream.getSegments() != null && !stream.getSegments().isEmpty()) {
            return stream.getSegments().get(0).getCdnUrl();
        }
        return videoInfo.getLocalSource();
    }
}
