/*
 * Draws a fixed three-part label: a grey title above a blue count followed by a grey "/hint" part,
 * all centred on the view. The title and both numbers are read once from XML attributes in the
 * constructor and can be changed later through setters, each of which calls invalidate() so the
 * next onDraw repaints with the new value. onSizeChanged stores the view size, which onDraw uses
 * as its only source of width and height.
 */
package com.milavan.sdk.locker.detail.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

import com.milavan.sdk.common.util.ScreenUtils;
import com.milavan.sdk.delivery.R;

public class RemainderInfoView extends View {

    @ColorInt
    private static final int TITLE_TEXT_COLOR = 0xFF9B9B9B;
    private static final int TITLE_TEXT_SIZE = 14;
    @ColorInt
    private static final int ACTIVATED_TEXT_COLOR = 0xFF0080FF;
    private static final int NUMBER_TEXT_SIZE = 23;
    @ColorInt
    private static final int HINT_TEXT_COLOR = 0xFFDBDBDB;

    private int width;
    private int height;

    private String title;
    private int activated;
    private int hint;
    private Paint paint;

    public RemainderInfoView(Context context) {
        this(context, null);
    }

    public RemainderInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemainderInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both counts fall back to 0 when the attribute is absent; title stays null in that case.
        // The TypedArray is recycled right after reading.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RemainderInfoView);
        title = typedArray.getString(R.styleable.RemainderInfoView_remainder_title);
        activated = typedArray.getInt(R.styleable.RemainderInfoView_remainder_activated, 0);
        hint = typedArray.getInt(R.styleable.RemainderInfoView_remainder_hint, 0);
        typedArray.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cached for onDraw; until the first size change both values are 0, so anything drawn
        // before that is placed at the top-left.
        width = w;
        height = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(TITLE_TEXT_COLOR);
        paint.setTextSize(ScreenUtils.dip2px(TITLE_TEXT_SIZE));

        int xPos = width / 2;
        // Baseline that centres a line vertically: ascent is negative, so subtracting half of
        // (descent + ascent) pushes the baseline down by half the glyph height.
        int yPos = (int) (height / 2 - (paint.descent() + paint.ascent()) / 2);
        // Width of one CJK character at title size, used as a spacing unit: the title sits this
        // far above the centre baseline, and the numbers sit the same distance below it.
        float ABigNumberSize = paint.measureText("大");
        canvas.drawText(title, xPos - ABigNumberSize / 2, yPos - ABigNumberSize, paint);
        // Shifts everything drawn after this point down by 5dp, widening the gap between title and
        // numbers.
        canvas.translate(0, ScreenUtils.dip2px(5));
        // reset() also clears the CENTER alignment set in the constructor, so from here each
        // number is drawn with its left edge at the given x.
        paint.reset();
        paint.setColor(ACTIVATED_TEXT_COLOR);
        paint.setTextSize(ScreenUtils.dip2px(NUMBER_TEXT_SIZE));

        // For activated 12 and hint 30 on a 200px view, "12/30" is measured so that its left edge
        // is 100 minus half that width, which centres the whole string.
        float totalNumberSize = paint.measureText(activated + "/" + hint);
        float ANumberSize = paint.measureText("2");
        canvas.drawText(String.valueOf(activated), xPos - totalNumberSize / 2, yPos + ABigNumberSize, paint);
        // Moves right by the digit count times the width of "2" (two digits for 12), so "/30"
        // drawn at the same x starts where "12" ended; this assumes all digits are equally wide.
        canvas.translate(String.valueOf(activated).length() * ANumberSize, 0);
        paint.setColor(HINT_TEXT_COLOR);
        canvas.drawText("/" + hint, xPos - totalNumberSize / 2, yPos + ABigNumberSize, paint);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        invalidate();
    }

    public int getActivated() {
        return activated;
    }

    public void setActivated(int activated) {
        this.activated = activated;
        invalidate();
    }

    public int getHint() {
        return hint;
    }

    public void setHint(int hint) {
        this.hint = hint;
        invalidate();
    }
}
