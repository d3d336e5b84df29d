/*
 * Collects image display options as a chainable builder: each setter writes its argument into a
 * ParamObject's value and sets that slot's isActive, then returns the same instance. A reader of
 * these params can use isActive to tell which options a caller set. No call order is required.
 * Repeating a call overwrites the earlier value. Overloads that take several arguments fill
 * several slots at once, and drawable and resource-ID variants write separate slots.
 */
package com.alibaba.android.anyimageview;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.alibaba.android.anyimageview.core.ScaleType;
import com.alibaba.android.anyimageview.core.extra.ExtraFaliure;
import com.alibaba.android.anyimageview.core.extra.ExtraFit;
import com.alibaba.android.anyimageview.core.extra.ExtraOverlay;
import com.alibaba.android.anyimageview.core.extra.ExtraPlaceHolder;
import com.alibaba.android.anyimageview.core.extra.ExtraProcessor;
import com.alibaba.android.anyimageview.core.extra.ExtraRround;
import com.alibaba.android.anyimageview.core.param.BasicParam;
import com.alibaba.android.anyimageview.core.param.ParamObject;
import com.alibaba.android.anyimageview.extra.ExtraGif;

public class AnyImageViewParam implements BasicParam, ExtraRround, ExtraProcessor, ExtraOverlay, ExtraPlaceHolder, ExtraFit, ExtraFaliure, ExtraGif{
    //BasicParam
    public ParamObject imageURI = new ParamObject();
    /**
     * Each field gets its own ParamObject per instance, so two param objects never share slot
     * state.
     */
    public ParamObject scaleType = new ParamObject();
    public ParamObject borderColor = new ParamObject();
    public ParamObject borderWidth = new ParamObject();

    //ExtraRround
    public ParamObject radius = new ParamObject();
    /**
     * Per-corner radii are kept apart from the uniform radius slot, so both can be active at once
     * if both overloads are called.
     */
    public ParamObject topLeft = new ParamObject();
    public ParamObject topRight = new ParamObject();
    public ParamObject bottomLeft = new ParamObject();
    public ParamObject bottomRight = new ParamObject();
    public ParamObject roundAsCircle = new ParamObject();

    //ExtraOverlay
    public ParamObject overlay = new ParamObject();
    public ParamObject overlayColor = new ParamObject();

    //ExtraPlaceHolder
    public ParamObject placeholderImage = new ParamObject();
    /**
     * The placeholder scale type stores an int, while failureImageScaleType stores a ScaleType, so
     * the type held in value differs per slot.
     */
    public ParamObject placeholderImageScaleType = new ParamObject();
    /**
     * The resource-ID placeholder is a separate slot from the drawable placeholder, so setting one
     * does not clear the other.
     */
    public ParamObject placeHolderImageByResourceId = new ParamObject();

    //ExtraFit
    public ParamObject fit = new ParamObject();

    //ExtraFaliure
    public ParamObject failureImage = new ParamObject();
    public ParamObject failureImageScaleType = new ParamObject();
    public ParamObject failureImageByResourceId = new ParamObject();

    //ExtraGif
    public ParamObject isAutoPlay = new ParamObject();

    //ExtraProcessor
    public Object processor;


    @Override
    public AnyImageViewParam setImageURI(Uri uri) {
        // The Uri is stored as given; a null Uri still marks the slot active.
        imageURI.value = uri;
        imageURI.isActive = true;
        return this;
    }


    @Override
    public AnyImageViewParam setBackgroundImage(Drawable drawable) {
        return this;
    }

    @Override
    public AnyImageViewParam setBorder(int color, float width) {
        // Color and width are always written together, so they become active as a pair.
        borderColor.value = color;
        borderColor.isActive = true;
        borderWidth.value = width;
        borderWidth.isActive = true;
        return this;

    }

    @Override
    public AnyImageViewParam setFadeDuration(int durationMs) {
        return this;
    }


