package com.milavan.foundation.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view that draws one tag: text with an optional image beside it, inside a bordered, rounded
 * background. Its look comes from a Style; a borderRadius of -1 rounds the ends fully.
 */
public class TagView extends View {

    /**
     * Colours and sizes (in px) of a tag.
     */
    public static class Style {
        public int borderColor;
        public int textColor = 0xff333333;
        public int backgroundColor;
        public int borderWidth;
        public int textSize = 24;
        public int paddingH;
        public int paddingV;
        public int borderRadius;
        public int spaceImageText;
        public boolean imgLeft = true;
    }

    private Style style = new Style();
    private String text = "";
    private Bitmap image;
    private boolean filterImg = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    public String getText() {
        return text;
    }

    public void setTagStyle(Style style) {
        this.style = style == null ? new Style() : style;
        requestLayout();
        invalidate();
    }

    public Style getTagStyle() {
        return style;
    }

    public void setImage(Bitmap image) {
        this.image = image;
        requestLayout();
        invalidate();
    }

    public void setImage(int resId) {
        setImage(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setImgLeft(boolean imgLeft) {
        style.imgLeft = imgLeft;
        invalidate();
    }

    /**
     * When on, the image is tinted with the text colour.
     */
    public void setFilterImg(boolean filterImg) {
        this.filterImg = filterImg;
        invalidate();
    }

    public void setTagBorderColor(int color) {
        style.borderColor = color;
        invalidate();
    }

    public void setTagTextColor(int color) {
        style.textColor = color;
        invalidate();
    }

    private int imageWidth() {
        return image == null ? 0 : image.getWidth() * textHeight() / Math.max(1, image.getHeight());
    }

    private int textHeight() {
        paint.setTextSize(style.textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(style.textSize);
        int textW = (int) Math.ceil(paint.measureText(text));
        int imgW = imageWidth();
        int w = textW + imgW + (imgW > 0 && textW > 0 ? style.spaceImageText : 0) + 2 * style.paddingH + 2 * style.borderWidth;
        int h = textHeight() + 2 * style.paddingV + 2 * style.borderWidth;
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = style.borderWidth / 2f;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        float radius = style.borderRadius < 0 ? getHeight() / 2f : style.borderRadius;
        paint.setColorFilter(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(style.backgroundColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (style.borderWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(style.borderWidth);
            paint.setColor(style.borderColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(style.textSize);
        paint.setColor(style.textColor);
        int textW = (int) Math.ceil(paint.measureText(text));
        int imgW = imageWidth();
        int space = imgW > 0 && textW > 0 ? style.spaceImageText : 0;
        float x = (getWidth() - textW - imgW - space) / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        float textX = style.imgLeft ? x + imgW + space : x;
        canvas.drawText(text, textX, baseline, paint);
        if (image != null) {
            float imgX = style.imgLeft ? x : x + textW + space;
            int th = textHeight();
            float top = (getHeight() - th) / 2f;
            rect.set(imgX, top, imgX + imgW, top + th);
            if (filterImg) {
                paint.setColorFilter(new PorterDuffColorFilter(style.textColor, PorterDuff.Mode.SRC_IN));
            }
            canvas.drawBitmap(image, null, rect, paint);
            paint.setColorFilter(null);
        }
    }
}
