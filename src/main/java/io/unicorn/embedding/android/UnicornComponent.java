/*
 * Embeds an engine-backed view without a fragment. The object acts as the Host that a
 * FlutterActivityAndFragmentDelegate calls back into, and it forwards the IRenderComponent
 * lifecycle and rendering calls to that delegate. onAttach creates the delegate, onCreateView
 * needs it, and onDetach releases it and drops it, so the null checks turn most calls made before
 * attach or after detach into no-ops. Configuration lives in an arguments Bundle, usually filled
 * by CachedEngineComponentBuilder, and the Host getters read it back with their own defaults.
 * Activity-level hooks apply only when the context is a FragmentActivity that implements the
 * matching interface.
 */
package io.unicorn.embedding.android;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.taobao.android.weex_framework.ui.GestureStateListener;
import com.taobao.android.weex_framework.ui.IRenderComponent;
import com.taobao.android.weex_framework.ui.ISplashView;

import io.unicorn.Log;
import io.unicorn.adapter.UnicornAdapterJNI;
import io.unicorn.embedding.engine.FlutterEngine;
import io.unicorn.embedding.engine.FlutterShellArgs;
import io.unicorn.embedding.engine.renderer.FlutterUiDisplayListener;

import java.util.HashMap;

public class UnicornComponent implements FlutterActivityAndFragmentDelegate.Host, IUnicornComponent, IRenderComponent {

    private static final String TAG = "UnicornComponent";

    /**
     * Bundle keys written by CachedEngineComponentBuilder.createArgs and read back by the Host
     * getters below, so both sides must keep the same strings. The "initialization_args" key is
     * written and read as a separate literal and must also stay in sync.
     */
    private static final String ARG_CACHED_ENGINE_ID = "cached_engine_id";
    private static final String ARG_DESTROY_ENGINE_WITH_FRAGMENT = "destroy_engine_with_fragment";
    private static final String ARG_ENABLE_STATE_RESTORATION = "enable_state_restoration";
    private static final String ARG_FLUTTERVIEW_RENDER_MODE = "flutterview_render_mode";
    private static final String ARG_FLUTTERVIEW_TRANSPARENCY_MODE = "flutterview_transparency_mode";
    private static final String ARG_SHOULD_ATTACH_ENGINE_TO_ACTIVITY = "should_attach_engine_to_activity";

    /**
     * getActivity returns this context only when it is a FragmentActivity. Every activity hook
     * below depends on that.
     */
    private final Context context;

    /**
     * Builder to create a {@code UnicornComponent} that uses the cached
     * {@link io.unicorn.embedding.engine.FlutterEngine} with the given id.
     */
    public static CachedEngineComponentBuilder withCachedEngine(String engineId) {
        return new CachedEngineComponentBuilder(engineId);
    }

    /**
     * Starts as an empty Bundle, so a component built with the plain constructor still answers
     * every getter from its defaults. Replacing it with null through setArguments would make those
     * getters throw NullPointerException.
     */
    private Bundle args = new Bundle();
    /**
     * Used by provideSplashScreen only when the activity is not a SplashScreenProvider.
     */
    private SplashScreen splashScreen = null;
    /**
     * Null until onAttach and again after onDetach. Most forwarding methods check it, but
     * onCreateView and shouldDestroyEngineWithHost do not.
     */
    private FlutterActivityAndFragmentDelegate delegate;

    public UnicornComponent(Context context) {
        this.context = context;
    }

    @Override
    public void onAttach(Context context) {
        // Each call builds a new delegate with this object as its Host, so the delegate's later
        // callbacks land in the Host methods of this class.
        delegate = new FlutterActivityAndFragmentDelegate(this);
        delegate.onAttach(context);
    }

    @Override
    public void onPreRendering(int width, int height) {
        // Same pattern as the other lifecycle forwards: outside the attach-to-detach window the
        // call is silently dropped instead of throwing.
        if (delegate != null) {
            this.delegate.onPreRendering(width, height);
        }
    }

    @Override
    public void onScreenRendering() {
        if (delegate != null) {
            this.delegate.onScreenRendering();
        }
    }

