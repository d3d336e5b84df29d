/* Stand-in for the Weex 2 (MUS) render engine: a view shown until the first frame. */
package com.taobao.android.weex_framework.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public interface ISplashView {
    View createSplashView(Context context, Bundle nativeInitData);
    void transitionToFlutter(Runnable onAnimationEndCallback);
}
