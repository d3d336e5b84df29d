/*
 * Manages native Android views that are embedded in a rendered FlutterView, keyed by integer view
 * id, across four display modes chosen by an ordinal. Texture-mode views sit inside a
 * PlatformViewWrapper backed by a surface texture from the TextureRegistry and are placed with
 * margins. Hybrid, punching and overlay views are wrapped in a FlutterMutatorView only when first
 * displayed, and punching ones are inserted at index 0. In each frame, onBeginFrame clears the
 * used-id sets, onDisplayPlatformView and onDisplayOverlaySurface record ids, and onEndFrame hides
 * views and overlays that were not used. attach, attachToView and attachToFlutterRenderer supply
 * the context, texture registry, host view and touch processor; detach and detachFromView tear
 * them down and dispose every view.
 */
package io.unicorn.plugin.platform;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.platform.SimpleComponentHolder;
import com.taobao.android.weex_framework.ui.UINodeRegistry;

import io.unicorn.embedding.android.AndroidTouchProcessor;
import io.unicorn.embedding.android.FlutterImageView;
import io.unicorn.embedding.android.FlutterView;
import io.unicorn.embedding.android.MotionEventTracker;
import io.unicorn.embedding.engine.FlutterOverlaySurface;
import io.unicorn.embedding.engine.mutatorsstack.FlutterMutatorView;
import io.unicorn.embedding.engine.mutatorsstack.FlutterMutatorsStack;
import io.unicorn.embedding.engine.renderer.FlutterRenderer;
import io.unicorn.embedding.engine.script.UnicornExecutor;
import io.unicorn.embedding.engine.systemchannels.PlatformViewsChannel;
import io.unicorn.view.TextureRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * A view id is held in one of two families: platformViews for texture and hybrid views, and
 * punchingOrOverlayViews for the other two modes. Lookups by id try platformViews first and then
 * the other family.
 */
public class PlatformViewsController {
    private static final String TAG = "PlatformViewsController";

    /**
     * Created in attach from the executor and set back to null in detach. It is also handed to
     * invokeExecutor so that component method calls can reach it.
     */
    private PlatformViewsChannel platformViewsChannel;

    /**
     * Set by attach and cleared by detach. A non-null value is what attach checks to reject a
     * second attach.
     */
    private Context context;
    /**
     * Set by attachToView and cleared by detachFromView. Texture-mode creation throws while it is
     * null.
     */
    private FlutterView flutterView;
    private TextureRegistry textureRegistry;
    /**
     * Stays null until attachToFlutterRenderer runs. Wrappers and mutator views created before
     * that receive null.
     */
    private AndroidTouchProcessor androidTouchProcessor;
    /**
     * Only ever incremented. removeOverlaySurfaces clears the map but does not reset this counter,
     * so overlay ids are not reused.
     */
    private int nextOverlayLayerId = 0;
    /**
     * True while the FlutterView renders through an image view. initializeRootImageViewIfNeeded
     * sets it, and it is cleared by the revert in onEndFrame and by detachFromView.
     */
    private boolean flutterViewConvertedToImageView = false;

    /**
     * Holds the factories that createPlatformView looks up by tag first. Callers reach it through
     * getRegistry.
     */
    private final PlatformViewRegistryImpl registry;
    /**
     * Overlay image views keyed by the id handed out in createOverlaySurface. Entries stay here
     * until removeOverlaySurfaces clears the map.
     */
    private final SparseArray<FlutterImageView> overlayLayerViews;
    /**
     * Overlay ids displayed since the last onBeginFrame. finishFrame keeps these overlays visible
     * and hides the rest.
     */
    private HashSet<Integer> currentFrameUsedOverlayLayerIds;
    /**
     * Hybrid view ids displayed since the last onBeginFrame. Only the hybrid branch of
     * onDisplayPlatformView adds to this set.
     */
    private HashSet<Integer> currentFrameUsedPlatformViewIds;
    // The wrappers of the platform views displayed in the texture layer mode.
    private final SparseArray<PlatformViewWrapper> viewWrappers;
    // The platform views created in the texture layer or hybrid composition mode.
    private final SparseArray<PlatformView> platformViews;
    /**
     * Caches one holder per WeexPlatformView class, so that views of the same class share a single
     * holder built on first use.
     */
    private final HashMap<Class<? extends PlatformView>, SimpleComponentHolder> platformViewHolders;
    // The parent flutter mutator view containing the platform view. It is used to clip and
    // translate platform views.
    private final SparseArray<FlutterMutatorView> platformViewParent;
    // The views belong to the below cases:
    //  1. The punching platform view, created by the PunchingDisplay mode.
    //  2. The overlay platform view, created by the OverlayDisplay mode.
    private final SparseArray<PlatformView> punchingOrOverlayViews;
    /**
     * Mutator wrappers for punching and overlay views, created lazily in
     * initializePunchingOrOverlayPlatformViewIfNeeded.
     */
    private final SparseArray<FlutterMutatorView> punchingOrOverlayViewParent;
    /**
     * Maps a view id to true for punching mode and false for overlay mode. This value decides
     * where the wrapper is inserted among the FlutterView's children.
     */
    private final SparseArray<Boolean> punchingOrOverlayModes;

    // Manages touch events that should be sent to a PlatformView.
    private final MotionEventTracker motionEventTracker;

    /**
     * The same executor is handed to every WeexPlatformView in createPlatformView. It receives the
     * channel in attach and the instance in setMUSInstance.
     */
    private MethodInvokeExecutor invokeExecutor;

    /**
     * The args string is parsed as JSON array text, so "[1,\"a\"]" becomes a two-element array.
     * Only a WeexPlatformView can return a result. Any other view gets onReceivedMessage with a
     * null third argument and the method returns null. An unknown id, a parse error or a thrown
     * exception also yields null, and exceptions are logged.
     */
    public String callComponentMethod(int viewId, String method, String args) {
        PlatformView view = platformViews.get(viewId);
        if (view == null) {
            view = punchingOrOverlayViews.get(viewId);
        }
        String result = null;
        if (view != null) {
            try {
                JSONArray array = new JSONArray(args);
                if (view instanceof WeexPlatformView) {
                    result = ((WeexPlatformView)view).callComponentMethod(method, array);
                } else {
                    view.onReceivedMessage(method, array, null);
                }
            } catch (Exception e) {
                Log.e("PlatformViewsController", e.getMessage());
            }
        }
        return result;
    }

