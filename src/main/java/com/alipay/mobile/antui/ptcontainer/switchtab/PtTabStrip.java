/*
 * Measures a row of tab views and paints the selection indicator, the dividers between tabs and an
 * optional bottom line. LinearLayout first measures the tabs at their natural widths. measureRange
 * then stretches them to fill the strip, and onMeasure records in overflow whether they fit.
 * Callers push pager state through onViewPagerChanged and setDragging, and per-tab sizes through
 * addTabInfo. drawIndicator reads all of this to place and colour the indicator, moving it toward
 * the next tab while a page scrolls. Styling comes from a TabPropertiesProducer.
 */
package com.alipay.mobile.antui.ptcontainer.switchtab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.util.Pair;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alipay.mobile.antui.utils.AuiLogger;

import java.util.ArrayList;
import java.util.List;

final class PtTabStrip extends LinearLayout {

    /**
     * Index of the tab the indicator starts from; while paging it is the left-hand page. If the
     * strip has children it must be a valid child index, since drawing looks it up with getChildAt
     * and in tabInfos.
     */
    private int            selectedPosition;
    private float          positionOffset;

    private RectF indicatorRect = new RectF();
    private boolean dragging, pagerScrolling;
    private boolean equalWidth;
    private boolean ready;

    /**
     * Starts true and is rewritten after each measure pass as the inverse of measureRange's
     * result, so true means the natural widths did not fit.
     */
    boolean overflow = true;
    /**
     * One entry per tab in child order: first is the indicator width used when the width setting
     * is -2, second is the title height. Drawing indexes it by child position, so it needs at
     * least as many entries as there are children.
     */
    private List<Pair<Float, Integer>> tabInfos = new ArrayList<>();
    private PtSwitchTabLayout.TabPropertiesProducer tabProperties;

    PtTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A LinearLayout skips onDraw unless this flag is cleared, and onDraw paints the indicator
        // when getDrawAfterTab is true.
        setWillNotDraw(false);
        tabProperties = new DefaultTabPropertiesProducer(context);
        ready = false;
    }

    /**
     * Fits the children in [start, end) into maxWidth and returns false when they cannot fit. In
     * equal-width mode each child is forced to maxWidth / count and the result is always true.
     * Otherwise, if the total fits and the widest times the count also fits, each child gets an
     * equal share. If not, the widest keeps its width and each side is fitted into the space
     * beside it, failing only when both sides fail. An empty range or zero width changes nothing.
     */
    private boolean measureRange(int start, int end, int maxWidth) {
        if (equalWidth) {
            if (start < end && maxWidth > 0) {
                int averageW = maxWidth / (end - start);
                for (int i = start; i < end; i++) {
                    View o = getChildAt(i);
                    ViewGroup.LayoutParams blp = o.getLayoutParams();
                    if (blp == null) {
                        blp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                    int widthSpec = 0;
                    blp.width = averageW;
                    widthSpec = MeasureSpec.makeMeasureSpec(averageW, MeasureSpec.EXACTLY);
                    o.measure(widthSpec, o.getMeasuredHeightAndState());
                }
            }
            return true;
        }
        if (start < end && maxWidth > 0) {
            int width = 0;
            int position = -1;
            int maxViewWidth = 0;
            int subWidth = 0;
            for (int i = start; i < end; i++) {
                View child = getChildAt(i);
                int measuredWidth = child.getMeasuredWidth();
                width += measuredWidth;
                if (maxViewWidth < measuredWidth) {
                    // Running total minus this child is the width of the children before it, which
                    // becomes the left side's budget if this child stays the widest.
                    subWidth = width - measuredWidth;
                    position = i;
                    maxViewWidth = measuredWidth;
                }
            }
            if (width > maxWidth) {
                return false;
            }
            int count = end - start;
            // Example: widths 50, 60 and 70 in 300 px total 180, and 70 × 3 = 210 fits, so each
            // tab becomes 100 px wide.
            if (maxViewWidth * count <= maxWidth) {
                int averageW = maxWidth / count;
                for (int i = start; i < end; i++) {
                    View o = getChildAt(i);
                    ViewGroup.LayoutParams blp = o.getLayoutParams();
                    if (blp == null) {
                        blp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                    int widthSpec = 0;
                    blp.width = averageW;
                    widthSpec = MeasureSpec.makeMeasureSpec(averageW, MeasureSpec.EXACTLY);
                    o.measure(widthSpec, o.getMeasuredHeightAndState());
                }
            } else {
                // Example: widths 40, 200 and 30 in 300 px fit in total, but 200 × 3 does not. The
                // 200 px tab stays; the left range gets 40 px and keeps 40; the right range gets
                // 300 − 40 − 200 = 60 px, and its tab grows from 30 to 60.
                boolean left = measureRange(start, position, subWidth);
                boolean right = measureRange(position + 1, end, maxWidth - subWidth - maxViewWidth);
                if (!left && !right) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call comes first so every child has a natural measured width for measureRange
        // to read.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        boolean re = measureRange(0, getChildCount(), MeasureSpec.getSize(widthMeasureSpec));
        Log.d("[AU]PtTabStrip", "The child count is " + getChildCount() +
                ", widthSpec=" + MeasureSpec.getSize(widthMeasureSpec) + ", " + MeasureSpec.getMode(widthMeasureSpec) +
                ", heightSpec=" + MeasureSpec.getSize(heightMeasureSpec) + ", " + MeasureSpec.getMode(heightMeasureSpec) +
                ", " + re);
        overflow = !re;
    }

    public final void setEqualWidth(boolean equalWidth) {
        this.equalWidth = equalWidth;
    }

    /**
     * Mixes channel by channel, weighting color1 by ratio; alpha is dropped, so the result is
     * opaque. Example: red channels 200 and 0 at ratio 0.25 give 50.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    final void addTabInfo(Float width, Integer titleHeight) {
        tabInfos.add(new Pair(width, titleHeight));
    }

    final void setTabProperties(PtSwitchTabLayout.TabPropertiesProducer tabProperties) {
        this.tabProperties = tabProperties;
        invalidate();
    }

    /**
     * Stores the left-hand page and the fraction scrolled toward the next one; any fraction above
     * zero makes drawIndicator draw a transition.
     */
    final void onViewPagerChanged(boolean pagerScrolling, int position, float positionOffset) {
        this.pagerScrolling = pagerScrolling;
        selectedPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
        AuiLogger.debug("[AU]PtTabStrip", "onViewPagerChanged: " + position + ", " + positionOffset);
    }

    /**
     * Does not invalidate, so the change shows on the next draw triggered elsewhere.
     */
    final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    final boolean isReady() {
        return ready;
    }

    final void setDragging(boolean dragging) {
        this.dragging = dragging;
        invalidate();
    }

    /**
     * The framework runs onDraw before drawing children, so with getDrawAfterTab true the tabs
     * paint over the indicator.
     */
    @Override
    protected final void onDraw(Canvas canvas) {
        if (tabProperties.getDrawAfterTab()) {
            drawIndicator(canvas);
        }
    }

    /**
     * Painting after super.dispatchDraw puts the indicator on top of the tabs; this method and
     * onDraw test the same flag.
     */
    @Override
    protected final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!tabProperties.getDrawAfterTab()) {
            drawIndicator(canvas);
        }
    }

    private void drawIndicator(Canvas canvas) {
        int top = getWidth();
        int height = getHeight();
        int childCount = getChildCount();
        int indicatorWidth = tabProperties.getIndicatorWidth(selectedPosition);
        boolean noPaddingWhenIndicatorWrapTitle = tabProperties.getIndicatorWithoutPadding();
        boolean isRTL = TabViewUtils.isLayoutRtl(this);

        if (tabProperties.getBottomLineThickness() > 0) {
            drawBottomLine(canvas, top, height);
        }
        if (childCount > 0) {
            View selectedTitle = getChildAt(selectedPosition);
            int left;
            int right;
            // update indicator position; -2 means the indicator wraps the title
            if (indicatorWidth == -2) {
                left = TabViewUtils.getStart(selectedTitle);
                right = TabViewUtils.getEnd(selectedTitle);
            } else {
                left = TabViewUtils.getIndicatorStart(selectedTitle, noPaddingWhenIndicatorWrapTitle);
                right = TabViewUtils.getIndicatorEnd(selectedTitle, noPaddingWhenIndicatorWrapTitle);
            }

            int margin = 0;
            if (indicatorWidth == -1
                    || indicatorWidth == 0) {
                // No Margin
            } else if (indicatorWidth > 0) {
                // Centres a fixed-width indicator: a title spanning 100 to 260 with width 40 gives
                // margin 60 and bounds 160 to 200. A narrower title clamps margin to 0, so the
                // indicator takes the title's width.
                margin = (right - left - indicatorWidth) >> 1;
                if (margin < 0) {
                    margin = 0;
                }
            } else if (indicatorWidth == -2) {
                // Recentres on the title using the width from addTabInfo: bounds 100 and 260 with
                // a stored width of 50 give 155 to 205.
                float center = (left + right) >> 1;
                float offSet = tabInfos.get(selectedPosition).first;
                left = (int) (center - offSet / 2f);
                right = (int) (center + offSet / 2f);
            }
            left += margin;
            right -= margin;

            if (isRTL) {
                int t = right;
                right = left;
                left = t;
            }

            int indicatorColor = tabProperties.getIndicatorColor(selectedPosition);
            float indicatorThickness = tabProperties.getIndicatorThickness();

            // Draw the selection bar
            AuiLogger.debug("[AU]PtTabStrip", "onDraw: selectedPosition=" + selectedPosition);
            // A transition is drawn only partway into a scroll and never from the last tab, which
            // has no next child.
            if (positionOffset > 0f && selectedPosition < getChildCount() - 1) {
                int color1 = indicatorColor;
                int color2 = tabProperties.getIndicatorColor(selectedPosition + 1);
                if (color1 != color2) {
                    // Arguments are reversed so the next tab's colour gets weight positionOffset.
                    indicatorColor = blendColors(color2, color1, positionOffset);
                }

                // Draw the selection partway between the tabs
                float offset = positionOffset;
                View nextTitle = getChildAt(selectedPosition + 1);
                int left1, right1;
                if (indicatorWidth == -2) {
                    left1 = TabViewUtils.getStart(nextTitle);
                    right1 = TabViewUtils.getEnd(nextTitle);
                } else {
                    left1 = TabViewUtils.getIndicatorStart(nextTitle, noPaddingWhenIndicatorWrapTitle);
                    right1 = TabViewUtils.getIndicatorEnd(nextTitle, noPaddingWhenIndicatorWrapTitle);
                }
                margin = 0;
                if (indicatorWidth == -1
                        || indicatorWidth == 0) {
                    // No Margin
                } else if (indicatorWidth > 0) {
                    margin = (right1 - left1 - indicatorWidth) >> 1;
                    if (margin < 0) {
                        margin = 0;
                    }
                } else if (indicatorWidth == -2) {
                    float center = (left1 + right1) >> 1;
                    float offSet = tabInfos.get(selectedPosition + 1).first;
                    left1 = (int) (center - offSet / 2f);
                    right1 = (int) (center + offSet / 2f);
                }
                left1 += margin;
                right1 -= margin;
                float nextLeft, nextRight;
                // When the pager settles without a drag in a left-to-right layout, only the right
                // edge is interpolated and the indicator takes the next tab's width at once.
                // Example: right 200, next bounds 360 to 400 and offset 0.5 give right 300 and
                // left 260.
                if (!dragging && pagerScrolling) {
                    if (!isRTL) {
                        // the right edge moves and the indicator keeps the next title's width
                        nextRight = right + (right1 - right) * offset * 1f;
                        nextLeft = (int) nextRight - (right1 - left1);
                    } else {
                        nextLeft = (right1) * offset + left * (1f - offset);
                        nextRight = (left1) * offset + right * (1f - offset);
                    }
                } else {
                    if (!isRTL) {
                        // Both edges move linearly: left 100 and next left 300 at offset 0.25 give
                        // 150.
                        nextLeft = (left1) * offset + left * (1f - offset);
                        nextRight = (right1) * offset + right * (1f - offset);
                    } else {
                        nextLeft = (right1) * offset + left * (1f - offset);
                        nextRight = (left1) * offset + right * (1f - offset);
                    }
                }
                left = (int) nextLeft;
                right = (int) nextRight;
                indicatorThickness *= 1f;
            }

            int maxTitleHeight = 0;
            for (int i = 0; i < childCount; i++) {
                int titleHeight = tabInfos.get(i).second;
                if (titleHeight > maxTitleHeight) {
                    maxTitleHeight = titleHeight;
                }
            }
            drawIndicatorLine(canvas, left, right, height, indicatorThickness, indicatorColor, getTop(), getBottom(), maxTitleHeight);
        }
        drawDividers(canvas, height, childCount);
    }

    /**
     * Draws a vertical line after each tab except the last, at the tab's end plus its end margin
     * (minus in right-to-left), coloured per index.
     */
    private void drawDividers(Canvas canvas, int height, int childCount) {
        if (tabProperties.getDividerHeight() <= 0) {
            return;
        }
        // The height setting is a fraction of the strip height clamped to [0, 1]; 0.5 on a 48 px
        // strip gives a line from 12 to 36.
        int dividerHeight = (int) (Math.min(Math.max(0f, tabProperties.getDividerHeight()), 1f) * height);
        int top = (height - dividerHeight) >> 1;
        int bottom = top + dividerHeight;
        boolean isRTL = TabViewUtils.isLayoutRtl(this);
        Paint dividerPaint = tabProperties.getDividerPaint();

        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            int x = TabViewUtils.getEnd(child);
            int interval = TabViewUtils.getEndMargin(child);
            if (isRTL) {
                x -= interval;
            } else {
                x += interval;
            }
            dividerPaint.setColor(tabProperties.getDividerColor(i));
            canvas.drawLine(x, top, x, bottom, dividerPaint);
        }
    }

    /**
     * Picks the indicator's vertical band from the gravity setting and paints it between left and
     * right, rounded when a corner radius is set. Nothing is drawn when the configured thickness
     * is not positive or the selected tab's width setting is 0.
     */
    private void drawIndicatorLine(Canvas canvas, int left, int right, int viewHeight, float indicatorThickness, int indicatorColor, int stripTop, int stripBottom, int titleHeight) {
        int selectedBarHeight = tabProperties.getIndicatorThickness();
        int indicatorWidth = tabProperties.getIndicatorWidth(selectedPosition);

        float indicatorCornerRadius = tabProperties.getIndicatorCornerRadius();
        int indicatorGravity = tabProperties.getIndicatorGravity();
        float indicatorTop;
        float indicatorBottom;
        if (selectedBarHeight > 0 && indicatorWidth != 0) {
            switch (indicatorGravity) {
                case 1: // top
                    indicatorTop = (selectedBarHeight >> 1);
                    indicatorBottom = indicatorTop + indicatorThickness / 2f;
                    indicatorTop -= indicatorThickness / 2f;
                    break;

                case 2: // center
                    indicatorTop = (viewHeight >> 1);
                    indicatorBottom = indicatorTop + indicatorThickness / 2f;
                    indicatorTop -= indicatorThickness / 2f;
                    break;

                default: // below the title
                    // Used for any gravity other than 0, 1 or 2, despite sitting before case 0.
                    // The band starts below the strip's midpoint by half the tallest title plus
                    // the configured distance, and extends down by the full thickness.
                    indicatorTop = ((stripTop + stripBottom) >> 1) + (titleHeight >> 1)
                            + tabProperties.getIndicatorBelowTitleTextDistance();
                    indicatorBottom = indicatorTop + indicatorThickness;
                    break;

                case 0: // bottom
                    indicatorBottom = viewHeight - (selectedBarHeight >> 1);
                    indicatorTop = indicatorBottom - indicatorThickness / 2f;
                    indicatorBottom = indicatorBottom + indicatorThickness / 2f;
                    break;
            }
            indicatorRect.set(left, indicatorTop, right, indicatorBottom);
            Paint indicatorPaint = tabProperties.getIndicatorPaint();
            indicatorPaint.setColor(indicatorColor);
            if (indicatorCornerRadius > 0) {
                canvas.drawRoundRect(indicatorRect, indicatorCornerRadius,
                        indicatorCornerRadius, indicatorPaint);
            } else {
                canvas.drawRect(indicatorRect, indicatorPaint);
            }
        }
    }

    /**
     * Fills a band of the configured thickness along the bottom edge, across the given width.
     */
    private void drawBottomLine(Canvas canvas, int width, int height) {
        Paint bottomLinePaint = tabProperties.getBottomLinePaint();
        int bottomLineHeight = tabProperties.getBottomLineThickness();
        int bottomLineColor = tabProperties.getBottomLineColor();
        bottomLinePaint.setColor(bottomLineColor);
        canvas.drawRect(new Rect(0, height - bottomLineHeight, width, height), bottomLinePaint);
    }

    private static final class DefaultTabPropertiesProducer extends PtSwitchTabLayout.TabPropertiesProducer {

        public DefaultTabPropertiesProducer(Context context) {
            super(context);
        }
    }
}
