/* Stand-in for the Unicorn (Weex 2) renderer: the engine's registry of textures native views are drawn into. */
package io.unicorn.view;

import android.graphics.SurfaceTexture;

public interface TextureRegistry {
    /** One texture, with the id the engine knows it by. */
    interface SurfaceTextureEntry {
        SurfaceTexture surfaceTexture();

        long id();

        void release();
    }

    SurfaceTextureEntry createSurfaceTexture();
}
