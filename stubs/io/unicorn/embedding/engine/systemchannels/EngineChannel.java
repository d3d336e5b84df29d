/* Stand-in for the Unicorn (Weex 2) renderer: the channel of engine-wide settings of a page (the engine is not
 * in this build, so the settings are kept and nothing more). */
package io.unicorn.embedding.engine.systemchannels;

import com.taobao.android.weex_framework.ui.GestureStateListener;
import com.taobao.android.weex_framework.ui.IRenderComponent;

public class EngineChannel {
    private boolean eventConsumption;
    private GestureStateListener gestureStateListener;
    private IRenderComponent.OverscrollListener overscrollListener;

    public void setEventConsumptionMode(boolean enable, GestureStateListener stateListener) {
        eventConsumption = enable;
        gestureStateListener = stateListener;
    }

    /** true drops the decoded image caches, false brings the images back. */
    public void cleanOrRecoverImageCaches(boolean clean) {
    }

    public void setOnOverscrollListener(IRenderComponent.OverscrollListener listener) {
        overscrollListener = listener;
    }
}
