/* Stand-in for the Unicorn (Weex 2) renderer: a fragment that shows a page of a cached engine (the native
 * engine is not in this build: its view is an empty FlutterView). */
package io.unicorn.embedding.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FlutterFragment extends Fragment {
    static final String ARG_CACHED_ENGINE_ID = "cached_engine_id";
    static final String ARG_DESTROY_ENGINE_WITH_FRAGMENT = "destroy_engine_with_fragment";

    public static CachedEngineFragmentBuilder withCachedEngine(Class<? extends FlutterFragment> fragmentClass,
                                                               String engineId) {
        return new CachedEngineFragmentBuilder(fragmentClass, engineId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FlutterView(getContext());
    }

    public static class CachedEngineFragmentBuilder {
        private final Class<? extends FlutterFragment> fragmentClass;
        private final String engineId;
        private boolean destroyEngineWithFragment;

        CachedEngineFragmentBuilder(Class<? extends FlutterFragment> fragmentClass, String engineId) {
            this.fragmentClass = fragmentClass;
            this.engineId = engineId;
        }

        public CachedEngineFragmentBuilder destroyEngineWithFragment(boolean destroyEngineWithFragment) {
            this.destroyEngineWithFragment = destroyEngineWithFragment;
            return this;
        }

        public <T extends FlutterFragment> T build() {
            try {
                @SuppressWarnings("unchecked")
                T fragment = (T) fragmentClass.getDeclaredConstructor().newInstance();
                Bundle args = new Bundle();
                args.putString(ARG_CACHED_ENGINE_ID, engineId);
                args.putBoolean(ARG_DESTROY_ENGINE_WITH_FRAGMENT, destroyEngineWithFragment);
                fragment.setArguments(args);
                return fragment;
            } catch (Exception e) {
                throw new IllegalStateException("cannot make " + fragmentClass.getName(), e);
            }
        }
    }
}