    /**
     * isAttrs chooses between attributes and styles only for a WeexPlatformView. Any other view
     * always gets onUpdateAttrs, whatever the flag says. Exceptions are logged, and the return
     * value is 0 in every case.
     */
    public long updatePlatformViewAttrs(int viewId, HashMap<String, String> params, boolean isAttrs) {
        PlatformView view = platformViews.get(viewId);
        if (view == null) {
            view = punchingOrOverlayViews.get(viewId);
        }
        if (view != null) {
            try {
                if (view instanceof WeexPlatformView) {
                    if (isAttrs) {
                        view.onUpdateAttrs(params);
                    } else {
                        ((WeexPlatformView)view).onUpdateStyles(params);
                    }
                } else {
                    view.onUpdateAttrs(params);
                }
            } catch (Exception e) {
                Log.e("PlatformViewsController", e.getMessage());
            }
        }
        return 0;
    }

    /**
     * Mode ints from the caller index these constants by ordinal, so viewMode 2 means
     * PunchingDisplay. Reordering the constants changes that mapping.
     */
    public enum PlatformViewsMode {
        TextureDisplay, HybridComposting, PunchingDisplay, OverlayDisplay
    }

    /**
     * Returns the surface texture id in texture mode and -1 in the other modes.
     */
    public long createPlatformView(String viewTag, int viewId, int viewMode,
                                   HashMap<String, String> params, HashMap<String, String> layoutAttrs,
                                   HashSet<String> needBindEvents) {
        // values()[viewMode] throws ArrayIndexOutOfBoundsException for any value outside 0 to 3.
        PlatformViewsMode mode = PlatformViewsMode.values()[viewMode];
        switch (mode) {
            case OverlayDisplay:
                return createPlatformViewOnOverylayMode(viewTag, viewId, params, layoutAttrs, needBindEvents);
            case PunchingDisplay:
                return createPlatformViewOnPunchingDisplayMode(viewTag, viewId, params, layoutAttrs, needBindEvents);
            case HybridComposting:
                return createForPlatformViewLayer(viewTag, viewId, View.LAYOUT_DIRECTION_LTR, params, layoutAttrs, needBindEvents);
            case TextureDisplay:
                return createForTextureLayer(viewTag, viewId, View.LAYOUT_DIRECTION_LTR, params, layoutAttrs, needBindEvents);
            default:
                return -1;
        }
    }

    /**
     * Texture and hybrid views both live in platformViews, so both modes go through dispose. The
     * other two modes use their own maps and their own disposal method.
     */
    public void disposePlatformView(int viewId, int viewMode) {
        PlatformViewsMode mode = PlatformViewsMode.values()[viewMode];
        if (mode == PlatformViewsMode.HybridComposting ||
                mode == PlatformViewsMode.TextureDisplay) {
            dispose(viewId);
        } else if (mode == PlatformViewsMode.PunchingDisplay ||
                mode == PlatformViewsMode.OverlayDisplay) {
            disposePunchingOrOverlayDisplayMode(viewId);
        }
    }

    /**
     * Only texture mode has a buffer to resize. Every other mode returns 0 and changes nothing.
     */
    public int resizePlatformView(int viewId, int viewMode, double width, double height) {
        PlatformViewsMode mode = PlatformViewsMode.values()[viewMode];
        if (mode == PlatformViewsMode.TextureDisplay) {
            return resizeForTextureLayer(viewId, width, height);
        }
        return 0;
    }

    /**
     * Needs API level KITKAT or higher and a direction of LTR or RTL. No wrapper is built here:
     * the FlutterMutatorView is created on the first onDisplayPlatformView. The return value is -1
     * because no texture is involved.
     */
    public long createForPlatformViewLayer(
            String viewTag, int viewId, int direction, HashMap<String, String> params, HashMap<String, String> layoutAttrs, HashSet<String> needBindEvents) {
        ensureValidAndroidVersion(Build.VERSION_CODES.KITKAT);
        if (!validateDirection(direction)) {
            throw new IllegalStateException(
                    "Trying to create a view with unknown direction value: "
                            + direction
                            + "(view id: "
                            + viewId
                            + ")");
        }

        final PlatformView platformView =
                createPlatformView(viewTag, viewId, params, layoutAttrs, needBindEvents);
        platformView.getView().setLayoutDirection(direction);
        platformViews.put(viewId, platformView);
        return -1;
    }

