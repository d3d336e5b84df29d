/*
 * Maps chart values to pixel coordinates and back by building an Android Matrix in
 * mTransformMatrix. The steps are: shift by the data minimum, scale the range onto the drawable
 * area with Y flipped, move down by the content height, apply the chart's own scale and translate
 * matrix, then shift by the left and bottom blocks. Each public conversion builds the matrix,
 * applies it to a Path or point array, then resets it, so the matrix is identity between
 * conversions. The calculate methods only post-multiply, so calling one on a matrix that was not
 * reset stacks onto what is already there. Other helpers rotate paths by 90 degrees for
 * orientation changes and interleave x and y values into one array.
 */
package com.alibaba.dt.AChartsLib.utils;

import android.graphics.Matrix;
import android.graphics.Path;

import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;

import java.util.List;

/*
 * 坐标点转换工具类，将值坐标点转换为实际像素坐标点，考虑了数值坐标系和Android系统坐标系Y轴方向不一致问题。
 * */
public class TransformUtil {
    public static final String TAG = "TransformUtil";

    /**
     * Shared working matrix. Every calculate step is post-concatenated onto it, so it must hold
     * identity when a calculation begins.
     */
    private Matrix mTransformMatrix = new Matrix();
    private Chart mChart = null;

    public TransformUtil(Chart chart) {
        mChart = chart;
    }

    // 计算变换矩阵
    public void calculateTransMatrix() {
        // With no chart data the matrix is left as it is, so a following transform applies
        // whatever it already holds (identity after a reset).
        ChartData data = mChart.getChartData();
        if (data == null) {
            return;
        }
        float minX = (float) data.getMinX();
        float maxX = (float) data.getMaxX();
        float minY = (float) data.getMinY();
        float maxY = (float) data.getMaxY();
        float leftBlock = mChart.getViewportHandler().getBlockStartLeft();
        float bottomBlock = mChart.getViewportHandler().getBlockStartBottom();
        float rightBlock = mChart.getViewportHandler().getBlockStartRight();
        float topBlock = mChart.getViewportHandler().getBlockStartTop();
        // The drawable area is the content size minus the blocks reserved on the left, right, top
        // and bottom.
        float validWidth = mChart.getContentWidth() - rightBlock - leftBlock;
        float validHeight = mChart.getContentHeight() - bottomBlock - topBlock;
        mTransformMatrix.postTranslate(-minX, -minY);
        // If max equals min, a range of 1 is used so the scale stays finite.
        float rangeX = (maxX - minX) == 0 ? 1 : (maxX - minX);
        float rangeY = (maxY - minY) == 0 ? 1 : (maxY - minY);
        // Trace with an identity chart matrix. For x: 0..10 on validWidth 200 with leftBlock 20
        // maps x=5 to 5*20+20=120. For y: 0..100 with contentHeight 400, topBlock 30 and
        // bottomBlock 50 gives validHeight 320, so y=50 becomes -160, then 240, then 190; y=0
        // lands at 350 and y=100 at 30.
        mTransformMatrix.postScale(validWidth / rangeX, -(validHeight / rangeY));// Y取反
        mTransformMatrix.postTranslate(0, mChart.getContentHeight());// 修正Y坐标
        // -1 matches none of the POSITION constants, so the whole chart matrix is concatenated.
        effectTransAndScale(-1);
        // 修正X坐标，使内容不占据左侧block
        mTransformMatrix.postTranslate(leftBlock, -bottomBlock);
    }


