/*
 * Draws leader lines and indicator text outside the outer ring of a polar (pie) chart, then, when
 * animation is on, covers the chart with a sweeping arc. drawData walks the slices of the first Y
 * data set in order, adding each entry's sweep angle to mStartAngle to find the middle angle of
 * each slice. The "point-to" styles draw one label at an elbow 100px beyond the ring, and the
 * other styles draw a title and description block. Each label box is passed through
 * adjustLabelPosition together with the previous label's box, so an overlapping label is pushed
 * aside and kept inside mAnimaionRecf. All drawing shares mDecoratorPainter, so each draw depends
 * on the color, style, size and align setters called just before it.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.alibaba.dt.AChartsLib.chartData.dataSets.PolarYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.chartData.entries.PolarChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.options.item.PolarIndicatorItem;
import com.alibaba.dt.AChartsLib.utils.TextBoundingRectF;

import java.util.Iterator;
import java.util.List;

/**
 * Decorator that adds indicator labels on top of the slice drawing it inherits from
 * PieDataDecorator, reusing its painter, draw rect, animation rect, start angle and xfermode.
 */
public class PolarLabelDecorator extends PieDataDecorator {

    public PolarLabelDecorator(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void drawData(Canvas canvas) {
        // mStartAngle is reset from the strategy on every draw because the slice loop advances it.
        // Without the reset, the angles would keep growing from one frame to the next.
        mStartAngle = this.mPolarStrategy.getStartAngle();
        List xValues = this.mChart.getChartData().getXVals();
        if (this.mChart.getSelectedIndex() != null) {
            this.mChart.getSelectedIndex().intValue();
        }
        // Centre of the draw rect. For example, left 0 and right 400 give cx 200.
        float cx = (this.mDrawRecf.right - this.mDrawRecf.left) / 2.0f + this.mDrawRecf.left;
        float cy = (this.mDrawRecf.bottom - this.mDrawRecf.top) / 2.0f + this.mDrawRecf.top;
        // Returning here also skips the animation overlay at the end of the method.
        if (this.mChart.getChartConfig().pieIndicatorHide) {
            return;
        }
        Iterator it = this.mChart.getChartData().getYVals().iterator();
        // only the first data set carries indicator labels
        if (it.hasNext()) {
            PolarYDataSet polarYDataSet = (PolarYDataSet) it.next();
            int[] sliceColors = polarYDataSet.getColorArray();
            polarYDataSet.getInnerRatio();
            float outerRatio = polarYDataSet.getOuterRatio();
            // outerRadius is half the width of the rect returned by scaleRectF for the data set's
            // outer ratio. Leader lines start on that radius.
            RectF ur = scaleRectF(this.mDrawRecf, outerRatio);
            float outerRadius = (ur.right - ur.left) / 2.0f;
            // line_Label_Rect holds the final box of the previous label, which is the reference
            // for overlap checks. roundRecf holds the box placed in the current pass.
            RectF line_Label_Rect = null;
            RectF roundRecf = null;
            int colorIndex = 0;
            // Becomes true once the walk reaches the left half of the chart. The overlap chain is
            // then restarted so that left-side labels are not compared with right-side ones.
            boolean isLeftMostLabel = false;
            // j indexes the slices, the indicator items and the x values in parallel.
            int j = 0;
            for (Object yValue : polarYDataSet.getYVals()) {
                // When indicators are absent or hidden, nothing in the body runs, so colorIndex, j
                // and mStartAngle do not advance for that slice.
                if (polarYDataSet.getIndicators() != null && !polarYDataSet.getIndicators().hidden) {
                    Path actionRectPath = new Path();
                    PolarChartEntry entry = (PolarChartEntry) yValue;
                    if (sliceColors != null) {
                        if (colorIndex >= sliceColors.length) {
                            colorIndex %= sliceColors.length;
                        }
                    } else {
                        // With no slice colors, the palette is cycled modulo 7. For example,
                        // colorIndex 9 uses palette entry 2.
                        this.mDecoratorPainter.setColor(this.mChart.getChartPalette().colorArray[colorIndex % 7]);
                    }
                    this.mDecoratorPainter.setStyle(Paint.Style.STROKE);
                    if (polarYDataSet.getIndicators() != null && polarYDataSet.getIndicators().data != null
                            && polarYDataSet.getIndicators().data.size() > 0) {
                        // Drawing stops at the last indicator item, so slices beyond the number of
                        // items get no label.
                        if (j >= polarYDataSet.getIndicators().data.size()) {
                            break;
                        }
                        PolarIndicatorItem indefieldItem = polarYDataSet.getIndicators().data.get(j);
                        boolean displayStartCircle = indefieldItem.displayStartCircle;
                        // middle angle of the slice, in radians
                        double angle = (mStartAngle - 90.0f + entry.getSweepAngle() / 2.0f) * Math.PI / 180.0;
                        // With a start circle, the line starts 20px outside the ring, which leaves
                        // room for the 3px dot drawn there.
                        float startRadius = displayStartCircle ? outerRadius + 20.0f : outerRadius;
                        // Trace: with mStartAngle 0 and a sweep of 0, the angle is -90°, so sin is
                        // -1 and cos is 0, giving x = cx + r and y = cy. Angles therefore run
                        // clockwise from the 3 o'clock position, as Canvas arcs do.
                        float start_x = (float) (cx - Math.sin(angle) * startRadius);
                        float start_y = (float) (cy + Math.cos(angle) * startRadius);
                        // Elbow point 100px beyond the outer radius on the same ray. Both label
                        // layouts are anchored here.
                        float line_Label_end_x_by_far = (float) (cx - Math.sin(angle) * (100.0f + outerRadius));
                        float line_Label_end_y_by_far = (float) (cy + Math.cos(angle) * (100.0f + outerRadius));
                        // The x value's getValue must return a String, or this cast throws.
                        // xValues also needs at least j+1 entries.
                        String label = (String) ((ChartEntry) xValues.get(j)).getValue();
                        if (polarYDataSet.getIndicators() != null) {
                            if (j >= polarYDataSet.getIndicators().data.size()) {
                                break;
                            }
                            String style = polarYDataSet.getIndicators().style;
                            String textColor;
                            String descColor;
                            String title;
                            String desc;
                            float textSize;
                            float descSize;
                            // Switching on a null style throws NullPointerException. Only the two
                            // "around" values fill the title and description fields.
                            switch (style) {
                                case "around":
                                case "point-to|around":
                                    title = indefieldItem.text;
                                    textColor = indefieldItem.textColor;
                                    textSize = indefieldItem.textFontSize;
                                    desc = indefieldItem.desc;
                                    descColor = indefieldItem.descColor;
                                    descSize = indefieldItem.descFontSize;
                                    break;
                                default:
                                    // The default styles replace the x-value label with the item
                                    // text and set the painter size for measuring. The sizes 25
                                    // and 32 are only placeholders, because the "point-to" path
                                    // draws at 42.
                                    label = indefieldItem.text;
                                    this.mDecoratorPainter.setTextSize(indefieldItem.textFontSize);
                                    textColor = null;
                                    descColor = null;
                                    title = null;
                                    desc = null;
                                    descSize = 25.0f;
                                    textSize = 32.0f;
                                    break;
                            }
                            this.mDecoratorPainter.setTextAlign(Paint.Align.RIGHT);
                            // This is a substring test, so "point-to|around" takes this path too.
                            // In that case the label stays the x value and the title and
                            // description filled above are not drawn.
                            if (polarYDataSet.getIndicators().style.contains("point-to")) {
                                float textX;
                                // The text starts 60px further out than the elbow, on the same
                                // side of the centre as the slice point.
                                if (start_x < cx) {
                                    textX = line_Label_end_x_by_far - 60.0f;
                                } else {
                                    textX = line_Label_end_x_by_far + 60.0f;
                                }
                                // the first label on the left half starts a fresh overlap chain
                                if (!isLeftMostLabel && cx - start_x > 0.0f) {
                                    line_Label_Rect = null;
                                    isLeftMostLabel = true;
                                }
                                // The box is measured at the elbow height, left-aligned on the
                                // right half and right-aligned on the left half, so the text grows
                                // away from the chart.
                                roundRecf = TextBoundingRectF.getBoundingRectF(this.mDecoratorPainter, label, textX,
                                        line_Label_end_y_by_far,
                                        line_Label_end_x_by_far > cx ? Paint.Align.LEFT : Paint.Align.RIGHT, 5.0f, 10.0f);
                                // The first label of each chain keeps its measured box. Later
                                // labels move the horizontal segment to the adjusted box's bottom
                                // and move the text to its inner edge.
                                if (line_Label_Rect != null) {
                                    roundRecf = adjustLabelPosition(line_Label_Rect, roundRecf,
                                            line_Label_end_x_by_far > cx ? LabelPosition.RIGHT : LabelPosition.LEFT,
                                            line_Label_end_y_by_far > cy ? LabelPosition.BOTTOM : LabelPosition.TOP, label);
                                    line_Label_end_y_by_far = roundRecf.bottom;
                                    textX = line_Label_end_x_by_far > cx ? roundRecf.left : roundRecf.right;
                                }
                                // Path from the slice point to the elbow, then horizontally to the
                                // text anchor.
                                actionRectPath.moveTo(start_x, start_y);
                                actionRectPath.lineTo(line_Label_end_x_by_far, line_Label_end_y_by_far);
                                actionRectPath.lineTo(textX, line_Label_end_y_by_far);
                                if (displayStartCircle) {
                                    actionRectPath.addCircle(start_x, start_y, 3.0f, Path.Direction.CW);
                                }
                                if (indefieldItem.lineColor != null) {
                                    // Color.parseColor throws IllegalArgumentException for a
                                    // string it cannot parse, and the same applies to every color
                                    // field used below.
                                    this.mDecoratorPainter.setColor(Color.parseColor(indefieldItem.lineColor));
                                }
                                this.mDecoratorPainter.setStrokeWidth(indefieldItem.lineWidth);
                                this.mDecoratorPainter.setStyle(Paint.Style.STROKE);
                                canvas.drawPath(actionRectPath, this.mDecoratorPainter);
                                if (indefieldItem.textColor != null) {
                                    this.mDecoratorPainter.setColor(Color.parseColor(indefieldItem.textColor));
                                }
                                // The text size is fixed at 42 here whatever textFontSize holds.
                                // drawAxisText picks the alignment from which side of cx textX
                                // lies on.
                                drawAxisText(canvas, textX, line_Label_end_y_by_far, cx, cy, label, 42.0f);
                            } else {
                                this.mDecoratorPainter.setTextSize(textSize);
                                // The title is measured at the elbow at its own size, with no
                                // padding.
                                RectF titleRect = TextBoundingRectF.getBoundingRectF(this.mDecoratorPainter, title,
                                        line_Label_end_x_by_far, line_Label_end_y_by_far,
                                        line_Label_end_x_by_far > cx ? Paint.Align.LEFT : Paint.Align.RIGHT, 0.0f, 0.0f);
                                this.mDecoratorPainter.setTextSize(descSize);
                                Paint.FontMetrics roundFontHeight = this.mDecoratorPainter.getFontMetrics();
                                // Full line height at descSize. It places the description one line
                                // below the title, and later one line below the leader.
                                float roundTextHeight = roundFontHeight.bottom - roundFontHeight.top;
                                RectF descRect = TextBoundingRectF.getBoundingRectF(this.mDecoratorPainter, desc,
                                        line_Label_end_x_by_far, line_Label_end_y_by_far + roundTextHeight,
                                        line_Label_end_x_by_far > cx ? Paint.Align.LEFT : Paint.Align.RIGHT, 0.0f, 0.0f);
                                // union of the title and description boxes
                                RectF labelRect;
                                // Both boxes share the anchor x. On the right half they are
                                // left-aligned, so their left edges match and the wider right edge
                                // is kept. On the left half, the right edges match and the
                                // further-left edge is kept.
                                if (start_x > cx) {
                                    labelRect = new RectF(titleRect.left, titleRect.top,
                                            titleRect.right > descRect.right ? titleRect.right : descRect.right,
                                            descRect.bottom);
                                } else {
                                    labelRect = new RectF(titleRect.left < descRect.left ? titleRect.left : descRect.left,
                                            titleRect.top, titleRect.right, descRect.bottom);
                                }
                                if (!isLeftMostLabel && cx - start_x > 0.0f) {
                                    line_Label_Rect = null;
                                    isLeftMostLabel = true;
                                }
                                // This call also runs with no previous box. dx and dy then stay 0,
                                // so only clamping to mAnimaionRecf applies.
                                roundRecf = adjustLabelPosition(line_Label_Rect, labelRect,
                                        line_Label_end_x_by_far > cx ? LabelPosition.RIGHT : LabelPosition.LEFT,
                                        line_Label_end_y_by_far > cy ? LabelPosition.BOTTOM : LabelPosition.TOP, label);
                                // Either branch yields the vertical centre of the box, where the
                                // underline is drawn.
                                float lineY = line_Label_end_y_by_far > cy
                                        ? roundRecf.bottom - roundRecf.height() / 2.0f
                                        : roundRecf.top + roundRecf.height() / 2.0f;
                                float end_x;
                                float end_x2;
                                // The leader reaches the box's inner edge, the one facing the
                                // chart, and then underlines across to the outer edge.
                                if (line_Label_end_x_by_far > cx) {
                                    end_x = roundRecf.left;
                                    end_x2 = roundRecf.right;
                                } else {
                                    end_x = roundRecf.right;
                                    end_x2 = roundRecf.left;
                                }
                                actionRectPath.moveTo(start_x, start_y);
                                actionRectPath.lineTo(end_x, lineY);
                                actionRectPath.lineTo(end_x2, lineY);
                                if (displayStartCircle) {
                                    actionRectPath.addCircle(start_x, start_y, 3.0f, Path.Direction.CW);
                                }
                                // lineColor, when set, overrides textColor for the line. Otherwise
                                // the line takes textColor, or whatever color the painter last
                                // held.
                                if (textColor != null) {
                                    this.mDecoratorPainter.setColor(Color.parseColor(textColor));
                                }
                                if (indefieldItem.lineColor != null) {
                                    this.mDecoratorPainter.setColor(Color.parseColor(indefieldItem.lineColor));
                                }
                                this.mDecoratorPainter.setStrokeWidth(indefieldItem.lineWidth);
                                this.mDecoratorPainter.setStyle(Paint.Style.STROKE);
                                canvas.drawPath(actionRectPath, this.mDecoratorPainter);
                                this.mDecoratorPainter.setStyle(Paint.Style.STROKE);
                                this.mDecoratorPainter.setTextSize(textSize);
                                if (textColor != null) {
                                    this.mDecoratorPainter.setColor(Color.parseColor(textColor));
                                }
                                // The title sits 10px above the underline and the description one
                                // line height below it. Both are anchored at the inner edge.
                                drawAxisText(canvas, end_x, lineY - 10.0f, cx, cy, title, textSize);
                                this.mDecoratorPainter.setTextSize(descSize);
                                if (descColor != null) {
                                    this.mDecoratorPainter.setColor(Color.parseColor(descColor));
                                }
                                drawAxisText(canvas, end_x, lineY + roundTextHeight, cx, cy, desc, descSize);
                            }
                        }
                    }
                    colorIndex++;
                    j++;
                    // The next slice starts where this one ends. The absolute value keeps the
                    // angle non-negative.
                    mStartAngle = Math.abs(mStartAngle + entry.getSweepAngle());
                    // The box just placed becomes the reference for the next label's overlap
                    // check. If this pass placed no box, the earlier one carries over.
                    line_Label_Rect = roundRecf;
                }
            }
        }
        if (this.mChart.getChartConfig().isAnimationOn) {
            // A factor of 1 gives a sweep of 0, which covers nothing. A factor of 0.25 gives -270,
            // a counter-clockwise arc from 12 o'clock that covers three quarters of the animation
            // rect.
            float factor = (this.mChart.getChartAnimator().getAnimationFactor() - 1.0f) * 360.0f;
            this.mDecoratorPainter.setColor(-12236506);
            this.mDecoratorPainter.setStyle(Paint.Style.FILL);
            this.mDecoratorPainter.setXfermode(this.xfermode);
            canvas.drawArc(this.mAnimaionRecf, 270.0f, factor, true, this.mDecoratorPainter);
            // reset clears the xfermode, color and style, so later drawing with this painter
            // starts from defaults.
            this.mDecoratorPainter.reset();
        }
    }

    /**
     * Draws one line of text at the given point. It left-aligns text to the right of cx and
     * right-aligns it otherwise, so the text always extends away from the centre. A null label is
     * drawn as an empty string.
     */
    protected void drawAxisText(Canvas canvas, float start_x, float start_y, float cx, float cy, String label, Float textsize) {
        this.mDecoratorPainter.setTextSize(textsize.floatValue());
        if (start_x - cx > 0.0f) {
            this.mDecoratorPainter.setTextAlign(Paint.Align.LEFT);
        } else {
            this.mDecoratorPainter.setTextAlign(Paint.Align.RIGHT);
        }
        this.mDecoratorPainter.setStyle(Paint.Style.FILL);
        canvas.drawText(label == null ? "" : label, start_x, start_y, this.mDecoratorPainter);
    }

    /**
     * Returns a moved copy of current_label_rect and never changes its inputs. isLeft chooses the
     * branch; a TOP or BOTTOM value there matches no case and returns the copy unchanged. isTop
     * chooses between a sideways and a vertical shift when the label overlaps the previous box.
     */
    protected RectF adjustLabelPosition(RectF line_label_rect, RectF current_label_rect, LabelPosition isLeft, LabelPosition isTop, String label) {
        RectF adjustLabelRect = new RectF(current_label_rect);
        switch (isLeft) {
            case LEFT:
                float dx = 0.0f;
                float dy = 0.0f;
                if (line_label_rect != null) {
                    // Positive dx and dy mean the current box reaches into the previous one both
                    // horizontally and vertically, which counts as an overlap.
                    dx = current_label_rect.right - line_label_rect.left;
                    dy = current_label_rect.bottom - line_label_rect.top;
                }
                if (current_label_rect.left < this.mAnimaionRecf.left) {
                    // Shifts the box right by its overflow past the left bound. For example, left
                    // -15 and right 85 with a bound of 0 become 0 and 100.
                    adjustLabelRect.left = this.mAnimaionRecf.left;
                    adjustLabelRect.right = current_label_rect.right - (current_label_rect.left - this.mAnimaionRecf.left);
                }
                // In the bottom half the box slides left by dx; in the top half it moves up by dy.
                // Both shifts start from the unclamped rect, so they replace the clamp above.
                if (dx > 0.0f && dy > 0.0f) {
                    if (isTop == LabelPosition.BOTTOM) {
                        adjustLabelRect.left = current_label_rect.left - dx;
                        adjustLabelRect.right = current_label_rect.right - dx;
                    } else {
                        adjustLabelRect.top = current_label_rect.top - dy;
                        adjustLabelRect.bottom = current_label_rect.bottom - dy;
                    }
                }
                // If the box is still past the left bound, it is pushed back inside. Any vertical
                // overlap is then resolved by moving up by dy instead.
                if (adjustLabelRect.left < this.mAnimaionRecf.left) {
                    float adsDistance = adjustLabelRect.left - this.mAnimaionRecf.left;
                    adjustLabelRect.right -= adsDistance;
                    adjustLabelRect.left -= adsDistance;
                    if (dy > 0.0f) {
                        adjustLabelRect.top = current_label_rect.top - dy;
                        adjustLabelRect.bottom = current_label_rect.bottom - dy;
                        break;
                    }
                }
                break;
            case RIGHT:
                float dx2 = 0.0f;
                float dy2 = 0.0f;
                if (line_label_rect != null) {
                    // These mirror the left case. The overlap is measured from the previous box's
                    // right and bottom edges against the current box's left and top edges.
                    dx2 = line_label_rect.right - current_label_rect.left;
                    dy2 = line_label_rect.bottom - current_label_rect.top;
                }
                if (current_label_rect.right > this.mAnimaionRecf.right) {
                    adjustLabelRect.left = current_label_rect.left - (current_label_rect.right - this.mAnimaionRecf.right);
                    adjustLabelRect.right = current_label_rect.right - (current_label_rect.right - this.mAnimaionRecf.right);
                }
                // In the top half the box slides right by dx2, starting from the clamped rect. In
                // the bottom half it moves down by dy2.
                if (dx2 > 0.0f && dy2 > 0.0f) {
                    if (isTop == LabelPosition.TOP) {
                        adjustLabelRect.left += dx2;
                        adjustLabelRect.right += dx2;
                    } else {
                        adjustLabelRect.top = current_label_rect.top + dy2;
                        adjustLabelRect.bottom = current_label_rect.bottom + dy2;
                    }
                }
                // Pushes the box back inside the right bound, and moves it down by dy2 if there
                // was a vertical overlap.
                if (adjustLabelRect.right > this.mAnimaionRecf.right) {
                    float exceedDistance = adjustLabelRect.right - this.mAnimaionRecf.right;
                    adjustLabelRect.right -= exceedDistance;
                    adjustLabelRect.left -= exceedDistance;
                    if (dy2 > 0.0f) {
                        adjustLabelRect.top = current_label_rect.top + dy2;
                        adjustLabelRect.bottom = current_label_rect.bottom + dy2;
                        break;
                    }
                }
                break;
        }
        return adjustLabelRect;
    }

    /**
     * Moves cuntRectF vertically so it clears descRectF. LEFT lifts it until its bottom meets
     * descRectF.top, and RIGHT drops it until its top meets descRectF.bottom. For example, a LEFT
     * box with bottom 120 against a top of 100 moves up by 20. Any other position returns an
     * unchanged copy.
     */
    protected RectF adjustLabelPosition2(RectF descRectF, RectF cuntRectF, LabelPosition labelposition) {
        RectF outRect = new RectF(cuntRectF);
        switch (labelposition) {
            case LEFT:
                float d = cuntRectF.bottom - descRectF.top;
                if (d > 0.0f) {
                    outRect.bottom = cuntRectF.bottom - d;
                    outRect.top = cuntRectF.top - d;
                    break;
                }
                break;
            case RIGHT:
                float d2 = descRectF.bottom - cuntRectF.top;
                if (d2 > 0.0f) {
                    outRect.top = cuntRectF.top + d2;
                    outRect.bottom = cuntRectF.bottom + d2;
                    break;
                }
                break;
        }
        return outRect;
    }

    /**
     * One enum serves both as the horizontal side argument (LEFT or RIGHT) and as the vertical
     * half argument (TOP or BOTTOM) of adjustLabelPosition.
     */
    public enum LabelPosition {
        LEFT("left", 0),
        RIGHT("right", 1),
        TOP("top", 2),
        BOTTOM("bottom", 3);

        private int index;
        private String name;

        private LabelPosition(String name, int index) {
            this.name = name;
            this.index = index;
        }
    }
}
