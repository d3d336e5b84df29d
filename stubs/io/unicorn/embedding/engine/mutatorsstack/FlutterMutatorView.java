/* Stand-in for the Unicorn (Weex 2) renderer: the parent that places a native view inside a page at the
 * position the engine gives (transforms and clips of the engine are not applied here). */
package io.unicorn.embedding.engine.mutatorsstack;

import android.content.Context;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import io.unicorn.embedding.android.AndroidTouchProcessor;

public class FlutterMutatorView extends FrameLayout {
    private final float density;
    private final AndroidTouchProcessor touchProcessor;
    private ViewTreeObserver.OnGlobalFocusChangeListener focusListener;

    public FlutterMutatorView(Context context, float density, AndroidTouchProcessor touchProcessor) {
        super(context);
        this.density = density;
        this.touchProcessor = touchProcessor;
    }

    /** Places this view at (left, top) with the given size, in physical pixels. */
    public void readyToDisplay(FlutterMutatorsStack mutatorsStack, int left, int top, int width, int height) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = left;
        params.topMargin = top;
        setLayoutParams(params);
        setWillNotDraw(false);
    }

    public void unsetOnDescendantFocusChangeListener() {
        ViewTreeObserver observer = getViewTreeObserver();
        if (observer.isAlive() && focusListener != null) {
            observer.removeOnGlobalFocusChangeListener(focusListener);
        }
        focusListener = null;
    }
}
