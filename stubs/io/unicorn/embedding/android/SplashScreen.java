/* Stand-in for the Unicorn (Weex 2) renderer: the view shown until the page's first frame. */
package io.unicorn.embedding.android;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public interface SplashScreen {
    View createSplashView(Context context, Bundle savedInstanceState);

    void transitionToFlutter(Runnable onTransitionComplete);
}