    // 计算变换矩阵
    public void calculateTransMatrixForAxis(int position) {
        // Same pipeline as calculateTransMatrix, but the data range is used as is and only the
        // part of the chart matrix for the given axis position is applied.
        ChartData data = mChart.getChartData();
        if (data == null) {
            return;
        }
        float minX = (float) data.getMinX();
        float maxX = (float) data.getMaxX();
        float minY = (float) data.getMinY();
        float maxY = (float) data.getMaxY();
        float leftBlock = mChart.getViewportHandler().getBlockStartLeft();
        float bottomBlock = mChart.getViewportHandler().getBlockStartBottom();
        float rightBlock = mChart.getViewportHandler().getBlockStartRight();
        float topBlock = mChart.getViewportHandler().getBlockStartTop();
        float validWidth = mChart.getContentWidth() - rightBlock - leftBlock;
        float validHeight = mChart.getContentHeight() - bottomBlock - topBlock;
        mTransformMatrix.postTranslate(-minX, -minY);
        mTransformMatrix.postScale(validWidth / (maxX - minX), -(validHeight / (maxY - minY)));// Y取反
        mTransformMatrix.postTranslate(0, mChart.getContentHeight());// 修正Y坐标
        // For a top or bottom axis only the horizontal zoom and pan are applied, so the axis
        // follows the content sideways while staying fixed vertically; left and right axes work
        // the other way round.
        effectTransAndScale(position);
        // 修正X坐标，使内容不占据左侧block
        mTransformMatrix.postTranslate(leftBlock, -bottomBlock);
    }

    /**
     * Wraps the value-to-pixel transform in the given orientation matrix. Points are first mapped
     * by its inverse, then by the data pipeline, then by matrix itself, and the result is applied
     * to path before the working matrix is reset.
     */
    public void calculateHorizontalMatrix(Path path, Matrix matrix) {
        Matrix revertMatrix = new Matrix();
        // When matrix cannot be inverted, Matrix.invert returns false and leaves revertMatrix as
        // the identity it was created with.
        matrix.invert(revertMatrix);
        mTransformMatrix.postConcat(revertMatrix);
        // 先取消横竖屏对变换矩阵的影响。
        calculateTransMatrix();
        mTransformMatrix.postConcat(matrix); //在原来的路径转换上，再横竖屏变换。
        path.transform(mTransformMatrix);
        mTransformMatrix.reset();
    }

    // 计算变换矩阵
    public void calculateTransMatrixWithMinAndMax(float min_x, float max_x, float min_y, float max_y, int position) {
        // Same pipeline, but with caller-supplied bounds instead of the chart data's, so no data
        // is needed. position selects which part of the chart matrix applies, as in
        // effectTransAndScale.
        float leftBlock = mChart.getViewportHandler().getBlockStartLeft();
        float bottomBlock = mChart.getViewportHandler().getBlockStartBottom();
        float rightBlock = mChart.getViewportHandler().getBlockStartRight();
        float topBlock = mChart.getViewportHandler().getBlockStartTop();
        float validWidth = mChart.getContentWidth() - rightBlock - leftBlock;
        float validHeight = mChart.getContentHeight() - bottomBlock - topBlock;
        mTransformMatrix.postTranslate(-min_x, -min_y);
        mTransformMatrix.postScale(validWidth / (max_x - min_x), -(validHeight / (max_y - min_y)));// Y取反
        mTransformMatrix.postTranslate(0, mChart.getContentHeight());// 修正Y坐标
        effectTransAndScale(position);
        mTransformMatrix.postTranslate(leftBlock, -bottomBlock);
    }

    /**
     * Builds the same matrix as calculateTransMatrixWithMinAndMax with position -1.
     */
    public void calculateTransMatrixWidthOrientationChange(float min_x, float max_x, float min_y, float max_y) {
        float leftBlock = mChart.getViewportHandler().getBlockStartLeft();
        float bottomBlock = mChart.getViewportHandler().getBlockStartBottom();
        float rightBlock = mChart.getViewportHandler().getBlockStartRight();
        float topBlock = mChart.getViewportHandler().getBlockStartTop();
        float validWidth = mChart.getContentWidth() - rightBlock - leftBlock;
        float validHeight = mChart.getContentHeight() - bottomBlock - topBlock;
        mTransformMatrix.postTranslate(-min_x, -min_y);
        mTransformMatrix.postScale(validWidth / (max_x - min_x), -(validHeight / (max_y - min_y)));// Y取反
        mTransformMatrix.postTranslate(0, mChart.getContentHeight());// 修正Y坐标
        effectTransAndScale(-1);
        // 修正X坐标，使内容不占据左侧block
        mTransformMatrix.postTranslate(leftBlock, -bottomBlock);
    }