    /**
     * Validation runs before anything is built: a duplicate wrapper id, an invalid direction, a
     * detached registry or a missing host view each throw before a view is created.
     */
    public long createForTextureLayer(String viewTag, int viewId, int direction,
            HashMap<String, String> params, HashMap<String, String> layoutAttrs, HashSet<String> needBindEvents) {
        PlatformViewWrapper viewWrapper = viewWrappers.get(viewId);
        if (viewWrapper != null) {
            throw new IllegalStateException(
                    "Trying to create an already created platform view, view id: " + viewId);
        }

        if (!validateDirection(direction)) {
            throw new IllegalStateException(
                    "Trying to create a view with unknown direction value: "
                            + direction
                            + "(view id: "
                            + viewId
                            + ")");
        }

        if (textureRegistry == null) {
            throw new IllegalStateException(
                    "Texture registry is null. This means that platform views controller was detached, view id: "
                            + viewId);
        }

        if (flutterView == null) {
            throw new IllegalStateException(
                    "Flutter view is null. This means the platform views controller doesn't have an attached"
                            + " view, view id: "
                            + viewId);
        }

        // The platform view is created and stored before the texture and wrapper exist.
        final PlatformView platformView =
                createPlatformView(viewTag, viewId, params, layoutAttrs, needBindEvents);
        platformViews.put(viewId, platformView);

        // The id of this texture entry is what the method returns to the caller.
        final TextureRegistry.SurfaceTextureEntry textureEntry =
                textureRegistry.createSurfaceTexture();
        viewWrapper = new PlatformViewWrapper(context, textureEntry, viewTag);
        viewWrapper.setTouchProcessor(androidTouchProcessor);
        double width = 0;
        double left = 0;
        double top = 0;
        double height = 0;
        // The keys are read as logical pixels and removed from the caller's map. One parse failure
        // stops the remaining keys. For example, l_width "100" and l_height "abc" give width 100,
        // with height, top and left all 0, and l_height, l_top and l_left stay in the map.
        try {
            if (layoutAttrs.containsKey("l_width")) {
                width = Double.parseDouble(layoutAttrs.get("l_width"));
                layoutAttrs.remove("l_width");
            }
            if (layoutAttrs.containsKey("l_height")) {
                height = Double.parseDouble(layoutAttrs.get("l_height"));
                layoutAttrs.remove("l_height");
            }
            if (layoutAttrs.containsKey("l_top")) {
                top = Double.parseDouble(layoutAttrs.get("l_top"));
                layoutAttrs.remove("l_top");
            }
            if (layoutAttrs.containsKey("l_left")) {
                left = Double.parseDouble(layoutAttrs.get("l_left"));
                layoutAttrs.remove("l_left");
            }
        } catch (Exception e) {
            Log.w(TAG, "Illegal Argument", e);
        }
        // Converts to physical pixels by rounding. At density 2.0, a width of 100.4 becomes
        // round(200.8), which is 201.
        final int physicalWidth = toPhysicalPixels(width);
        final int physicalHeight = toPhysicalPixels(height);
        // At creation the buffer size equals the layout size. resizeForTextureLayer only changes
        // it when a new size exceeds it.
        viewWrapper.setBufferSize(physicalWidth, physicalHeight);

        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(physicalWidth, physicalHeight);

        final int physicalTop = toPhysicalPixels(top);
        final int physicalLeft = toPhysicalPixels(left);
        layoutParams.topMargin = physicalTop;
        layoutParams.leftMargin = physicalLeft;

        viewWrapper.setLayoutParams(layoutParams);

        View view = platformView.getView();
        // In texture mode the direction is set on the wrapper, whereas hybrid mode sets it on the
        // platform view itself.
        viewWrapper.setLayoutDirection(direction);
        viewWrapper.addView(view);
        flutterView.addView(viewWrapper);
        // Registering the wrapper here is what lets offset, resize, invalidate and
        // onDisplayPlatformView find it later.
        viewWrappers.append(viewId, viewWrapper);

        return textureEntry.id();
    }

    /**
     * Looks up the id in platformViews and viewWrappers independently, then falls back to the
     * hybrid mutator parent when there is no wrapper. An id found in none of them is a no-op. The
     * inner view is detached from its parent before dispose() is called on it.
     */
    public void dispose(int viewId) {
        final PlatformView platformView = platformViews.get(viewId);
        if (platformView != null) {
            View view = platformView.getView();
            // The cast assumes the parent of the inner view is a ViewGroup.
            ViewGroup viewParent = (ViewGroup) view.getParent();
            if (viewParent != null) {
                viewParent.removeView(view);
            }
            platformViews.remove(viewId);
            platformView.dispose();
        }

        final PlatformViewWrapper viewWrapper = viewWrappers.get(viewId);
        if (viewWrapper != null) {
            // The wrapper is released and its focus listener removed before it is taken out of the
            // FlutterView.
            viewWrapper.release();
            viewWrapper.unsetOnDescendantFocusChangeListener();
            final ViewParent viewParent = viewWrapper.getParent();
            if (viewParent != null) {
                final ViewGroup parentViewGroup = (ViewGroup) viewParent;
                parentViewGroup.removeView(viewWrapper);
            }
            viewWrappers.remove(viewId);
        } else {
            // Hybrid views have no wrapper, so only their FlutterMutatorView needs removing. If
            // the view was never displayed there is none, and the method returns.
            final FlutterMutatorView parentView =
                    platformViewParent.get(viewId);
            if (parentView == null) {
                return;
            }
            parentView.unsetOnDescendantFocusChangeListener();
            final ViewParent viewParent = parentView.getParent();
            if (viewParent != null) {
                final ViewGroup parentViewGroup = (ViewGroup) viewParent;
                parentViewGroup.removeView(parentView);
            }
            platformViewParent.remove(viewId);
        }
    }

    /**
     * Applies only to texture wrappers. The logical top and left are converted into physical
     * layout margins; an unknown id is logged and ignored.
     */
    public void offset(int viewId, double top, double left) {
        final PlatformViewWrapper viewWrapper = viewWrappers.get(viewId);

        if (viewWrapper == null) {
            Log.e(TAG, "Setting offset for unknown platform view with id: " + viewId);
            return;
        }

        final int physicalTop = toPhysicalPixels(top);
        final int physicalLeft = toPhysicalPixels(left);

        final FrameLayout.LayoutParams currentLayoutParams =
                (FrameLayout.LayoutParams) viewWrapper.getLayoutParams();

        currentLayoutParams.topMargin = physicalTop;
        currentLayoutParams.leftMargin = physicalLeft;

        viewWrapper.setLayoutParams(currentLayoutParams);
    }

    /**
     * Stored with mode false, so the mutator is later appended above the FlutterView's other
     * children. Nothing is added to the hierarchy until the view is first displayed. Returns -1
     * because no texture is made.
     */
    public long createPlatformViewOnOverylayMode(String viewTag, int viewId, HashMap<String, String> params, HashMap<String, String> layoutAttrs, HashSet<String> needBindEvents) {
        final PlatformView platformView =
                createPlatformView(viewTag, viewId, params, layoutAttrs, needBindEvents);
        platformView.onFlutterViewAttached(flutterView);

        punchingOrOverlayViews.put(viewId, platformView);
        punchingOrOverlayModes.put(viewId, false);

        return -1;
    }

    /**
     * Stored with mode true, so the mutator is later inserted at index 0 of the FlutterView.
     * Returns -1.
     */
    public long createPlatformViewOnPunchingDisplayMode(String viewTag, int viewId, HashMap<String, String> params, HashMap<String, String> layoutAttrs, HashSet<String> needBindEvents) {
        final PlatformView platformView =
                createPlatformView(viewTag, viewId, params, layoutAttrs, needBindEvents);
        platformView.onFlutterViewAttached(flutterView);

        punchingOrOverlayViews.put(viewId, platformView);
        punchingOrOverlayModes.put(viewId, true);

        return -1;
    }

