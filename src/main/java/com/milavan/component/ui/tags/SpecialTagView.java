/*
 * Shows a tag as a title and a content label, tinted with a CNTag's colour, with thin horizontal
 * lines drawn along its top and bottom edges. Every constructor calls init, which inflates
 * R.layout.special_tag into this view, finds the child views and turns on onDraw. setCNTag sets
 * the texts, tints the backgrounds and builds the stroke Paint. Until setCNTag has run, paint is
 * null and onDraw draws only what the superclass draws.
 */
package com.milavan.component.ui.tags;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.component.R;
import com.milavan.foundation.bean.CNTag;
import com.milavan.foundation.util.DisplayUtil;

public class SpecialTagView extends FrameLayout {
    private View sLeft;
    private View sCenter;
    private View sRight;
    private TextView textViewTitle;
    private TextView textViewContent;
    private LinearLayout root;
    /**
     * Stroke width of 1 dp in pixels; the stroke Paint and the half-width offsets in onDraw both
     * use it.
     */
    int strokeWidth = DisplayUtil.dip2px(1);
    /**
     * Stays null until setCNTag runs, and onDraw draws no lines while it is null.
     */
    Paint paint = null;

    public SpecialTagView(Context context) {
        super(context);
        init(context);
    }

    public SpecialTagView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public SpecialTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SpecialTagView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(final Context context) {
        ((LayoutInflater) (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(R.layout.special_tag, this, true);
        sLeft = findViewById(R.id.sleft);
        sCenter = findViewById(R.id.scenter);
        sRight = findViewById(R.id.srr);
        root = (LinearLayout) findViewById(R.id.root);

        textViewTitle = (TextView) findViewById(R.id.title);
        DisplayUtil.setBoldStyle(textViewTitle, 1);
        textViewContent = (TextView) findViewById(R.id.content);
        DisplayUtil.setBoldStyle(textViewContent, 1);
        // A ViewGroup skips onDraw by default, so without this call the top and bottom lines would
        // never be drawn.
        setWillNotDraw(false);
    }

    public void setCNTag(CNTag tag) {
        textViewTitle.setText(tag.getTitle());
        textViewContent.setText(tag.getTag());
        resetWidth();
        setColor(tag.getColor());

        // A new Paint is built on each call, so calling setCNTag again with another tag also
        // changes the colour of the lines.
        paint = new Paint();
        paint.setColor(tag.getColor());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    private void resetWidth() {
        if (getLayoutParams() != null) {
            Paint paint = new Paint();
            paint.setTextSize(textViewContent.getTextSize());
            paint.setTypeface(textViewContent.getTypeface());
            paint.measureText(textViewContent.getText() + "");
        }
    }

    private void setColor(int color) {
        textViewContent.setTextColor(color);
        textViewTitle.setBackgroundColor(color);
        setColorFilter(textViewContent.getBackground(), color);
        setColorFilter(root.getBackground(), color);
        setColorFilter(sLeft.getBackground(), color);
        setColorFilter(sRight.getBackground(), color);
        setColorFilter(sCenter.getBackground(), color);
    }


    /**
     * Views without a background return null here and are skipped.
     */
    private void setColorFilter(Drawable drawable, int color) {
        if (drawable!=null)
            drawable.mutate().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (paint == null) return;
        // The lines are inset 10 dp from both the left and right edges.
        float startX = DisplayUtil.dip2px(10);
        float endX = getWidth() - DisplayUtil.dip2px(10);

        // A stroke is centred on its path, so moving it down by half the width keeps it inside the
        // view. strokeWidth / 2 is integer division, so a 3 px stroke is moved by 1 px.
        canvas.drawLine(startX, 0 + strokeWidth / 2, endX, 0 + strokeWidth / 2, paint);
        // The same half-width offset, measured up from the bottom edge.
        canvas.drawLine(startX, getHeight() - strokeWidth / 2, endX, getHeight() - strokeWidth / 2, paint);
    }
}