    // 转换像素点
    public void transValueToPx(Path path) {
        calculateTransMatrix();
        path.transform(mTransformMatrix);
        // The reset is required because the calculate methods post-multiply; without it the next
        // conversion would stack its transform on top of this one.
        mTransformMatrix.reset();
    }

    public void transValueToPxWithPosition(Path path, int position) {
        calculateTransMatrixForAxis(position);
        path.transform(mTransformMatrix);
        mTransformMatrix.reset();
    }

    /**
     * xypoints holds interleaved x,y pairs, as built by xyArray2xyJoinArray, and is overwritten in
     * place.
     */
    public void pointValueToPx(float[] xypoints) {
        calculateTransMatrix();
        mTransformMatrix.mapPoints(xypoints);
        mTransformMatrix.reset();
    }

    public void transValueToPxWithOrientationChanged(Path path, float min_x, float max_x, float min_y, float max_y) {
        calculateTransMatrixWidthOrientationChange(min_x, max_x, min_y, max_y);
        path.transform(mTransformMatrix);
        mTransformMatrix.reset();
    }


    // 转换像素点
    public void transValueToPx(Path path, float min_x, float max_x, float min_y, float max_y) {
        calculateTransMatrixWithMinAndMax(min_x, max_x, min_y, max_y, -1);
        path.transform(mTransformMatrix);
        mTransformMatrix.reset();
    }

    public void pointValuesToPixel(float[] xypoints, float min_x, float max_x, float min_y, float max_y) {
        calculateTransMatrixWithMinAndMax(min_x, max_x, min_y, max_y, -1);
        mTransformMatrix.mapPoints(xypoints);
        mTransformMatrix.reset();
    }

    public void pointValuesToPixelForAxis(float[] xypoints, float min_x, float max_x, float min_y, float max_y, int position) {
        calculateTransMatrixWithMinAndMax(min_x, max_x, min_y, max_y, position);
        mTransformMatrix.mapPoints(xypoints);
        mTransformMatrix.reset();
    }

    public void pointValuesToPixel(float[] xypoints) {
        calculateTransMatrix();
        mTransformMatrix.mapPoints(xypoints);
        mTransformMatrix.reset();
    }

    // 转换数值轴
    public void pixelToValues(float[] xypoints) {
        // The forward matrix is inverted so pixels map back to values; with the earlier trace,
        // pixel x=120 gives value 5.
        calculateTransMatrix();
        Matrix backV = new Matrix();
        mTransformMatrix.invert(backV);
        backV.mapPoints(xypoints);
        mTransformMatrix.reset();
    }

    public void pixelToValuesWithMinAndMax(float[] xypoints, float min_x, float max_x, float min_y, float max_y) {
        calculateTransMatrixWithMinAndMax(min_x, max_x, min_y, max_y, -1);
        Matrix backV = new Matrix();
        mTransformMatrix.invert(backV);
        backV.mapPoints(xypoints);
        mTransformMatrix.reset();
    }

    /**
     * Rotating 90 degrees about the origin sends (x, y) to (-y, x), and the -1 X scale then gives
     * (y, x). The net effect swaps the axes, so (3, 5) becomes (5, 3).
     */
    public void orientionChange(Path path) {
        Matrix orientationMatrix = new Matrix();
        orientationMatrix.postRotate(90);
        orientationMatrix.postScale(-1, 1);
        path.transform(orientationMatrix);
    }

    public void orientionChangeAndScale(Path path) {
        ViewportHandler handler = mChart.getViewportHandler();
        float validWidth = mChart.getContentWidth() - handler.getBlockStartRight() - handler.getBlockStartLeft();
        float validHeight = mChart.getContentHeight() - handler.getBlockStartBottom() - handler.getBlockStartTop();

        // These simplify to leftBlock + validWidth/2 and topBlock + validHeight/2, the centre of
        // the drawable area.
        float xoffset = mChart.getContentWidth() - validWidth / 2.0f - handler.getBlockStartRight();
        float yoffset = mChart.getContentHeight() - validHeight / 2.0f - handler.getBlockStartBottom();
        //图形中间点，在坐标轴的x y坐标值
        //容器视图的中间点
        Matrix orientationMatrix = new Matrix();
        orientationMatrix.preRotate(90f, xoffset, yoffset);
        // Rotating about the centre turns a validWidth×validHeight area into
        // validHeight×validWidth. Scaling X by w/h and Y by h/w about the same centre restores the
        // original extent: 400×200 rotates to 200×400 and scales back to 400×200.
        orientationMatrix.postScale(validWidth / validHeight, validHeight / validWidth, xoffset, yoffset);
        path.transform(orientationMatrix);
    }