    /**
     * Follows the same steps as dispose, but for the punching and overlay maps: it detaches and
     * disposes the view, drops its mode, and removes its mutator parent if one was created.
     */
    public void disposePunchingOrOverlayDisplayMode(int viewId) {
        final PlatformView platformView = punchingOrOverlayViews.get(viewId);
        if (platformView != null) {
            View view = platformView.getView();
            ViewGroup viewParent = (ViewGroup) view.getParent();
            if (viewParent != null) {
                viewParent.removeView(view);
            }

            punchingOrOverlayViews.remove(viewId);
            punchingOrOverlayModes.remove(viewId);
            platformView.dispose();
        }

        final FlutterMutatorView parentView =
                punchingOrOverlayViewParent.get(viewId);
        if (parentView == null) {
            return;
        }
        final ViewParent viewParent = parentView.getParent();
        if (viewParent != null) {
            final ViewGroup parentViewGroup = (ViewGroup) viewParent;
            parentViewGroup.removeView(parentView);
        }
        punchingOrOverlayViewParent.remove(viewId);
    }

    /**
     * The buffer is only reset when the new width or height exceeds it. At density 2, a 400x300
     * buffer with a request of 100x250 gives 200x500; the height exceeds, so the buffer becomes
     * 200x500. A request of 100x100 keeps the 400x300 buffer with a 200x200 layout, and the method
     * returns (200<<16)|150, which is 13107350.
     */
    public int resizeForTextureLayer(int viewId, double width, double height) {
        final PlatformViewWrapper viewWrapper = viewWrappers.get(viewId);
        if (viewWrapper == null) {
            Log.e(TAG, "Resizing unknown platform view with id: " + viewId);
            return 0;
        }

        final int newWidth = toPhysicalPixels(width);
        final int newHeight = toPhysicalPixels(height);

        final int bufferWidth = viewWrapper.getBufferWidth();
        final int bufferHeight = viewWrapper.getBufferHeight();
        if (newWidth > bufferWidth || newHeight > bufferHeight) {
            viewWrapper.setBufferSize(newWidth, newHeight);
        }

        final FrameLayout.LayoutParams currentLayoutParams =
                (FrameLayout.LayoutParams) viewWrapper.getLayoutParams();
        currentLayoutParams.width = newWidth;
        currentLayoutParams.height = newHeight;
        viewWrapper.setLayoutParams(currentLayoutParams);
        // Packs the logical buffer width into the high 16 bits and the height into the low 16 bits.
        return (toLogicalPixels(viewWrapper.getBufferWidth()) & 0xffff) << 16
                | (toLogicalPixels(viewWrapper.getBufferHeight()) & 0xffff);
    }

    /**
     * Builds a MotionEvent in physical pixels and dispatches it to the view of whichever family
     * holds the id. The API check is inside the try, so on an older device the failure is only
     * logged, as is any other exception.
     */
    public void onTouch(PlatformViewsChannel.PlatformViewTouch touch) {
        try {
            final int viewId = touch.viewId;
            final float density = context.getResources().getDisplayMetrics().density;

            ensureValidAndroidVersion(Build.VERSION_CODES.KITKAT_WATCH);
            final PlatformView platformView = platformViews.get(viewId);
            if (platformView != null) {
                final MotionEvent event = toMotionEvent(density, touch, /*usingVirtualDiplay=*/ false);
                if (event == null) {
                    Log.e("PlatformView", "MotionEvent is null");
                    return;
                }

                // Looks the view up again by the same id to get the target of the dispatch.
                final View view = platformViews.get(touch.viewId).getView();
                if (view != null) {
                    view.dispatchTouchEvent(event);
                }
            } else {
                // Punching and overlay views receive touches through the same conversion as
                // texture and hybrid views.
                final PlatformView punchingPlatformView = punchingOrOverlayViews.get(viewId);
                if (punchingPlatformView != null) {
                    final MotionEvent event = toMotionEvent(density, touch, /*usingVirtualDiplay=*/ false);
                    final View view = punchingOrOverlayViews.get(touch.viewId).getView();
                    if (view != null) {
                        view.dispatchTouchEvent(event);
                    }
                } else {
                    Log.e("PlatformView", "Sending touch to an unknown view with id:" + viewId);
                }
            }
        } catch (Exception e) {
            Log.e("PlatformView", e.getMessage());
        }
    }

    /**
     * The direction is validated before the lookup, and the API check runs after it, so an unknown
     * id is logged even on an old API. Only views in platformViews are handled.
     */
    public void setDirection(int viewId, int direction) {
        if (!validateDirection(direction)) {
            throw new IllegalStateException(
                    "Trying to set unknown direction value: "
                            + direction
                            + "(view id: "
                            + viewId
                            + ")");
        }

        final PlatformView platformView = platformViews.get(viewId);
        if (platformView == null) {
            Log.e(TAG, "Setting direction to an unknown view with id: " + viewId);
            return;
        }
        ensureValidAndroidVersion(Build.VERSION_CODES.KITKAT_WATCH);

        platformView.getView().setLayoutDirection(direction);
    }

    /**
     * Only views in platformViews are searched; punching and overlay ids are logged as unknown.
     */
    public void clearFocus(int viewId) {
        final PlatformView platformView = platformViews.get(viewId);
        if (platformView == null) {
            Log.e(TAG, "Clearing focus on an unknown view with id: " + viewId);
            return;
        }
        platformView.getView().clearFocus();
    }

    /**
     * Throws an IllegalStateException that names both the current API level and the required one.
     */
    private void ensureValidAndroidVersion(int minSdkVersion) {
        if (Build.VERSION.SDK_INT < minSdkVersion) {
            throw new IllegalStateException(
                    "Trying to use platform views with API "
                            + Build.VERSION.SDK_INT
                            + ", required API level is: "
                            + minSdkVersion);
        }
    }

