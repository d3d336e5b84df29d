/*
 * Plays media by launching PlayerActivity with the caller's PlayParams packed into Intent extras
 * keyed by Constant. play reports success as soon as the activity is started, before playback
 * begins, and reports error -101 when params is null or its url is empty. init does nothing.
 */
package com.milavan.wireless.mediaservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.milavan.wireless.hybridx.ecology.api.media.IMediaService;
import com.milavan.wireless.hybridx.ecology.api.media.bean.PlayParams;
import com.milavan.wireless.hybridx.framework.he.CallBack;

public class MediaService implements IMediaService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void play(Activity context, PlayParams params, CallBack<Boolean> callBack) {

        if (params != null && !TextUtils.isEmpty(params.url)) {
            Intent intent = new Intent(context, PlayerActivity.class);
            intent.putExtra(Constant.PAGE_TITLE, params.title);
            intent.putExtra(Constant.VIDEO_URL, params.url);
            intent.putExtra(Constant.VIDEO_FORBID_SLIDE_FORWARD, params.forbidSlideForward);
            intent.putExtra(Constant.VIDEO_PLAY_IS_PORT, params.isPortrait);
            context.startActivity(intent);
            // Success here means only that the activity was launched, not that the video played or
            // finished.
            callBack.onSuccess(true);
        } else {
            callBack.onError(-101, "url为空");
        }

    }
}