    @Override
    public AnyImageViewParam setScaleType(int scaleType) {
        // The this qualifier is needed because the parameter shadows the field of the same name.
        this.scaleType.value = scaleType;
        this.scaleType.isActive = true;
        return this;
    }

    @Override
    public AnyImageViewParam setRoundedCorners(float radius) {
        // Only the uniform radius slot is written here; per-corner slots set earlier stay active.
        this.radius.value = radius;
        this.radius.isActive = true;
        return this;
    }

    @Override
    public AnyImageViewParam setRoundedCorners(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // Arguments come clockwise (topLeft, topRight, bottomRight, bottomLeft), unlike the field
        // order; setRoundedCorners(1, 2, 3, 4) gives bottomRight 3 and bottomLeft 4.
        this.topLeft.value = topLeft;
        this.topLeft.isActive = true;

        this.topRight.value = topRight;
        this.topRight.isActive = true;

        this.bottomRight.value = bottomRight;
        this.bottomRight.isActive = true;

        this.bottomLeft.value = bottomLeft;
        this.bottomLeft.isActive = true;
        return this;
    }

    @Override
    public AnyImageViewParam setRoundAsCircle(boolean roundAsCircle) {
        this.roundAsCircle.value = roundAsCircle;
        this.roundAsCircle.isActive = true;
        return this;
    }

    @Override
    public AnyImageViewParam setProcessor(Object processor) {
        // The processor is kept as a raw Object with no isActive flag, unlike every other option.
        this.processor = processor;
        return this;
    }

    @Override
    public AnyImageViewParam setOverlay(Drawable overlay) {
        this.overlay.value = overlay;
        this.overlay.isActive = true;
        return this;
    }

    @Override
    public AnyImageViewParam setOverlayColor(int color) {
        this.overlayColor.value = color;
        this.overlayColor.isActive = true;
        return this;
    }

    @Override
    public AnyImageViewParam setPlaceholderImage(Drawable placeholderImage) {
        this.placeholderImage.value = placeholderImage;
        this.placeholderImage.isActive = true;
        return this;
    }

    @Override
    public AnyImageViewParam setPlaceholderImage(Drawable placeholderImage, int scaleType) {
        // This writes the same drawable slot as the one-argument form; a later one-argument call
        // replaces the drawable but leaves this scale type active.
        this.placeholderImage.value = placeholderImage;
        this.placeholderImage.isActive = true;

        this.placeholderImageScaleType.value = scaleType;
        this.placeholderImageScaleType.isActive = true;
        return this;
    }

    @Override
    public AnyImageViewParam setPlaceholderImage(int resourceId) {
        // The id is boxed into value as an Integer.
        this.placeHolderImageByResourceId.value = resourceId;
        this.placeHolderImageByResourceId.isActive = true;
        return this;
    }

    @Override
    public AnyImageViewParam setFit(boolean fit) {
        this.fit.value = fit;
        this.fit.isActive = true;
        return this;
    }

    @Override
    public AnyImageViewParam setFailureImage(Drawable failureImage) {
        this.failureImage.value = failureImage;
        this.failureImage.isActive = true;
        return this;
    }

    @Override
    public AnyImageViewParam setFailureImage(Drawable failureImage, ScaleType scaleType) {
        // Like the placeholder overload, a later one-argument call keeps this scale type active.
        this.failureImage.value = failureImage;
        this.failureImage.isActive = true;

        this.failureImageScaleType.value = scaleType;
        this.failureImageScaleType.isActive = true;
        return this;
    }

    @Override
    public AnyImageViewParam setFailureImage(int resourceId) {
        this.failureImageByResourceId.value = resourceId;
        this.failureImageByResourceId.isActive = true;
        return this;
    }

    @Override
    public Object setAutoPlay(boolean autoPlay) {
        // The flag is boxed into value as a Boolean.
        this.isAutoPlay.value = autoPlay;
        this.isAutoPlay.isActive = true;
        return this;
    }
}
