package com.alipay.android.phone.mobilecommon.multimedia.graphics.load;

import android.os.Bundle;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.drawable.APMGifDrawable;

/**
 * Stands in for the multimedia image service's hook that receives a loaded gif drawable.
 */
public interface APGifController {
    void onGifDrawable(APMGifDrawable drawable, Bundle bundle);
}