    // Creates the view using the registered platform view factory, falling back to the
    // registered component holder.
    private PlatformView createPlatformView(
            String viewTag, int viewId, HashMap<String, String> params, HashMap<String, String> layoutAttrs, HashSet<String> needBindEvents) {
        // The factory's two-argument create is tried first. If it returns null, the six-argument
        // create gets a copy of layoutAttrs, so changes the factory makes do not reach the
        // caller's map. If there is still no view, a holder from UINodeRegistry is used: no holder
        // throws at once, and an instance that is not a PlatformView reaches the throw below.
        final PlatformViewFactory viewFactory = registry.getFactory(viewTag);
        PlatformView platformView = null;
        SimpleComponentHolder simpleComponentHolder = null;
        if (viewFactory != null) {
            platformView = viewFactory.create(context, viewId);
            if (platformView == null) {
                // A shallow copy of the string entries is made.
                HashMap layoutAttrsCopy = new HashMap<>();
                for (Map.Entry<String, String> entry : layoutAttrs.entrySet()) {
                    layoutAttrsCopy.put(entry.getKey(), entry.getValue());
                }
                platformView = viewFactory.create(context, viewId, viewTag, params, layoutAttrsCopy, needBindEvents);
            }
        }

        if (platformView == null) {
            simpleComponentHolder = UINodeRegistry.getPlatformViewHolder(viewTag);
            if (simpleComponentHolder == null) {
                throw new IllegalStateException(
                        "Trying to create a platform view of unregistered type: " + viewTag);
            }
            Object instance = simpleComponentHolder.createInstance(context, viewId);
            if (instance != null && instance instanceof PlatformView) {
                platformView = (PlatformView) instance;
            }
        }

        if (platformView == null) {
            throw new IllegalStateException(
                    "Failed to create platform view: " + viewTag);
        }

        // A WeexPlatformView reuses the holder from the fallback path if it came that way.
        // Otherwise it takes the cached holder for its class, creating and caching one on first
        // use. It is then attached to that holder and the shared executor, and bound to the
        // original maps.
        if (platformView instanceof WeexPlatformView) {
            if (simpleComponentHolder == null) {
                if (platformViewHolders.containsKey(platformView.getClass())) {
                    simpleComponentHolder = platformViewHolders.get(platformView.getClass());
                } else {
                    simpleComponentHolder = new SimpleComponentHolder(platformView.getClass());
                    platformViewHolders.put(platformView.getClass(), simpleComponentHolder);
                }
            }
            ((WeexPlatformView) platformView).attach(simpleComponentHolder, invokeExecutor);
            ((WeexPlatformView) platformView).bindData(params, layoutAttrs, needBindEvents);
        }

        // Receives the current host view, which is still null if attachToView has not yet run.
        platformView.onFlutterViewAttached(flutterView);

        return platformView;
    }

    /**
     * Only the collections and the executor are built here. The context, host view, texture
     * registry and touch processor stay null until the attach methods run.
     */
    public PlatformViewsController() {
        registry = new PlatformViewRegistryImpl();
        overlayLayerViews = new SparseArray<>();
        currentFrameUsedOverlayLayerIds = new HashSet<>();
        currentFrameUsedPlatformViewIds = new HashSet<>();
        viewWrappers = new SparseArray<>();
        platformViews = new SparseArray<>();
        platformViewHolders = new HashMap<>();
        platformViewParent = new SparseArray<>();
        punchingOrOverlayViews = new SparseArray<>();
        punchingOrOverlayViewParent = new SparseArray<>();
        punchingOrOverlayModes = new SparseArray<>();
        // toMotionEvent pops events from this tracker to recover the original Android event for a
        // touch.
        motionEventTracker = MotionEventTracker.getInstance();
        invokeExecutor = new MethodInvokeExecutor();
    }

    /**
     * Pointer data always comes from the touch, scaled by density. When no tracked event matches
     * the id, or usingVirtualDiplay is true, the times, action, flags and other fields come from
     * the touch too. Otherwise they are copied from the tracked original event.
     */
    public MotionEvent toMotionEvent(
            float density, PlatformViewsChannel.PlatformViewTouch touch, boolean usingVirtualDiplay) {
        final MotionEventTracker.MotionEventId motionEventId =
                MotionEventTracker.MotionEventId.from(touch.motionEventId);
        final MotionEvent trackedEvent = motionEventTracker.pop(motionEventId);

        // Both arrays are sized by pointerCount, so the raw lists must hold at least that many
        // pointers.
        final MotionEvent.PointerProperties[] pointerProperties =
                parsePointerPropertiesList(touch.rawPointerPropertiesList, touch.pointerCount)
                        .toArray(new MotionEvent.PointerProperties[touch.pointerCount]);

        final List<MotionEvent.PointerCoords> pointerCoords =
                parsePointerCoordsList(touch.rawPointerCoords, density, touch.pointerCount);

        final MotionEvent.PointerCoords[] pointerCoordsArray =
                pointerCoords.toArray(new MotionEvent.PointerCoords[touch.pointerCount]);

        final MotionEvent event;
        if (usingVirtualDiplay || trackedEvent == null) {
            event =
                    MotionEvent.obtain(
                            touch.downTime.longValue(),
                            touch.eventTime.longValue(),
                            touch.action,
                            touch.pointerCount,
                            pointerProperties,
                            pointerCoordsArray,
                            touch.metaState,
                            touch.buttonState,
                            touch.xPrecision,
                            touch.yPrecision,
                            touch.deviceId,
                            touch.edgeFlags,
                            touch.source,
                            touch.flags);
        } else {
            event =
                    MotionEvent.obtain(
                            trackedEvent.getDownTime(),
                            trackedEvent.getEventTime(),
                            trackedEvent.getAction(),
                            touch.pointerCount,
                            pointerProperties,
                            pointerCoordsArray,
                            trackedEvent.getMetaState(),
                            trackedEvent.getButtonState(),
                            trackedEvent.getXPrecision(),
                            trackedEvent.getYPrecision(),
                            trackedEvent.getDeviceId(),
                            trackedEvent.getEdgeFlags(),
                            trackedEvent.getSource(),
                            trackedEvent.getFlags());
        }
        return event;
    }

    /**
     * Only forwards the instance to the executor that every WeexPlatformView shares.
     */
    public void setMUSInstance(MUSDKInstance instance) {
        invokeExecutor.setMUSDKInstance(instance);
    }

    /**
     * A second attach without a detach between them raises an AssertionError. The new channel is
     * wrapped around the executor and shared with invokeExecutor.
     */
    public void attach(Context context, TextureRegistry textureRegistry, UnicornExecutor dartExecutor) {
        if (this.context != null) {
            throw new AssertionError(
                    "A PlatformViewsController can only be attached to a single output target.\n"
                            + "attach was called while the PlatformViewsController was already attached.");
        }

        this.context = context;
        this.textureRegistry = textureRegistry;
        this.platformViewsChannel = new PlatformViewsChannel(dartExecutor);
        this.invokeExecutor.setPlatformViewsChannel(platformViewsChannel);
    }

