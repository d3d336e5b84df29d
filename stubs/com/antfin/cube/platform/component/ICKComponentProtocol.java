package com.antfin.cube.platform.component;

import android.view.View;

import java.util.Map;

/**
 * Stand-in for the cube render engine's native-component contract: the engine creates, measures
 * and updates the component's view and passes on activity life-cycle calls.
 */
public interface ICKComponentProtocol {
    View createView(Map<String, Object> data, View reuseView, int width, int height);

    float[] sizeOfView(Object view, Map<String, String> style, Map<String, Object> data, int width, int height);

    void updateComponentData(Map<String, Object> data);

    boolean onActivityBack();

    void onActivityStart();

    void onActivityResume();

    void onActivityPause();

    void onActivityStop();

    void onActivityCreate();

    void onActivityDestroy();

    void destroy();

    boolean canReuse();

    void reset();
}
