/*
 * A Picasso-backed ImageView that rounds corners, draws a border, can crop to a circle and can
 * blur the loaded bitmap. XML attributes are read once in the constructors by getAttrs and then
 * applied by handleAttrs. Later, render stores a parameter object and calls renderView, which
 * builds a Picasso request from its active fields; intoProcess then loads it and passes the result
 * through setImageBitmap. Every image setter wraps its input as a RoundedDrawable, and updateAttrs
 * pushes the shared corner, border and scale state into that wrapper and into the background when
 * mMutateBackground is set.
 */
package com.alibaba.android.anyimageview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alibaba.android.anyimageview.core.AnyImageViewAction;
import com.alibaba.android.anyimageview.core.IRenderListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class AnyImageView extends ImageView implements AnyImageViewAction {
    public static final float DEFAULT_RADIUS = 0.0F;
    public static final float DEFAULT_BORDER_WIDTH = 0.0F;
    private boolean roundAsCircle;
    private float attrCornerRadius;
    private boolean attrRoundBottomLeft;
    private boolean attrRoundBottomRight;
    private boolean attrRoundTopLeft;
    private boolean attrRoundTopRight;
    private int actualImageScaleType;
    private int placeholderImageScaleType;
    private int placeholderImageResourceId;
    private Drawable overlayImage;
    private Drawable placeholderImage;
    private IRenderListener mRenderListener;
    private AnyImageViewParam mParam;
    /**
     * View size as recorded by onSizeChanged, used only when URL adaptation is on; a zero in
     * either dimension makes render defer.
     */
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * Set by render when it has to wait for a size; onSizeChanged clears it and runs the pending
     * renderView.
     */
    private boolean mDelayed = false;
    /**
     * Last resource id shown through setImageResource; the other image setters reset it to 0 so
     * the same id can load again later.
     */
    private int mImageResource;
    /**
     * Radii in pixels, indexed 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left; every
     * reader and writer in this class uses that order.
     */
    private final float[] mCornerRadii = new float[] {0.0F, 0.0F, 0.0F, 0.0F};
    private ColorStateList roundBorderColor;
    private float roundBorderWidth;
    private ColorFilter mColorFilter;
    /**
     * mColorMod becomes true on the first setColorFilter call; applyColorMod does nothing until
     * then.
     */
    private boolean mColorMod = false;
    private boolean mHasColorFilter = false;
    /**
     * The RoundedDrawable wrapper currently shown; the image setters replace it and
     * updateDrawableAttrs styles it.
     */
    private Drawable mDrawable;
    private Drawable mBackgroundDrawable;
    private boolean mMutateBackground;
    /**
     * Starts as CENTER_CROP in each constructor and is then overwritten from XML; setScaleType
     * compares against it to skip repeated work.
     */
    private ScaleType mScaleType;

    /**
     * Reads no XML, so this view keeps the defaults set here: a black border of width 0, square
     * corners and CENTER_CROP.
     */
    public AnyImageView(Context context) {
        super(context);
        this.roundBorderColor = ColorStateList.valueOf(Color.BLACK);
        this.roundBorderWidth = 0.0F;
        this.mColorFilter = null;
        this.mScaleType = ScaleType.CENTER_CROP;
    }

    public AnyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.roundBorderColor = ColorStateList.valueOf(Color.BLACK);
        this.roundBorderWidth = 0.0F;
        this.mColorFilter = null;
        this.mScaleType = ScaleType.CENTER_CROP;
        this.getAttrs(context, attrs, 0);
        this.handleAttrs();
    }

    public AnyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.roundBorderColor = ColorStateList.valueOf(Color.BLACK);
        this.roundBorderWidth = 0.0F;
        this.mColorFilter = null;
        this.mScaleType = ScaleType.CENTER_CROP;
        this.getAttrs(context, attrs, defStyle);
        this.handleAttrs();
    }

    /**
     * Same as the three-argument constructor, but presets mWidth before the attributes are read.
     */
    public AnyImageView(Context context, AttributeSet attrs, int defStyle, int width) {
        super(context, attrs, defStyle);
        this.roundBorderColor = ColorStateList.valueOf(Color.BLACK);
        this.roundBorderWidth = 0.0F;
        this.mColorFilter = null;
        this.mScaleType = ScaleType.CENTER_CROP;
        this.mWidth = width;
        this.getAttrs(context, attrs, defStyle);
        this.handleAttrs();
    }

    /**
     * defStyle is accepted but not passed to obtainStyledAttributes. Values read here only fill
     * fields; handleAttrs clamps them and applies them afterwards.
     */
    private void getAttrs(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AnyViewImageView);
        this.attrRoundBottomLeft = a.getBoolean(R.styleable.AnyViewImageView_anyRoundBottomLeft, false);
        this.attrRoundBottomRight = a.getBoolean(R.styleable.AnyViewImageView_anyRoundBottomRight, false);
        this.attrRoundTopLeft = a.getBoolean(R.styleable.AnyViewImageView_anyRoundTopLeft, false);
        this.attrRoundTopRight = a.getBoolean(R.styleable.AnyViewImageView_anyRoundTopRight, false);
        this.attrCornerRadius = a.getDimension(R.styleable.AnyViewImageView_anyRoundedCornerRadius, 0.0F);
        this.roundAsCircle = a.getBoolean(R.styleable.AnyViewImageView_anyRoundAsCircle, false);
        this.placeholderImage = a.getDrawable(R.styleable.AnyViewImageView_anyPlaceholderImage);
        this.overlayImage = a.getDrawable(R.styleable.AnyViewImageView_anyOverlayImage);
        // The scale type attribute is read twice: here with a default of 0 for mScaleType, and
        // again below with -1 so handleAttrs can tell whether the attribute was set.
        this.mScaleType = Utils.convert2ImageviewScaleType(a.getInt(R.styleable.AnyViewImageView_anyActualImageScaleType, 0));
        this.mMutateBackground = a.getBoolean(R.styleable.AnyViewImageView_anyMutateBackground, false);
        this.roundBorderWidth = a.getDimension(R.styleable.AnyViewImageView_anyRoundingBorderWidth, 0.0F);
        // Returns null when the attribute is missing; handleAttrs then puts the black default
        // back.
        this.roundBorderColor = a.getColorStateList(R.styleable.AnyViewImageView_anyRoundingBorderColor);
        this.actualImageScaleType = a.getInt(R.styleable.AnyViewImageView_anyActualImageScaleType, -1);
        this.placeholderImageResourceId = a.getResourceId(R.styleable.AnyViewImageView_anyPlaceholderImage, -1);
    }

    /**
     * The order of steps matters here. The circle transform must be added to the placeholder
     * request before into() runs at the end, and the corner radii and border values must be
     * clamped before updateDrawableAttrs copies them into the drawable.
     */
    private void handleAttrs() {
        RequestCreator create = null;
        // A placeholder that has a positive resource id is loaded through Picasso as both image
        // and placeholder, so the circle transform below also applies to it.
        if (this.placeholderImage != null && this.placeholderImageResourceId > 0) {
            create = Picasso.with(this.getContext()).load(this.placeholderImageResourceId).placeholder(this.placeholderImageResourceId);
        }
        if (this.actualImageScaleType >= 0) {
            // setScaleType returns early when the converted type equals the value getAttrs already
            // stored.
            this.setScaleType(Utils.convert2ImageviewScaleType(this.actualImageScaleType));
        }
        if (this.roundAsCircle) {
            this.setRoundAsCircle(create);
        } else {
            this.mCornerRadii[0] = this.attrRoundTopLeft ? this.attrCornerRadius : 0.0F;
            this.mCornerRadii[1] = this.attrRoundTopRight ? this.attrCornerRadius : 0.0F;
            this.mCornerRadii[2] = this.attrRoundBottomRight ? this.attrCornerRadius : 0.0F;
            this.mCornerRadii[3] = this.attrRoundBottomLeft ? this.attrCornerRadius : 0.0F;
            float[] radii = this.mCornerRadii;
            int length = radii.length;
            boolean hasRadius = false;
            // Negative entries are clamped to 0, and any entry that is non-negative, including 0,
            // sets hasRadius. The fallback below runs only when all four were negative: for a
            // radius of -4 with every corner flag on, all four become 0, and then the common
            // radius is clamped to 0 and copied.
            for (int i = 0; i < length; ++i) {
                if (radii[i] < 0.0F) {
                    radii[i] = 0.0F;
                } else {
                    hasRadius = true;
                }
            }
            // no usable per-corner radius: fall back to the common radius on every corner
            if (!hasRadius) {
                if (this.attrCornerRadius < 0.0F) {
                    this.attrCornerRadius = 0.0F;
                }
                radii = this.mCornerRadii;
                length = radii.length;
                for (int j = 0; j < length; ++j) {
                    radii[j] = this.attrCornerRadius;
                }
            }
        }
        if (this.roundBorderWidth < 0.0F) {
            this.roundBorderWidth = 0.0F;
        }
        if (this.roundBorderColor == null) {
            this.roundBorderColor = ColorStateList.valueOf(Color.BLACK);
        }
        this.updateDrawableAttrs();
        // true wraps the current background as a RoundedDrawable, but only if mMutateBackground is
        // set.
        this.updateBackgroundDrawableAttrs(true);
        if (create != null) {
            create.into(this);
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.mRenderListener != null) {
            this.mRenderListener = null;
        }

        // Cancelling the request that targets this view stops a late Picasso result or callback
        // from landing on a detached view.
        Picasso.with(this.getContext()).cancelRequest(this);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Sizes are tracked only when URL adaptation is on, because only then does rendering wait
        // for a size.
        if (AnyImageViewManager.adaptURL()) {
            this.mWidth = w;
            this.mHeight = h;
            if (this.mDelayed) {
                this.mDelayed = false;
                this.renderView();
            }
        }
    }

    public void render(Object param) {
        this.render(param, (IRenderListener)null);
    }

    /**
     * Any param that is not an AnyImageViewParam is ignored and leaves the stored param and
     * listener unchanged. With adaptation on, the load waits until both dimensions are known, for
     * example from 0x0 until the first onSizeChanged.
     */
    public void render(Object param, IRenderListener listener) {
        if (param instanceof AnyImageViewParam) {
            this.mParam = (AnyImageViewParam)param;
            this.mRenderListener = listener;
            if (AnyImageViewManager.adaptURL()) {
                if (this.mWidth != 0 && this.mHeight != 0) {
                    this.renderView();
                } else {
                    this.mDelayed = true;
                }
            } else {
                this.renderView();
            }

        }
    }

    private void renderView() {
        // Nothing is requested unless imageURI is active; without a RequestCreator, none of the
        // styling fields below are applied.
        if (this.mParam != null && this.mParam.imageURI != null) {
            Picasso pic = Picasso.with(this.getContext());
            RequestCreator requestCreator = null;
            if (this.mParam.imageURI.isActive) {
                Uri uri = (Uri)this.mParam.imageURI.value;
                // Web URLs are rewritten using the view's current width and height, so the server
                // can return an image of fitting size.
                if (AnyImageViewManager.adaptURL() && (uri.toString().startsWith("http") || uri.toString().startsWith("https"))) {
                    uri = Uri.parse(ImageUtils.getAdaptUrl(uri.toString(), this.getWidth(), this.getHeight()));
                }

                requestCreator = pic.load(uri);
            }

            if (requestCreator != null) {
                if (this.mParam.borderColor.isActive) {
                    // The active value is a color resource id, not a color, and it is resolved
                    // through Resources.
                    this.roundBorderColor = this.getResources().getColorStateList(((Integer)this.mParam.borderColor.value).intValue());
                }

                if (this.mParam.borderWidth.isActive) {
                    this.roundBorderWidth = ((Float)this.mParam.borderWidth.value).floatValue();
                }

                // An active circle flag takes priority, and the per-corner and common radii in the
                // param are then ignored.
                if (this.mParam.roundAsCircle.isActive) {
                    this.roundAsCircle = ((Boolean)this.mParam.roundAsCircle.value).booleanValue();
                } else {
                    if (this.mParam.topLeft.isActive) {
                        this.mCornerRadii[0] = ((Float)this.mParam.topLeft.value).floatValue();
                    }

                    if (this.mParam.topRight.isActive) {
                        this.mCornerRadii[1] = ((Float)this.mParam.topRight.value).floatValue();
                    }

                    if (this.mParam.bottomLeft.isActive) {
                        // bottomLeft is written to index 3 and bottomRight to index 2, matching
                        // the corner order of mCornerRadii.
                        this.mCornerRadii[3] = ((Float)this.mParam.bottomLeft.value).floatValue();
                    }

                    if (this.mParam.bottomRight.isActive) {
                        this.mCornerRadii[2] = ((Float)this.mParam.bottomRight.value).floatValue();
                    }

                    // When active, the common radius overwrites all four corners, including any
                    // set just above.
                    if (this.mParam.radius.isActive) {
                        float[] radii = this.mCornerRadii;
                        int length = radii.length;

                        for(int i = 0; i < length; ++i) {
                            radii[i] = ((Float)this.mParam.radius.value).floatValue();
                        }
                    }
                }

                if (this.roundAsCircle) {
                    this.setRoundAsCircle(requestCreator);
                }

                if (this.mParam.scaleType.isActive) {
                    this.actualImageScaleType = ((Integer)this.mParam.scaleType.value).intValue();
                }

                // This uses the pre-load drawable. The loaded image is styled again when onSuccess
                // calls setImageBitmap.
                this.updateDrawableAttrs();
                // When the param has no scale type, this reapplies the XML value, or -1 if none
                // was set in XML.
                this.setScaleType(Utils.convert2ImageviewScaleType(this.actualImageScaleType));
                // A placeholder resource id wins over a placeholder drawable. A drawable
                // placeholder is stored but not applied when the param also carries a placeholder
                // scale type.
                if (this.mParam.placeHolderImageByResourceId.isActive) {
                    requestCreator.placeholder(((Integer)this.mParam.placeHolderImageByResourceId.value).intValue());
                } else if (this.mParam.placeholderImage.isActive) {
                    this.placeholderImage = (Drawable)this.mParam.placeholderImage.value;
                    if (!this.mParam.placeholderImageScaleType.isActive) {
                        requestCreator.placeholder(this.placeholderImage);
                    }
                }

                if (this.mParam.fit.isActive) {
                    requestCreator.fit();
                }

                // A failure resource id takes priority over a failure drawable.
                if (this.mParam.failureImageByResourceId.isActive) {
                    requestCreator.error(((Integer)this.mParam.failureImageByResourceId.value).intValue());
                } else if (this.mParam.failureImage.isActive) {
                    requestCreator.error((Drawable)this.mParam.failureImage.value);
                }

                if (this.mParam.processor instanceof BlurPostprocessor) {
                    this.intoProcess(requestCreator, this.mParam, true);
                } else {
                    this.intoProcess(requestCreator, this.mParam, false);
                }

            }
        }
    }

    /**
     * The reported URI is read from the mParam field when the load starts, not when the callback
     * runs.
     */
    private void intoProcess(RequestCreator requestCreator, final AnyImageViewParam param, final boolean processor) {
        if (requestCreator != null && param != null) {
            final Uri uri = (Uri)this.mParam.imageURI.value;
            requestCreator.into(this, new Callback() {
                public void onSuccess() {
                    // Picasso has already set its result through setImageDrawable, so this is the
                    // RoundedDrawable wrapper, which is flattened to a bitmap.
                    Drawable drawable = AnyImageView.this.getDrawable();
                    if (drawable != null) {
                        Bitmap bitmap = Utils.drawable2Bitmap(drawable);
                        if (processor) {
                            Bitmap blurBitmap = ((BlurPostprocessor)param.processor).execute(bitmap);
                            // setImageBitmap wraps the result again and reapplies corners, border
                            // and scale type. The listener below gets the bitmap from before the
                            // blur.
                            AnyImageView.this.setImageBitmap(blurBitmap);
                        } else {
                            AnyImageView.this.setImageBitmap(bitmap);
                        }

                        if (AnyImageView.this.mRenderListener != null) {
                            // Called only when a drawable was present. A listener cleared in
                            // onDetachedFromWindow is not called.
                            AnyImageView.this.mRenderListener.onCompleted(uri.toString(), AnyImageView.this, bitmap);
                        }
                    }

                }

                public void onError() {
                    if (AnyImageView.this.mRenderListener != null) {
                        AnyImageView.this.mRenderListener.onFailed(uri.toString(), AnyImageView.this, new Throwable("Failed to load bitmap."));
                    }

                }
            });
        }
    }

    /**
     * Only RoundedDrawable instances are styled. A LayerDrawable is walked recursively so that
     * rounded layers nested at any depth are styled too; other drawable types are left as they
     * are.
     */
    private void updateAttrs(Drawable drawable) {
        if (drawable != null) {
            if (drawable instanceof RoundedDrawable) {
                RoundedDrawable d = (RoundedDrawable)drawable;
                d.setScaleType(this.mScaleType).setBorderWidth(this.roundBorderWidth).setBorderColor(this.roundBorderColor);
                if (this.mCornerRadii != null) {
                    d.setCornerRadius(this.mCornerRadii[0], this.mCornerRadii[1], this.mCornerRadii[2], this.mCornerRadii[3]);
                }

                // applyColorMod always acts on mDrawable, even when this call is styling the
                // background.
                this.applyColorMod();
            } else if (drawable instanceof LayerDrawable) {
                LayerDrawable ld = (LayerDrawable)drawable;
                int i = 0;

                for(int n = ld.getNumberOfLayers(); i < n; ++i) {
                    this.updateAttrs(ld.getDrawable(i));
                }
            }

        }
    }

    private void applyColorMod() {
        if (this.mDrawable != null && this.mColorMod) {
            // Mutating first keeps the filter off other drawables that share the same constant
            // state.
            this.mDrawable = this.mDrawable.mutate();
            if (this.mHasColorFilter) {
                this.mDrawable.setColorFilter(this.mColorFilter);
            }
        }

    }

    /**
     * Pass true when the background object itself changed, so it gets wrapped; pass false after a
     * change of style, so the existing wrapper is reused.
     */
    private void updateBackgroundDrawableAttrs(boolean convert) {
        if (this.mMutateBackground) {
            if (convert) {
                this.mBackgroundDrawable = RoundedDrawable.fromDrawable(this.mBackgroundDrawable);
            }

            this.updateAttrs(this.mBackgroundDrawable);
        }

    }

    private void setRoundAsCircle(RequestCreator requestCreator) {
        if (requestCreator != null) {
            requestCreator.transform(new CircleTransform());
        }
    }

    public void setColorFilter(ColorFilter cf) {
        // The check compares references. Passing null after a filter still sets mHasColorFilter,
        // so null is applied as the filter.
        if (this.mColorFilter != cf) {
            this.mColorFilter = cf;
            this.mHasColorFilter = true;
            this.mColorMod = true;
            this.applyColorMod();
            this.invalidate();
        }
    }

    private void updateDrawableAttrs() {
        this.updateAttrs(this.mDrawable);
    }

    public boolean mutatesBackground() {
        return this.mMutateBackground;
    }

    public void mutateBackground(boolean mutateBackground) {
        if (this.mMutateBackground != mutateBackground) {
            this.mMutateBackground = mutateBackground;
            this.updateBackgroundDrawableAttrs(true);
            this.invalidate();
        }
    }

    protected void drawableStateChanged() {
        super.drawableStateChanged();
        this.invalidate();
    }

    public ScaleType getScaleType() {
        return this.mScaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        if (this.mScaleType != scaleType) {
            this.mScaleType = scaleType;
            // The parent ImageView gets the same type, so the setting it reports and the setting
            // the drawable uses stay in step.
            super.setScaleType(this.mScaleType);
            this.updateDrawableAttrs();
            this.updateBackgroundDrawableAttrs(false);
            this.invalidate();
        }
    }

    public void setImageDrawable(Drawable drawable) {
        this.mImageResource = 0;
        // mDrawable must hold the wrapper before the parent sees it; otherwise updateDrawableAttrs
        // would style the previous image.
        this.mDrawable = RoundedDrawable.fromDrawable(drawable);
        this.updateDrawableAttrs();
        super.setImageDrawable(this.mDrawable);
    }

    public void setImageBitmap(Bitmap bm) {
        this.mImageResource = 0;
        this.mDrawable = RoundedDrawable.fromBitmap(bm);
        this.updateDrawableAttrs();
        super.setImageDrawable(this.mDrawable);
    }

    public void setImageResource(int resId) {
        // Repeating the current id is skipped. The other setters reset the id to 0, so this check
        // does not block reloading after them.
        if (this.mImageResource != resId) {
            this.mImageResource = resId;
            this.mDrawable = this.resolveResource();
            this.updateDrawableAttrs();
            super.setImageDrawable(this.mDrawable);
        }

    }

    public void setImageURI(Uri uri) {
        // The parent decodes the URI and sets a drawable, which is then rewrapped through
        // setImageDrawable.
        super.setImageURI(uri);
        this.setImageDrawable(this.getDrawable());
    }

    private Drawable resolveResource() {
        Drawable d = null;
        Resources rsrc = this.getResources();
        if (rsrc == null) {
            return null;
        } else {
            if (this.mImageResource != 0) {
                try {
                    // If the lookup fails, the id is reset so a later call with it retries; the
                    // null drawable is still passed to fromDrawable.
                    d = rsrc.getDrawable(this.mImageResource);
                } catch (Exception e) {
                    this.mImageResource = 0;
                }
            }

            return RoundedDrawable.fromDrawable(d);
        }
    }

    public void setBackground(Drawable background) {
        // Routed through setBackgroundDrawable, so both entry points wrap and style the
        // background.
        this.setBackgroundDrawable(background);
    }

    @Deprecated
    public void setBackgroundDrawable(Drawable background) {
        this.mBackgroundDrawable = background;
        this.updateBackgroundDrawableAttrs(true);
        super.setBackgroundDrawable(this.mBackgroundDrawable);
    }

    public float getCornerRadius() {
        return this.getMaxCornerRadius();
    }

    /**
     * Starts from 0, so negative radii give 0. For radii {4, 0, 8, 2} the result is 8.
     */
    public float getMaxCornerRadius() {
        float maxRadius = 0.0F;
        float[] radii = this.mCornerRadii;
        int length = radii.length;

        for(int i = 0; i < length; ++i) {
            float r = radii[i];
            maxRadius = Math.max(r, maxRadius);
        }

        return maxRadius;
    }

    public float getCornerRadius(int corner) {
        // corner is an index from 0 to 3 in the order of mCornerRadii; any other value throws
        // ArrayIndexOutOfBoundsException.
        return this.mCornerRadii[corner];
    }

    public void setCornerRadiusDimen(int radius) {
        // getDimension keeps the fractional pixel value, while the per-corner overload below uses
        // getDimensionPixelSize, which gives a whole number of pixels.
        float r = this.getResources().getDimension(radius);
        this.setCornerRadius(r, r, r, r);
    }

    public void setCornerRadiusDimen(int corner, int radius) {
        this.setCornerRadius(corner, this.getResources().getDimensionPixelSize(radius));
    }

    public void setCornerRadius(float radius) {
        this.setCornerRadius(radius, radius, radius, radius);
    }

    public void setCornerRadius(int corner, float radius) {
        if (this.mCornerRadii[corner] != radius) {
            this.mCornerRadii[corner] = radius;
            this.updateDrawableAttrs();
            this.updateBackgroundDrawableAttrs(false);
            this.invalidate();
        }

    }

    /**
     * The arguments are bottomLeft before bottomRight, but they are stored at index 3 and index 2.
     * Nothing is restyled if all four already match.
     */
    public void setCornerRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        if (this.mCornerRadii[0] != topLeft || this.mCornerRadii[1] != topRight || this.mCornerRadii[2] != bottomRight || this.mCornerRadii[3] != bottomLeft) {
            this.mCornerRadii[0] = topLeft;
            this.mCornerRadii[1] = topRight;
            this.mCornerRadii[3] = bottomLeft;
            this.mCornerRadii[2] = bottomRight;
            this.updateDrawableAttrs();
            this.updateBackgroundDrawableAttrs(false);
            this.invalidate();
        }

    }

    public float getBorderWidth() {
        return this.roundBorderWidth;
    }

    /**
     * An int argument selects this overload and is treated as a dimension resource id, so
     * setBorderWidth(2) looks up resource 2; pass 2f to set the width directly.
     */
    public void setBorderWidth(int resId) {
        this.setBorderWidth(this.getResources().getDimension(resId));
    }

    public void setBorderWidth(float width) {
        if (this.roundBorderWidth != width) {
            this.roundBorderWidth = width;
            this.updateDrawableAttrs();
            this.updateBackgroundDrawableAttrs(false);
            this.invalidate();
        }

    }

    public int getBorderColor() {
        // A border from a state list reports only its default color here.
        return this.roundBorderColor.getDefaultColor();
    }

    public void setBorderColor(int color) {
        this.setBorderColor(ColorStateList.valueOf(color));
    }

    public ColorStateList getBorderColors() {
        return this.roundBorderColor;
    }

    public void setBorderColor(ColorStateList colors) {
        // Passing null replaces the color with black, unless the current list already equals null.
        // Redrawing is skipped while the border width is 0, because the color would not show.
        if (!this.roundBorderColor.equals(colors)) {
            this.roundBorderColor = colors != null ? colors : ColorStateList.valueOf(Color.BLACK);
            this.updateDrawableAttrs();
            this.updateBackgroundDrawableAttrs(false);
            if (this.roundBorderWidth > 0.0F) {
                this.invalidate();
            }
        }

    }
}