    @Override
    public void offScreenRendering() {
        if (delegate != null) {
            this.delegate.offScreenRendering();
        }
    }

    public void setSplashScreen(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public View onCreateView() {
        // Has no null check, so it must follow onAttach. The three nulls stand for the inflater,
        // container and saved state that a fragment would normally pass.
        return delegate.onCreateView(null, null, null);
    }

    @Override
    public void onActivityCreated() {
        if (delegate != null) {
            // No saved-instance Bundle exists in this host, so the delegate always gets null and
            // restores nothing from here.
            this.delegate.onActivityCreated(null);
        }
    }

    @Override
    public void onStart() {
        if (delegate != null) {
            this.delegate.onStart();
        }
    }

    @Override
    public void onResume() {
        if (delegate != null) {
            this.delegate.onResume();
        }
    }

    @Override
    public void onPause() {
        if (delegate != null) {
            this.delegate.onPause();
        }
    }

    @Override
    public void onStop() {
        if (delegate != null) {
            this.delegate.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        if (delegate != null) {
            this.delegate.onDestroyView();
        }
    }

    @Override
    public void onDetach() {
        if (delegate != null) {
            // The delegate is detached first, then released, then cleared. After that every
            // guarded method becomes a no-op until a later onAttach creates a fresh delegate.
            this.delegate.onDetach();
            this.delegate.release();
            this.delegate = null;
        }
    }

    @Override
    public void convertToSurfaceView() {
        if (delegate != null) {
            this.delegate.convertToSurfaceView();
        }
    }

    @Override
    public void convertToTextureView() {
        if (delegate != null) {
            this.delegate.convertToTextureView();
        }
    }

    @Override
    public void setEventConsumptionMode(boolean enable, GestureStateListener stateListener) {
        // Both the delegate and its engine must exist. Before the engine is set up, or after
        // detach, the listener is not registered and nothing reports that.
        if (delegate != null && delegate.getFlutterEngine() != null) {
            delegate.getFlutterEngine().getEngineChannel().setEventConsumptionMode(enable, stateListener);
        }
    }

    @Override
    public void setSplashView(ISplashView splashView) {
        // Wraps the ISplashView in a SplashScreen adapter that forwards both calls unchanged, and
        // replaces any splash screen set earlier.
        setSplashScreen(new SplashScreen() {
            @Override
            public View createSplashView(Context context, Bundle savedInstanceState) {
                return splashView.createSplashView(context, savedInstanceState);
            }

            @Override
            public void transitionToFlutter(Runnable onTransitionComplete) {
                splashView.transitionToFlutter(onTransitionComplete);
            }
        });
    }

    @Override
    public void clearImageCache() {
        if (delegate != null && delegate.getFlutterEngine() != null) {
            // The flag chooses the direction on the same channel method: true here clears the
            // image caches, and false in recoverImages asks for them back.
            delegate.getFlutterEngine().getEngineChannel().cleanOrRecoverImageCaches(true);
        }
    }

    @Override
    public void recoverImages() {
        if (delegate != null && delegate.getFlutterEngine() != null) {
            delegate.getFlutterEngine().getEngineChannel().cleanOrRecoverImageCaches(false);
        }
    }

    @Override
    public long getFirstScreenTimeStamp(int type) {
        // The first-screen metric methods query the UnicornAdapterJNI instance directly and never
        // touch the delegate, which is why they have no null guard.
        return  UnicornAdapterJNI.instance().getUnicornMuiseFirstScreenTimeStamp(type);
    }

    @Override
    public long getFirstScreenAreaCoverage(int type) {
        return  UnicornAdapterJNI.instance().getUnicornMuiseFirstScreenAreaCoverage(type);
    }

    @Override
    public String getEngineTimeline(int type) {
        return  UnicornAdapterJNI.instance().getUnicornMuiseEngineTimeline(type);
    }

    @Override
    public HashMap<String, Long> getFirstScreenTimeInfo(int type) {
        return UnicornAdapterJNI.instance().getUnicornMuiseFirstScreenTimeInfo(type);
    }

    @Override
    public HashMap<String, String> getFirstScreenInfo(int type) {
        return UnicornAdapterJNI.instance().getUnicornMuiseFirstScreenInfo(type);
    }

    /**
     * Sets the {@link Bundle} of arguments of this component, e.g. the one created by
     * {@link CachedEngineComponentBuilder#createArgs()}.
     */
    public void setArguments(Bundle args) {
        // Replaces the whole Bundle, so values from an earlier Bundle are not merged in.
        this.args = args;
    }

    public Bundle getArguments() {
        return args;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public FragmentActivity getActivity() {
        if (context instanceof FragmentActivity) {
            return (FragmentActivity) context;
        }
        return null;
    }

    @Override
    public Lifecycle getLifecycle() {
        // Always throws, so any delegate path that asks the Host for a Lifecycle fails with
        // IllegalAccessError.
        throw new IllegalAccessError("not supported");
    }

    @Override
    public FlutterShellArgs getFlutterShellArgs() {
        // Precedence: a builder-supplied array wins, then the hosting activity's Intent, then
        // empty arguments. If the key exists but holds a null array, the Intent is skipped and the
        // empty result is returned.
        if (args.containsKey("initialization_args")) {
            // Existence of this argument bundle key means the arguments were built using
            // CachedEngineComponentBuilder with shell arguments.
            String[] initArgs = args.getStringArray("initialization_args");
            if (initArgs != null) {
                return new FlutterShellArgs(initArgs);
            }
        } else if (context instanceof FragmentActivity) {
            // Without the initialization arguments, take the shell arguments from the
            // Intent of the hosting activity.
            if (((FragmentActivity) context).getIntent() != null) {
                return FlutterShellArgs.fromIntent(((FragmentActivity) context).getIntent());
            }
        }
        return new FlutterShellArgs(new String[]{});
    }

    @Override
    public String getCachedEngineId() {
        // Null unless the builder stored an id. This null is what separates cached-engine
        // components from self-created ones in the methods below.
        return getArguments().getString(ARG_CACHED_ENGINE_ID, null);
    }

    /**
     * Returns true if the FlutterEngine should be destroyed together with this component.
     */
    @Override
    public boolean shouldDestroyEngineWithHost() {
        boolean explicitDestructionRequested = getArguments().getBoolean(ARG_DESTROY_ENGINE_WITH_FRAGMENT, false);

        // Calls delegate.isFlutterEngineFromHost with no null check, so this must run while
        // attached. Example: builder defaults store an id and false, giving false. An empty Bundle
        // with a delegate-created engine falls back to true.
        if (getCachedEngineId() != null || delegate.isFlutterEngineFromHost()) {
            // Only destroy a cached Engine if explicitly requested by app developer.
            return explicitDestructionRequested;
        } else {
            // If this component created the FlutterEngine, then we default
            // to destroying it, unless the developer explicitly opts out.
            return
                    getArguments().getBoolean(
                            ARG_DESTROY_ENGINE_WITH_FRAGMENT,
                            true
                    );
        }
    }

    @Override
    public RenderMode getRenderMode() {
        // A missing key means surface. A stored name that matches no constant makes valueOf throw
        // IllegalArgumentException.
        String renderModeName = getArguments().getString(ARG_FLUTTERVIEW_RENDER_MODE, RenderMode.surface.name());
        return RenderMode.valueOf(renderModeName);
    }

    @Override
    public TransparencyMode getTransparencyMode() {
        // A missing key means opaque. Unknown names throw as in getRenderMode.
        String transparencyModeName = getArguments().getString(ARG_FLUTTERVIEW_TRANSPARENCY_MODE,
                TransparencyMode.opaque.name());
        return TransparencyMode.valueOf(transparencyModeName);
    }

    @Override
    public SplashScreen provideSplashScreen() {
        // An activity that implements SplashScreenProvider takes priority over a splash set on
        // this component, even if the provider returns null.
        FragmentActivity activity = this.getActivity();
        if (activity instanceof SplashScreenProvider) {
            SplashScreenProvider splashScreenProvider = (SplashScreenProvider) activity;
            return splashScreenProvider.provideSplashScreen();
        }
        if (null != splashScreen) {
            return splashScreen;
        }
        return null;
    }

    @Override
    public FlutterEngine provideFlutterEngine(Context context) {
        // Returns null unless the activity implements FlutterEngineProvider. The provider receives
        // this component's stored context, not the context argument.
        FlutterEngine flutterEngine = null;
        FragmentActivity activity = getActivity();
        if (activity instanceof FlutterEngineProvider) {
            Log.v(TAG, "Deferring to attached Activity to provide a FlutterEngine.");
            FlutterEngineProvider flutterEngineProvider = (FlutterEngineProvider) activity;
            flutterEngine = flutterEngineProvider.provideFlutterEngine(getContext());
        }
        return flutterEngine;
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        FragmentActivity activity = getActivity();
        // Only an activity implementing FlutterEngineConfigurator gets to configure the engine.
        // Otherwise the engine is used as it is.
        if (activity instanceof FlutterEngineConfigurator) {
            ((FlutterEngineConfigurator) activity).configureFlutterEngine(flutterEngine);
        }
    }

    @Override
    public void cleanUpFlutterEngine(FlutterEngine flutterEngine) {
        FragmentActivity activity = getActivity();
        // Mirrors configureFlutterEngine, with the same activity check, for teardown.
        if (activity instanceof FlutterEngineConfigurator) {
            ((FlutterEngineConfigurator) activity).cleanUpFlutterEngine(flutterEngine);
        }
    }

    @Override
    public boolean shouldAttachEngineToActivity() {
        // A missing key reads as false, so only a Bundle from the builder, whose default is true,
        // attaches the engine unless told otherwise.
        return getArguments().getBoolean(ARG_SHOULD_ATTACH_ENGINE_TO_ACTIVITY);
    }

    @Override
    public void onFlutterUiDisplayed() {
        FragmentActivity activity = getActivity();
        // Display notifications go only to an activity that is a FlutterUiDisplayListener. With
        // any other context they are dropped.
        if (activity instanceof FlutterUiDisplayListener) {
            ((FlutterUiDisplayListener) activity).onFlutterUiDisplayed();
        }
    }

    @Override
    public void onFlutterUiNoLongerDisplayed() {
        FragmentActivity activity = getActivity();
        if (activity instanceof FlutterUiDisplayListener) {
            ((FlutterUiDisplayListener) activity).onFlutterUiNoLongerDisplayed();
        }
    }

    @Override
    public boolean shouldRestoreAndSaveState() {
        // An explicit value always wins. The builder never writes this key, so a builder-made
        // component with a non-null engine id returns false, while a plain-constructor component
        // returns true.
        if (getArguments().containsKey(ARG_ENABLE_STATE_RESTORATION)) {
            return getArguments().getBoolean(ARG_ENABLE_STATE_RESTORATION);
        }
        return getCachedEngineId() == null;
    }

    @Override
    public void setOnOverscrollListener(IRenderComponent.OverscrollListener overscrollListener) {
        // Registered on the engine channel only when an engine exists, like the other channel
        // calls.
        if (delegate != null && delegate.getFlutterEngine() != null) {
            delegate.getFlutterEngine().getEngineChannel().setOnOverscrollListener(overscrollListener);
        }
    }

    /**
     * The host takes no action when the delegate reports a new surface view or texture view.
     */
    @Override
    public void onFlutterSurfaceViewCreated(FlutterSurfaceView flutterSurfaceView) {
    }

    @Override
    public void onFlutterTextureViewCreated(FlutterTextureView flutterTextureView) {
    }

    @Override
    public void onTrimMemory(int level) {
        if (delegate != null) {
            delegate.onTrimMemory(level);
        }
    }

    @Override
    public void validRenderSurface() {
        if (delegate != null) {
            delegate.validRenderSurface();
        }
    }

    @Override
    public void invalidRenderSurface() {
        if (delegate != null) {
            delegate.invalidRenderSurface();
        }
    }

    @Override
    public void invalidGlContext() {
        // Goes to the engine's FlutterJNI rather than the delegate, so it still needs the engine
        // check.
        if (delegate != null && delegate.getFlutterEngine() != null) {
            delegate.getFlutterEngine().getFlutterJNI().invalidGlContext();
        }
    }

    /**
     * Collects settings and turns them into an arguments Bundle. The splash screen is not put in
     * the Bundle but set directly on the built component.
     */
    public static class CachedEngineComponentBuilder {
        private final String engineId;
        /**
         * Defaults: keep the cached engine, use the surface render mode and opaque transparency,
         * attach to the activity, and set no splash or shell arguments.
         */
        private boolean destroyEngineWithFragment = false;
        private RenderMode renderMode = RenderMode.surface;
        private TransparencyMode transparencyMode = TransparencyMode.opaque;
        private boolean shouldAttachEngineToActivity = true;
        private SplashScreen splashScreen = null;
        private FlutterShellArgs shellArgs = null;

        private CachedEngineComponentBuilder(String engineId) {
            this.engineId = engineId;
        }

        /**
         * Shell arguments that are stored as initialization arguments of the new component.
         */
        public CachedEngineComponentBuilder flutterShellArgs(FlutterShellArgs shellArgs) {
            this.shellArgs = shellArgs;
            return this;
        }

        /**
         * Whether the cached {@link FlutterEngine} should be destroyed together with the component.
         */
        public CachedEngineComponentBuilder destroyEngineWithComponent(boolean destroyEngineWithFragment) {
            this.destroyEngineWithFragment = destroyEngineWithFragment;
            return this;
        }

        public CachedEngineComponentBuilder renderMode(RenderMode renderMode) {
            this.renderMode = renderMode;
            return this;
        }

        public CachedEngineComponentBuilder transparencyMode(TransparencyMode transparencyMode) {
            this.transparencyMode = transparencyMode;
            return this;
        }

        public CachedEngineComponentBuilder shouldAttachEngineToActivity(boolean shouldAttachEngineToActivity) {
            this.shouldAttachEngineToActivity = shouldAttachEngineToActivity;
            return this;
        }

        public CachedEngineComponentBuilder splash(SplashScreen splashScreen) {
            this.splashScreen = splashScreen;
            return this;
        }

        /**
         * Creates a {@link Bundle} of arguments that are assigned to the new {@code UnicornComponent}.
         * <p>
         * Subclasses should override this method to add new properties to the {@link Bundle} rather
         * than overriding {@link #build(Context)}.
         */
        protected Bundle createArgs() {
            Bundle args = new Bundle();
            // Always stores the id and the destroy flag. shouldDestroyEngineWithHost reads the id
            // to decide whether the flag's default is false or true.
            args.putString(ARG_CACHED_ENGINE_ID, engineId);
            args.putBoolean(ARG_DESTROY_ENGINE_WITH_FRAGMENT, destroyEngineWithFragment);
            if (shellArgs != null) {
                // Written only when shell arguments were given. getFlutterShellArgs takes the
                // key's presence as the signal to prefer these over the activity's Intent.
                args.putStringArray("initialization_args", shellArgs.toArray());
            }

            // A render mode set to null falls back to surface, the same as the getter's default.
            args.putString(ARG_FLUTTERVIEW_RENDER_MODE,
                    (this.renderMode == null ? RenderMode.surface : this.renderMode).name());
            // A transparency mode set to null is stored as transparent, while the field's own
            // default and the getter's fallback for a missing key are opaque.
            args.putString(ARG_FLUTTERVIEW_TRANSPARENCY_MODE,
                    (this.transparencyMode == null ? TransparencyMode.transparent : this.transparencyMode).name());
            args.putBoolean(ARG_SHOULD_ATTACH_ENGINE_TO_ACTIVITY, shouldAttachEngineToActivity);
            return args;
        }

        /**
         * Returns a newly created {@code UnicornComponent} with the arguments from
         * {@link #createArgs()} and the configured splash screen.
         */
        public UnicornComponent build(Context context) {
            // Bundle first, then splash. Both are ready before the caller can call onAttach on the
            // returned component.
            UnicornComponent component = new UnicornComponent(context);
            component.setArguments(createArgs());
            component.setSplashScreen(splashScreen);
            return component;
        }
    }
}
