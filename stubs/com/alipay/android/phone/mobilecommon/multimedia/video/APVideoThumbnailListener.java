// Stand-in for the multimedia SDK's video thumbnail callback (the SDK is not in this build).
package com.alipay.android.phone.mobilecommon.multimedia.video;

import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoThumbnailReq;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoThumbnailRsp;

public interface APVideoThumbnailListener {
    void onGetThumbnail(APVideoThumbnailReq request, APVideoThumbnailRsp response);
}