    /**
     * Clears the channel handler and the executor's channel, closes the overlay surfaces, and
     * nulls the context and registry. The host view and the platform views are left as they are;
     * detachFromView handles those.
     */
    public void detach() {
        this.invokeExecutor.setPlatformViewsChannel(null);
        if (this.platformViewsChannel != null) {
            this.platformViewsChannel.setPlatformViewsHandler(null);
            this.platformViewsChannel = null;
        }
        // Overlay views stay in overlayLayerViews after this call; only their renderers and image
        // readers are closed.
        destroyOverlaySurfaces();
        this.context = null;
        this.textureRegistry = null;
    }

    /**
     * Only views in platformViews are notified here. Punching and overlay views got the host view
     * when they were created.
     */
    public void attachToView(FlutterView newFlutterView) {
        this.flutterView = newFlutterView;
        for (int index = 0; index < platformViews.size(); index++) {
            PlatformView view = platformViews.valueAt(index);
            view.onFlutterViewAttached(flutterView);
        }
    }

    /**
     * Order matters: removeOverlaySurfaces needs the host view, so it runs before flutterView is
     * set to null. Views are told they are detached before flushAllViews disposes them.
     */
    public void detachFromView() {
        for (int index = 0; index < platformViews.size(); index++) {
            int viewId = platformViews.keyAt(index);
            platformViews.get(viewId).onFlutterViewDetached();
        }
        for (int index = 0; index < punchingOrOverlayViews.size(); index++) {
            int viewId = punchingOrOverlayViews.keyAt(index);
            punchingOrOverlayViews.get(viewId).onFlutterViewDetached();
        }

        destroyOverlaySurfaces();

        removeOverlaySurfaces();

        // All platform views are destroyed when detaching from the view.
        flushAllViews();

        flutterView = null;
        flutterViewConvertedToImageView = false;
    }

    /**
     * Callers register factories through this registry, and createPlatformView checks it before
     * falling back to UINodeRegistry.
     */
    public PlatformViewRegistry getRegistry() {
        return registry;
    }

    /**
     * Intentionally empty; there is nothing to set up on JNI attach.
     */
    public void onAttachedToJNI() {
    }

    /**
     * Losing the JNI link disposes every view in both families.
     */
    public void onDetachedFromJNI() {
        flushAllViews();
    }

    /**
     * An engine restart disposes every view, so none survive into the new engine.
     */
    public void onPreEngineRestart() {
        flushAllViews();
    }

    // Parses a list of PointerProperties stored into an int array.
    //
    // Each pointer takes two consecutive entries, in the order id > toolType.
    private static List<MotionEvent.PointerProperties> parsePointerPropertiesList(Object rawPropertiesList, int pointerCount) {
        // Each pointer uses two ints. With pointerCount 2 and raw values [7,1,9,2], pointer 0 gets
        // id 7 and tool 1, and pointer 1 gets id 9 and tool 2. The array must hold at least
        // 2*pointerCount entries.
        int[] rawProperties = (int[])rawPropertiesList;
        List<MotionEvent.PointerProperties> pointerProperties = new ArrayList<>();

        for (int i = 0; i < pointerCount; i++) {
            MotionEvent.PointerProperties pointer = new MotionEvent.PointerProperties();
            pointer.id = rawProperties[i * 2];
            pointer.toolType = rawProperties[i * 2 + 1];
            pointerProperties.add(pointer);
        }

        return pointerProperties;
    }

    // Parses a single PointerProperties stored into a list.
    //
    // The order of the fields is id > toolType.
    private static MotionEvent.PointerProperties parsePointerProperties(Object rawProperties) {
        // The (int) casts from Object require Integer elements; any other boxed type throws
        // ClassCastException.
        List<Object> propertiesList = (List<Object>) rawProperties;
        MotionEvent.PointerProperties pointerProperties = new MotionEvent.PointerProperties();

        pointerProperties.id = (int) propertiesList.get(0);
        pointerProperties.toolType = (int) propertiesList.get(1);

        return pointerProperties;
    }

    // Parses a list of PointerCoords stored into a double array, nine entries per pointer.
    // Sizes and positions are scaled by the display density.
    private static List<MotionEvent.PointerCoords> parsePointerCoordsList(Object rawCoordsList, float density, int pointerCount) {
        // Orientation, pressure and size are left unscaled, while sizes and positions are
        // multiplied. At density 3, a raw x of 10.0 becomes 30. The array must hold at least
        // 9*pointerCount entries.
        double[] rawCoords = (double[])rawCoordsList;
        List<MotionEvent.PointerCoords> pointerCoords = new ArrayList<>();

        for (int i = 0; i < pointerCount; i++) {
            MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
            coords.orientation = (float) rawCoords[i * 9];
            coords.pressure = (float) rawCoords[i * 9 + 1];
            coords.size = (float) rawCoords[i * 9 + 2];
            coords.toolMajor = (float) rawCoords[i * 9 + 3] * density;
            coords.toolMinor = (float) rawCoords[i * 9 + 4] * density;
            coords.touchMajor = (float) rawCoords[i * 9 + 5] * density;
            coords.touchMinor = (float) rawCoords[i * 9 + 6] * density;
            coords.x = (float) rawCoords[i * 9 + 7] * density;
            coords.y = (float) rawCoords[i * 9 + 8] * density;
            pointerCoords.add(coords);
        }

        return pointerCoords;
    }

    // Parses a single PointerCoords stored into a list.
    //
    // The order of the fields is orientation > pressure > size > toolMajor > toolMinor >
    // touchMajor > touchMinor > x > y.
    private static MotionEvent.PointerCoords parsePointerCoords(Object rawCoords, float density) {
        List<Object> coordsList = (List<Object>) rawCoords;
        MotionEvent.PointerCoords pointerCoords = new MotionEvent.PointerCoords();

        // Each element must be a Double, because the cast goes through double before float.
        pointerCoords.orientation = (float) ((double) coordsList.get(0));
        pointerCoords.pressure = (float) ((double) coordsList.get(1));
        pointerCoords.size = (float) ((double) coordsList.get(2));
        pointerCoords.toolMajor = (float) ((double) coordsList.get(3)) * density;
        pointerCoords.toolMinor = (float) ((double) coordsList.get(4)) * density;
        pointerCoords.touchMajor = (float) ((double) coordsList.get(5)) * density;
        pointerCoords.touchMinor = (float) ((double) coordsList.get(6)) * density;
        pointerCoords.x = (float) ((double) coordsList.get(7)) * density;
        pointerCoords.y = (float) ((double) coordsList.get(8)) * density;

        return pointerCoords;
    }

