/* Stand-in for the Unicorn (Weex 2) renderer: the page component a Unicorn engine renders into, as its
 * container drives it. */
package io.unicorn.embedding.android;

import com.taobao.android.weex_framework.ui.IRenderComponent;
import com.taobao.android.weex_framework.ui.ISplashView;

import java.util.HashMap;

public interface IUnicornComponent extends IRenderComponent {
    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void convertToSurfaceView();

    void convertToTextureView();

    void setSplashView(ISplashView splashView);

    void clearImageCache();

    void recoverImages();

    long getFirstScreenTimeStamp(int type);

    long getFirstScreenAreaCoverage(int type);

    String getEngineTimeline(int type);

    HashMap<String, Long> getFirstScreenTimeInfo(int type);

    void onTrimMemory(int level);

    void validRenderSurface();

    void invalidRenderSurface();

    void invalidGlContext();
}
