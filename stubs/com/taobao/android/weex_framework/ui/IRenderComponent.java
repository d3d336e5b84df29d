/* Stand-in for the Weex 2 (MUS) render engine: the view component a Unicorn instance renders into. */
package com.taobao.android.weex_framework.ui;

import android.content.Context;
import android.view.View;

import java.util.HashMap;

public interface IRenderComponent {
    interface OverscrollListener {
        void onOverscroll(float dx, float dy);
    }

    void onAttach(Context context);
    void onActivityCreated();
    View onCreateView();
    void onPreRendering(int width, int height);
    void onScreenRendering();
    void offScreenRendering();
    void onDestroyView();
    void onDetach();
    void setEventConsumptionMode(boolean enable, GestureStateListener stateListener);
    void setOnOverscrollListener(OverscrollListener listener);
    HashMap<String, String> getFirstScreenInfo(int instanceId);
}