    /**
     * Requires attach to have set the context; both pixel converters depend on it.
     */
    private float getDisplayDensity() {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Multiplies and rounds. At density 2.5, a value of 10.3 becomes round(25.75), which is 26.
     */
    private int toPhysicalPixels(double logicalPixels) {
        final double density = getDisplayDensity();
        return (int) Math.round(logicalPixels * density);
    }

    /**
     * Divides and rounds half up. At density 2, a value of 301 becomes round(150.5), which is 151.
     */
    private int toLogicalPixels(double physicalPixels) {
        final double density = getDisplayDensity();
        return (int) Math.round(physicalPixels / density);
    }

    /**
     * Always takes keyAt(0), because each disposal removes that key and shrinks the array. Walking
     * an increasing index would skip entries.
     */
    private void flushAllViews() {
        while (platformViews.size() > 0) {
            int viewId = platformViews.keyAt(0);
            dispose(viewId);
        }
        while (punchingOrOverlayViews.size() > 0) {
            int viewId = punchingOrOverlayViews.keyAt(0);
            disposePunchingOrOverlayDisplayMode(viewId);
        }
    }

    /**
     * Converts the {@link FlutterView} to render through a {@link FlutterImageView}, so that
     * platform views can be layered with Flutter's UI.
     *
     * <p>If the current {@link FlutterView} is already converted then this method does nothing.
     */
    private void initializeRootImageViewIfNeeded() {
        // flutterView must be non-null here; the flag makes sure convertToImageView runs only once
        // until it is reverted.
        if (!flutterViewConvertedToImageView) {
            flutterView.convertToImageView();
            flutterViewConvertedToImageView = true;
        }
    }

    /**
     * Wraps the platform view in a {@link FlutterMutatorView} and adds it to the flutter view.
     */
    void initializePlatformViewIfNeeded(int viewId) {
        // The view must already be in platformViews, and it gets only one mutator parent. The
        // inner view must not have a parent, since it is added to the new mutator.
        PlatformView platformView = platformViews.get(viewId);
        if (platformView == null) {
            throw new IllegalStateException(
                    "Platform view hasn't been initialized from the platform view channel.");
        }

        if (platformViewParent.get(viewId) != null) {
            // Only need to create and add parent view once.
            return;
        }

        View view = platformView.getView();
        if (view == null) {
            throw new IllegalStateException(
                    "PlatformView#getView() returned null, but an Android view reference was expected.");
        }
        if (view.getParent() != null) {
            throw new IllegalStateException(
                    "The Android view returned from PlatformView#getView() was already added to a parent"
                            + " view.");
        }

        // The display density is passed so the mutator can scale its clipping and transforms.
        FlutterMutatorView parentView =
                new FlutterMutatorView(
                        context, context.getResources().getDisplayMetrics().density, androidTouchProcessor);
        platformViewParent.put(viewId, parentView);

        parentView.addView(view);
        // Appended last, so the hybrid mutator is drawn above the FlutterView's existing children.
        flutterView.addView(parentView);
    }

    /**
     * Follows the same steps as initializePlatformViewIfNeeded, but for punching and overlay views
     * and their separate parent map.
     */
    void initializePunchingOrOverlayPlatformViewIfNeeded(int viewId) {
        PlatformView platformView = punchingOrOverlayViews.get(viewId);
        if (platformView == null) {
            throw new IllegalStateException(
                    "Platform view hasn't been initialized from the platform view channel.");
        }

        if (punchingOrOverlayViewParent.get(viewId) != null) {
            // Only need to create and add parent view once.
            return;
        }

        View view = platformView.getView();
        if (view == null) {
            throw new IllegalStateException(
                    "PlatformView#getView() returned null, but an Android view reference was expected.");
        }
        if (view.getParent() != null) {
            throw new IllegalStateException(
                    "The Android view returned from PlatformView#getView() was already added to a parent"
                            + " view.");
        }

        FlutterMutatorView parentView =
                new FlutterMutatorView(
                        context, context.getResources().getDisplayMetrics().density, androidTouchProcessor);
        punchingOrOverlayViewParent.put(viewId, parentView);
        parentView.addView(view);

        Boolean punchingMode = punchingOrOverlayModes.get(viewId);
        // The mode was stored when the view was created, so unboxing it here finds a value.
        // Punching views are inserted at index 0 and are drawn first, while overlay views are
        // appended.
        if (punchingMode) {
            flutterView.addView(parentView, 0);
        } else {
            flutterView.addView(parentView);
        }
    }

    /**
     * Every wrapper and mutator view created after this call shares the new touch processor.
     */
    public void attachToFlutterRenderer(FlutterRenderer flutterRenderer) {
        androidTouchProcessor =
                new AndroidTouchProcessor(flutterRenderer, /*trackMotionEvents=*/ true);
    }

    /**
     * Handles three cases. Punching and overlay views are wrapped and positioned, but their ids
     * are not recorded. Texture wrappers are only positioned. Hybrid views convert the root to an
     * image view, get wrapped, and are recorded for finishFrame. An id found in neither family
     * returns silently.
     */
    public void onDisplayPlatformView(
            int viewId,
            int x,
            int y,
            int width,
            int height,
            int viewWidth,
            int viewHeight,
            FlutterMutatorsStack mutatorsStack) {
        if (platformViews.get(viewId) == null) {
            PlatformView platformView = punchingOrOverlayViews.get(viewId);
            if (platformView != null) {
                initializePunchingOrOverlayPlatformViewIfNeeded(viewId);

                FlutterMutatorView parentView =
                        punchingOrOverlayViewParent.get(viewId);
                parentView.readyToDisplay(mutatorsStack, x, y, width, height);
                parentView.setVisibility(View.VISIBLE);
                parentView.bringToFront();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewWidth, viewHeight);
                View view = platformView.getView();
                if (view != null) {
                    view.setLayoutParams(layoutParams);
                    view.bringToFront();
                }
            }
            return;
        }

        // In texture mode, width and height are not used; only the mutators and the position are
        // applied.
        PlatformViewWrapper view = viewWrappers.get(viewId);
        if (view != null) {
            view.readyToDisplay(mutatorsStack, x, y);
            return;
        }

        // The root must render through an image view before a hybrid mutator is layered over it.
        initializeRootImageViewIfNeeded();
        initializePlatformViewIfNeeded(viewId);

        FlutterMutatorView parentView = platformViewParent.get(viewId);
        parentView.readyToDisplay(mutatorsStack, x, y, width, height);
        parentView.setVisibility(View.VISIBLE);
        parentView.bringToFront();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewWidth, viewHeight);
        View platformView = platformViews.get(viewId).getView();
        if (platformView != null) {
            platformView.setLayoutParams(layoutParams);
            platformView.bringToFront();
        }
        // Recording the id here keeps this hybrid view visible in finishFrame.
        currentFrameUsedPlatformViewIds.add(viewId);
    }

    /**
     * The id must come from createOverlaySurface. The overlay is added to the host view on first
     * use, and x, y, width and height are applied as given, without density conversion.
     */
    public void onDisplayOverlaySurface(int id, int x, int y, int width, int height) {

        if (overlayLayerViews.get(id) == null) {
            throw new IllegalStateException("The overlay surface (id:" + id + ") doesn't exist");
        }

        initializeRootImageViewIfNeeded();

        FlutterImageView overlayView = overlayLayerViews.get(id);
        if (overlayView.getParent() == null) {
            flutterView.addView(overlayView);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        overlayView.setLayoutParams(layoutParams);
        overlayView.setVisibility(View.VISIBLE);
        overlayView.bringToFront();
        currentFrameUsedOverlayLayerIds.add(id);
    }

    /**
     * Must run before the display calls of a frame, so that finishFrame sees only that frame's
     * ids.
     */
    public void onBeginFrame() {
        currentFrameUsedOverlayLayerIds.clear();
        currentFrameUsedPlatformViewIds.clear();
    }

    /**
     * If the root is an image view and no hybrid view was shown this frame, the image view is
     * reverted and the frame is finished without publishing, in the revert callback. Otherwise the
     * frame publishes only when the root is converted and a new image frame was acquired.
     */
    public void onEndFrame() {

        boolean shouldFinishFrameAfterImageViewFrameAcquire = false;
        // If the current FlutterView is converted to ImageView and the current frame doesn't use any
        // platform views, we revert the FlutterView's image view.
        if (flutterViewConvertedToImageView && currentFrameUsedPlatformViewIds.isEmpty()) {
            flutterViewConvertedToImageView = false;
            flutterView.revertImageView(
                    new Runnable() {
                        @Override
                        public void run() {
                            finishFrame(false);
                        }
                    });
        } else {
            shouldFinishFrameAfterImageViewFrameAcquire =
                    flutterViewConvertedToImageView && flutterView.acquireLatestImageViewFrame();
            finishFrame(shouldFinishFrameAfterImageViewFrameAcquire);
        }
    }

    /**
     * The overlays run first, and each used overlay ANDs its acquireLatestImage result into
     * publish. Say the root is converted, the acquire succeeds and two overlays are used, but one
     * acquire fails: publish becomes false, and every hybrid mutator is hidden for this frame.
     */
    private void finishFrame(boolean publish) {
        // Hide overlay surfaces that have not been used in this current frame and publish their render
        // results.
        for (int i = 0; i < overlayLayerViews.size(); i++) {
            int viewId = overlayLayerViews.keyAt(i);
            FlutterImageView overlayView = overlayLayerViews.valueAt(i);

            if (currentFrameUsedOverlayLayerIds.contains(viewId)) {
                flutterView.attachOverlaySurfaceToRender(overlayView);
                publish &= overlayView.acquireLatestImage();
            } else {
                // While the root is still converted, unused overlays are only hidden, not detached
                // from the renderer.
                if (!flutterViewConvertedToImageView) {
                    overlayView.detachFromRenderer();
                }
                overlayView.setVisibility(View.GONE);
            }
        }

        // Hide platform views that have not been used in this current frame.
        for (int i = 0; i < platformViewParent.size(); i++) {
            int viewId = platformViewParent.keyAt(i);
            // Only hybrid mutators are in platformViewParent, so punching and overlay views are
            // not hidden by this loop.
            View currentView = platformViewParent.get(viewId);

            if (publish && currentFrameUsedPlatformViewIds.contains(viewId)) {
                currentView.setVisibility(View.VISIBLE);
            } else {
                currentView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Takes the next overlay id, registers the image view under it, and returns that id together
     * with the view's surface.
     */
    public FlutterOverlaySurface createOverlaySurface(FlutterImageView imageView) {
        int id = nextOverlayLayerId++;
        overlayLayerViews.put(id, imageView);
        return new FlutterOverlaySurface(id, imageView.getSurface());
    }

    /**
     * Sizes the new overlay to the host view's current width and height, so flutterView must be
     * non-null.
     */
    public FlutterOverlaySurface createOverlaySurface() {
        return createOverlaySurface(
                new FlutterImageView(
                        flutterView.getContext(),
                        flutterView.getWidth(),
                        flutterView.getHeight(),
                        FlutterImageView.SurfaceKind.overlay));
    }

    /**
     * Does not remove entries from overlayLayerViews or views from the hierarchy;
     * removeOverlaySurfaces does that.
     */
    public void destroyOverlaySurfaces() {
        for (int i = 0; i < overlayLayerViews.size(); i++) {
            FlutterImageView view = overlayLayerViews.valueAt(i);
            view.detachFromRenderer();
            view.closeImageReader();
        }
    }

    /**
     * Needs the host view to remove children from it. When the view is null it logs and returns,
     * and the map is left uncleared.
     */
    private void removeOverlaySurfaces() {
        if (flutterView == null) {
            Log.e(TAG, "removeOverlaySurfaces called while flutter view is null");
            return;
        }
        for (int i = 0; i < overlayLayerViews.size(); i++) {
            flutterView.removeView(overlayLayerViews.valueAt(i));
        }
        overlayLayerViews.clear();
    }

    /**
     * Only texture wrappers hold surfaces to invalidate; hybrid, punching and overlay views are
     * not touched.
     */
    public void invalidate() {
        for (int i = 0; i < viewWrappers.size(); i++) {
            viewWrappers.valueAt(i).invalidateSurface();
        }
    }

    /**
     * Only LTR and RTL pass, so View.LAYOUT_DIRECTION_INHERIT and LAYOUT_DIRECTION_LOCALE are
     * rejected.
     */
    private static boolean validateDirection(int direction) {
        return direction == View.LAYOUT_DIRECTION_LTR || direction == View.LAYOUT_DIRECTION_RTL;
    }
}
