/* Stand-in for the Unicorn (Weex 2) renderer: the part of a page host that finds its engine and makes its
 * view. The native engine is not in this build: the engine is the cached one the host names, or the one its
 * activity provides, else none; the view is an empty FlutterView; frames and surfaces are not drawn. */
package io.unicorn.embedding.android;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.unicorn.embedding.engine.FlutterEngine;
import io.unicorn.embedding.engine.FlutterEngineCache;
import io.unicorn.embedding.engine.FlutterShellArgs;
import io.unicorn.embedding.engine.renderer.FlutterUiDisplayListener;

public class FlutterActivityAndFragmentDelegate {

    /** What the delegate asks of the page host. */
    public interface Host extends SplashScreenProvider, FlutterEngineProvider, FlutterEngineConfigurator,
            FlutterUiDisplayListener {
        Context getContext();

        FragmentActivity getActivity();

        Lifecycle getLifecycle();

        FlutterShellArgs getFlutterShellArgs();

        String getCachedEngineId();

        boolean shouldDestroyEngineWithHost();

        RenderMode getRenderMode();

        TransparencyMode getTransparencyMode();

        boolean shouldAttachEngineToActivity();

        boolean shouldRestoreAndSaveState();

        void onFlutterSurfaceViewCreated(FlutterSurfaceView flutterSurfaceView);

        void onFlutterTextureViewCreated(FlutterTextureView flutterTextureView);
    }

    private Host host;
    private FlutterEngine flutterEngine;
    private FlutterView flutterView;
    private boolean engineFromHost;

    public FlutterActivityAndFragmentDelegate(Host host) {
        this.host = host;
    }

    public void onAttach(Context context) {
        String cachedEngineId = host.getCachedEngineId();
        if (cachedEngineId != null) {
            flutterEngine = FlutterEngineCache.getInstance().get(cachedEngineId);
            engineFromHost = true;
        } else {
            flutterEngine = host.provideFlutterEngine(context);
            engineFromHost = flutterEngine != null;
        }
        if (flutterEngine != null) {
            host.configureFlutterEngine(flutterEngine);
        }
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    public boolean isFlutterEngineFromHost() {
        return engineFromHost;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        flutterView = new FlutterView(host.getContext());
        return flutterView;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onPreRendering(int width, int height) {
    }

    public void onScreenRendering() {
    }

    public void offScreenRendering() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
        flutterView = null;
    }

    /** Cleans up the engine, and destroys it when the host says so. */
    public void onDetach() {
        if (flutterEngine != null) {
            host.cleanUpFlutterEngine(flutterEngine);
            if (host.shouldDestroyEngineWithHost()) {
                flutterEngine.destroy();
                if (host.getCachedEngineId() != null) {
                    FlutterEngineCache.getInstance().put(host.getCachedEngineId(), null);
                }
            }
        }
    }

    public void release() {
        host = null;
        flutterEngine = null;
        flutterView = null;
    }

    public void convertToSurfaceView() {
    }

    public void convertToTextureView() {
    }

    public void onTrimMemory(int level) {
    }

    public void validRenderSurface() {
    }

    public void invalidRenderSurface() {
    }
}
