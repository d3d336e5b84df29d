/* Stand-in for the Unicorn (Weex 2) renderer: the view a page is drawn in, with the engine attached to it. */
package io.unicorn.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

import io.unicorn.embedding.engine.FlutterEngine;

public class FlutterView extends FrameLayout {
    private FlutterEngine attachedEngine;

    public FlutterView(Context context) {
        super(context);
    }

    public FlutterEngine getAttachedFlutterEngine() {
        return attachedEngine;
    }

    private FlutterImageView imageView;

    /** Draws the page through an image view, so native views can sit between its layers. */
    public void convertToImageView() {
        if (imageView == null) {
            imageView = new FlutterImageView(getContext(), getWidth(), getHeight(), FlutterImageView.SurfaceKind.background);
            addView(imageView, 0);
        }
    }

    /** Goes back to drawing the page directly, then runs onDone. */
    public void revertImageView(Runnable onDone) {
        if (imageView != null) {
            removeView(imageView);
            imageView = null;
        }
        onDone.run();
    }

    /** Takes the latest frame of the image view; false when there is none (no engine draws here). */
    public boolean acquireLatestImageViewFrame() {
        return imageView != null && imageView.acquireLatestImage();
    }

    /** Lets the engine draw into the overlay; no engine draws here. */
    public void attachOverlaySurfaceToRender(FlutterImageView overlay) {
    }
}