    public void pointOrientionChangeAndScale(float[] xypoints) {
        ViewportHandler handler = mChart.getViewportHandler();
        float validWidth = mChart.getContentWidth() - handler.getBlockStartRight() - handler.getBlockStartLeft();
        float validHeight = mChart.getContentHeight() - handler.getBlockStartBottom() - handler.getBlockStartTop();

        float xoffset = mChart.getContentWidth() - validWidth / 2.0f - handler.getBlockStartRight();
        float yoffset = mChart.getContentHeight() - validHeight / 2.0f - handler.getBlockStartBottom();
        //图形中间点，在坐标轴的x y坐标值
        //容器视图的中间点
        Matrix orientationMatrix = new Matrix();
        orientationMatrix.preRotate(90f, xoffset, yoffset);
        orientationMatrix.postScale(validWidth / validHeight, validHeight / validWidth, xoffset, yoffset);
        // Same rotation and scale as orientionChangeAndScale, applied in place to interleaved x,y
        // pairs.
        orientationMatrix.mapPoints(xypoints);
    }

    /**
     * Interleaves xArray[i] and the value of yArray[i] as [x0, y0, x1, y1, ...]. Returns null if
     * either list is null or empty.
     */
    public float[] xyArray2xyJoinArray(List<Double> xArray, List<ChartEntry<Double>> yArray) {
        if (xArray == null || xArray.size() == 0 || yArray == null || yArray.size() == 0) {
            return null;
        }
        // The array is sized from xArray, while the loop stops at the shorter list, so when yArray
        // is shorter the trailing slots keep their default 0.
        float[] result = new float[xArray.size() * 2];

        int pointLength = xArray.size();

        int pointIndex = 0;

        for (int i = 0; i < xArray.size(); i++) {
            if (i >= pointLength) {
                break;
            }
            if (i >= yArray.size()) {
                break;
            }
            result[pointIndex] = xArray.get(i).floatValue();
            pointIndex++;

            if (yArray == null) {
                result[pointIndex] = -1;
            } else {
                ChartEntry<Double> xyValue = yArray.get(i);
                result[pointIndex] = xyValue.getValue().floatValue();
            }
            pointIndex++;
        }
        return result;
    }

    /**
     * Reads the chart's scale and translate matrix through Android's 3×3 value layout: index 0 is
     * X scale, 2 is X translation, 4 is Y scale and 5 is Y translation. Top and bottom positions
     * take only the X part, left and right only the Y part. Any other value, such as -1,
     * concatenates the whole matrix.
     */
    public void effectTransAndScale(int position) {
        Matrix transAndScaleMatrix = mChart.getScaleAndTransMatrix();
        float[] values = new float[9];
        transAndScaleMatrix.getValues(values);
        if (position == POSITION_TOP || position == POSITION_BOTTOM) {
            mTransformMatrix.postScale(values[0], 1);
            mTransformMatrix.postTranslate(values[2], 0);
        } else if (position == POSITION_LEFT || position == POSITION_RIGHT) {
            mTransformMatrix.postScale(1, values[4]);
            mTransformMatrix.postTranslate(0, values[5]);
        } else {
            mTransformMatrix.postConcat(transAndScaleMatrix);
        }
    }

    /**
     * Axis positions understood by effectTransAndScale; any other int means the full chart matrix
     * is applied.
     */
    public static final int POSITION_TOP = 1;
    public static final int POSITION_BOTTOM = 2;
    public static final int POSITION_LEFT = 3;
    public static final int POSITION_RIGHT = 4;
}
