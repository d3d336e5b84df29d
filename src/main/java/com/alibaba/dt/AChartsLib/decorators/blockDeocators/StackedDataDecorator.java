/*
 * Draws stacked bars, where each x position gets one segment per y data set and each segment
 * starts where the previous one ended. drawBars picks between two paths. With no sub-charts,
 * drawSingleBar draws mChartData directly. Otherwise drawMutiBars places each BarChartData side by
 * side inside one group, with a shared bar width and a per-series offset, and calls
 * drawSingleBarNew for each. Both paths share mDecoratorPainter, reset it once per x value, and
 * give each segment either a linear gradient or a flat colour before drawing. When the direction
 * is HORIZONTAL, the path is rotated after the pixel conversion.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.alibaba.dt.AChartsLib.chartData.BarChartData;
import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.StackedBarChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.RectAxisChartDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.chartStrategys.BarChartStrategy;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.utils.MathUtil;
import com.alibaba.dt.AChartsLib.utils.ViewportHandler;

import java.util.List;

public class StackedDataDecorator extends BarDataDecorator {

  public StackedDataDecorator(Chart mChart) {
    super(mChart);
  }


  @Override
  protected void init() {
    // The base init runs first, so the touch flag, paint settings and default direction set below
    // override anything it sets.
    super.init();
    this.isResponse2Touch = true;
    this.mDecoratorPainter.setAntiAlias(true);
    this.mDecoratorPainter.setStyle(Paint.Style.FILL_AND_STROKE);
    this.mBarChartType = BarChartStrategy.BarChartDirection.HORIZONTAL;
  }


  /**
   * 绘制每个柱形图
   *
   * @param canvas
   * @param direction
   */
  @Override
  protected void drawBars(Canvas canvas, BarChartStrategy.BarChartDirection direction) {
    // An empty data array means the stack lives in mChartData itself, so it is drawn with no
    // offset and with the default one-third bar width.
    if (((StackedBarChartData) mChartData).getDataArray().size() == 0) {
      //单维度
      drawSingleBar(mChartData, canvas, direction, null, 0f);
    } else {
      //多维度
      drawMutiBars(canvas, direction);
    }
  }

  /**
   * Builds each segment in data units and then maps the whole path to pixels. Values 3 and 5 at
   * one x give a first segment from 3 down to 0 and a second from 8 down to 3.
   */
  private void drawSingleBar(ChartData chartData, Canvas canvas, BarChartStrategy.BarChartDirection direction,
                             Float customBarWidth, final float offSet) {
    List<AxisXDataSet> xValues = chartData.getXVals();
    List<AxisYDataSet> yValues = chartData.getYVals();
    //计算一共有多少个同类型的上色区域，先用三等分代替
    float groupWidth = calculateGroupWidth(this.mChartData);
    float barWidth;
    // A null width falls back to a third of the group width, so a group width of 0.9 gives bars
    // 0.3 wide in x units.
    if (customBarWidth == null) {
      barWidth = groupWidth / 3;
    } else {
      barWidth = customBarWidth;
    }
    float[] lineCoordinate = new float[2];

    ViewportHandler mViewPortHandler = mChart.getViewportHandler();
    //绘制每个点
    for (AxisXDataSet xValSet : xValues) {
      for (int i = 0; i < xValSet.getXVals().size(); i++) {//遍历X值
        float xValue = ((ChartEntry) xValSet.getXVals().get(i)).getIndex() + offSet;
        // Reset clears any shader or colour left by the previous x value, so antialiasing and
        // style must be set again afterwards.
        mDecoratorPainter.reset();
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setStyle(Paint.Style.FILL_AND_STROKE);
        // The running total restarts at 0 for each x, so every stack begins at the baseline.
        float startY = 0;
        for (int j = 0; j < yValues.size(); j++) {//把每个数据集的点画出来
          // The y range is looked up per data set because each set may sit on a different y axis.
          Float[] yMaxAndMin = MathUtil.caculateAxisYDataMaxAndMin(mChart,
              yValues.get(j).getAxisYIndex());
          Path p = new Path();
          AxisYDataSet yValueSet = yValues.get(j);
          // A data set with fewer values than the x list is skipped at the missing indexes and
          // adds nothing to the running total.
          if (i < yValueSet.getYVals().size()) {
            ChartEntry yValueEntry = (ChartEntry) yValueSet.getYVals().get(i);
            lineCoordinate[0] = xValue;
            // A null value counts as 0, which gives a zero-height segment and leaves the total
            // unchanged.
            lineCoordinate[1] = startY + (yValueEntry.getValue() == null ? 0 :
                ((Double) yValueEntry.getValue()).floatValue());
            //用绘制好的Y值来累加计算
            startY = lineCoordinate[1];
            drawRect(p, lineCoordinate, barWidth, (yValueEntry.getValue() == null ? 0 :
                ((Double) yValueEntry.getValue()).floatValue()));
            //转化坐标系
            mChart.getTransformUtil().transValueToPx(p, (float) mChart.getChartData().getMinX(),
                (float) mChart.getChartData().getMaxX(), yMaxAndMin[0],
                yMaxAndMin[1]);
            //判断横向方向并调整p
            if (direction == BarChartStrategy.BarChartDirection.HORIZONTAL) {
              mChart.getTransformUtil().orientionChangeAndScale(p);
            }

            if (yValueSet.getChartColorConfig() != null &&
                yValueSet.getChartColorConfig().type.equals("lineargradient")) {
              // Gradient start and end are fractions (0 to 1) of the plot block, interpolated
              // inside the block rectangle as in drawSingleBarNew.
              RectF blockRectF = new RectF(mViewPortHandler.getBlockStartLeft(), mViewPortHandler.getBlockStartTop(),
                  mChart.getContentWidth() - mViewPortHandler.getBlockStartRight(),
                  mChart.getContentHeight() - mViewPortHandler.getBlockStartBottom());
              LinearGradient linearGradient = new LinearGradient(blockRectF.left + (yValueSet.getChartColorConfig().start[0] * blockRectF.width()),
                  blockRectF.top + (yValueSet.getChartColorConfig().start[1] * blockRectF.height()),
                  blockRectF.left + (yValueSet.getChartColorConfig().end[0] * blockRectF.width()),
                  blockRectF.top + (yValueSet.getChartColorConfig().end[1] * blockRectF.height()), yValueSet.getChartColorConfig().colors,
                  yValueSet.getChartColorConfig().offsets, Shader.TileMode.CLAMP);
              mDecoratorPainter.setShader(linearGradient);
            } else {
              // The shader must be cleared here because a gradient from an earlier segment at the
              // same x would otherwise still be set, as reset runs only once per x.
              mDecoratorPainter.setShader(null);
              mDecoratorPainter.setColor(yValueSet.getDataSetColor());
            }

            canvas.drawPath(p, mDecoratorPainter);
          }
        }
      }
    }
  }

  /**
   * Lays out one bar per sub-chart within a group, centred on each x index, with equal gaps
   * between bars.
   */
  private void drawMutiBars(Canvas canvas, BarChartStrategy.BarChartDirection direction) {
    List<BarChartData> dataArray = ((StackedBarChartData) mChartData).getDataArray();
    if (dataArray.size() == 0) {
      return;
    }
    /**
     * 计算每个Group的宽度
     */
    float groupWidth = calculateGroupWidth(this.mChartData);
    /**
     * 组的个数
     */
    int groupNum = dataArray.size();
    /**
     * 组间距占组个数+（组个数-1）个bar的宽度
     */
    float innerBetweenPerBar = calculateGroupGap(this.mChartData);
    // With groupWidth 1.5 and a gap ratio of 0.5, the bar area is 1.0.
    float barAreaWidth = (float) (groupWidth / (1.0 + innerBetweenPerBar));
    /**
     * 单个bar宽度=（组宽度-（分组间间距））/分组总个数
     */
    float barWidth = barAreaWidth / (dataArray.size()
        + ((dataArray.size() - 1) * innerBetweenPerBar));

    /**
     * 内部分组间距
     */
    this.innerBetweenWidth = (barAreaWidth - (dataArray.size() * barWidth)) / (dataArray.size() +
        1);

    float offsetTotalWidth;
    float leftOffsetWidth;
    float barWidthOffset = 0;

    // For 2 series the offset is -(0.4 + 0.0333) = -0.4333, so the bars span -0.4333 to -0.0333
    // and 0.0333 to 0.4333, symmetric about the index.
    if ((groupNum) % 2 == 0) {//偶数时第一组的X值减（分组个数/2）*barWidth+（（分组个数/2）-1）*innerBetweenWidth+innerBetweenWidth/2
      barWidthOffset = groupNum / 2;
      offsetTotalWidth = barWidthOffset * barWidth + (barWidthOffset - 1) * innerBetweenWidth;
      leftOffsetWidth = innerBetweenWidth / 2;
      barWidthOffset = -(offsetTotalWidth + leftOffsetWidth);
    } else {//奇数时第一组的X值减（（int）（分组个数/2））*barWidth+（（int）（分组个数/2））*innerBetweenWidth+barWidth/2
      // groupNum / 2 is integer division, so 3 series give 1. The first bar then starts 1.5 bar
      // widths plus one gap left of the index, which centres the middle bar on it.
      barWidthOffset = (float) Math.floor(groupNum / 2);
      offsetTotalWidth = barWidthOffset * barWidth + barWidthOffset * innerBetweenWidth;
      leftOffsetWidth = barWidth / 2;
      barWidthOffset = -(offsetTotalWidth + leftOffsetWidth);
    }


    for (BarChartData barChartData : dataArray) {
      drawSingleBarNew(barChartData, canvas, direction, barWidth, barWidthOffset);
      // Each following series moves right by one bar width plus one gap.
      barWidthOffset = barWidthOffset + barWidth + innerBetweenWidth;
    }

  }


  /**
   * Uses the sub-chart with the most x data sets, with ties keeping the earlier one, so the group
   * width fits the widest series.
   */
  @Override
  protected float calculateGroupWidth(ChartData chartData) {

    //画多维堆叠柱状图，使用最大宽度
    ChartData maxXChartData = null;
    for (ChartData data : ((StackedBarChartData) chartData).getDataArray()) {
      if (maxXChartData == null) {
        maxXChartData = data;
        continue;
      }
      if (data.getXVals().size() > maxXChartData.getXVals().size()) {
        maxXChartData = data;
      }
    }
    return super.calculateGroupWidth(maxXChartData);

  }

  /**
   * Unlike drawSingleBar, this converts each segment's two corners to pixels first and builds the
   * rectangle in pixel space, so a corner radius is applied in pixels.
   */
  private void drawSingleBarNew(ChartData chartData, Canvas canvas, BarChartStrategy.BarChartDirection direction,
                                Float customBarWidth, final float offSet) {
    List<AxisXDataSet> xValues = chartData.getXVals();
    List<AxisYDataSet> yValues = chartData.getYVals();
    //计算一共有多少个同类型的上色区域，先用三等分代替
    float groupWidth = calculateGroupWidth(this.mChartData);
    float barWidth;
    if (customBarWidth == null) {
      barWidth = groupWidth / 3;
    } else {
      barWidth = customBarWidth;
    }
    float[] lineCoordinate = new float[2];

    ViewportHandler mViewPortHandler = mChart.getViewportHandler();

    RectF blockRectF = new RectF(mViewPortHandler.getBlockStartLeft(), mViewPortHandler.getBlockStartTop(), mViewPortHandler.getBlockStartRight(), mViewPortHandler.getBlockStartBottom());
    // The block's right and bottom values are insets from the content edges, so they are turned
    // into coordinates by subtracting them from the content width and height.
    blockRectF.right = mChart.getContentWidth() - mViewPortHandler.getBlockStartRight();
    blockRectF.bottom = mChart.getContentHeight() - mViewPortHandler.getBlockStartBottom();
    blockRectF.left = mViewPortHandler.getBlockStartLeft();
    blockRectF.top = mViewPortHandler.getBlockStartTop();



    //绘制每个点
    for (AxisXDataSet xValSet : xValues) {
      for (int i = 0; i < xValSet.getXVals().size(); i++) {//遍历X值
        float xValue = ((ChartEntry) xValSet.getXVals().get(i)).getIndex() + offSet;
        mDecoratorPainter.reset();
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setStyle(Paint.Style.FILL_AND_STROKE);
        float startY = 0;

        int num = yValues.size();
        for (int j = 0; j < num; j++) {//把每个数据集的点画出来
          Float[] yMaxAndMin = MathUtil.caculateAxisYDataMaxAndMin(mChart,
              yValues.get(j).getAxisYIndex());
          Path p = new Path();
          AxisYDataSet yValueSet = yValues.get(j);

          if (i < yValueSet.getYVals().size()) {

            float barRadius = 0;

            // Only RectAxisChartDataSet carries a corner radius; any other data set draws square
            // corners.
            if (yValueSet instanceof RectAxisChartDataSet) {
              barRadius = ((RectAxisChartDataSet) yValueSet).barRadius;
            }
            ChartEntry yValueEntry = (ChartEntry) yValueSet.getYVals().get(i);
            lineCoordinate[0] = xValue;
            lineCoordinate[1] = startY + (yValueEntry.getValue() == null ? 0 :
                ((Double) yValueEntry.getValue()).floatValue());
            //用绘制好的Y值来累加计算
            startY = lineCoordinate[1];
            float[] startPoint = new float[]{lineCoordinate[0], lineCoordinate[1]};
            // The opposite corner is one bar width to the right, at the previous running total.
            float[] endPoint = new float[]{lineCoordinate[0] + barWidth, lineCoordinate[1] - (yValueEntry.getValue() == null ? 0 :
                ((Double) yValueEntry.getValue()).floatValue())};


            mChart.getTransformUtil().pointValuesToPixel(startPoint, (float) mChart.getChartData().getMinX(), (float) mChart.getChartData().getMaxX(),
                yMaxAndMin[0], yMaxAndMin[1]);

            mChart.getTransformUtil().pointValuesToPixel(endPoint, (float) mChart.getChartData().getMinX(), (float) mChart.getChartData().getMaxX(),
                yMaxAndMin[0], yMaxAndMin[1]);

            //只有最上层的数据集绘制圆角
            float radius = 0;
            // Only the last data set gets the radius, so if it has no value at this index, no
            // rounded segment is drawn there.
            if (j == (num - 1)) {
              radius = barRadius;
            }

            drawRectPoint(p, startPoint[0], startPoint[1], endPoint[0], endPoint[1], radius);

            //判断横向方向并调整p
            if (direction == BarChartStrategy.BarChartDirection.HORIZONTAL) {
              mChart.getTransformUtil().orientionChangeAndScale(p);
            }

            if (yValueSet.getChartColorConfig() != null &&
                yValueSet.getChartColorConfig().type.equals("lineargradient")) {
              LinearGradient linearGradient = new LinearGradient(blockRectF.left + (yValueSet.getChartColorConfig().start[0] * blockRectF.width()),
                  blockRectF.top + (yValueSet.getChartColorConfig().start[1] * blockRectF.height()),
                  blockRectF.left + (yValueSet.getChartColorConfig().end[0] * blockRectF.width()),
                  blockRectF.top + (yValueSet.getChartColorConfig().end[1] * blockRectF.height()), yValueSet.getChartColorConfig().colors,
                  yValueSet.getChartColorConfig().offsets, Shader.TileMode.CLAMP);
              mDecoratorPainter.setShader(linearGradient);
            } else {
              mDecoratorPainter.setShader(null);
              mDecoratorPainter.setColor(yValueSet.getDataSetColor());
            }

            canvas.drawPath(p, mDecoratorPainter);
          }
        }
      }
    }
  }





  /**
   * Adds a rectangle spanning from the running total down by the value, in whatever units the
   * coordinates are in.
   */
  protected void drawRect(Path p, float[] lineCoordinate, float barWidth, float value) {
    p.addRect(lineCoordinate[0], lineCoordinate[1], lineCoordinate[0] + barWidth,
        lineCoordinate[1] - value, Path.Direction.CW);
  }

  /**
   * Corners are floored to whole pixels, and the radius goes only on the first two corners in
   * Android's radii order, which are top-left and top-right.
   */
  protected void drawRectPoint(Path p, float x1, float y1, float x2, float y2, float barRadius) {

    int left = (int) Math.floor(x1);
    int top = (int) Math.floor(y1);
    int right = (int) Math.floor(x2);
    int bottom = (int) Math.floor(y2);

    RectF rectF = new RectF(left, top, right, bottom);

    if (barRadius > 0) {
      p.addRoundRect(rectF, new float[]{barRadius, barRadius, barRadius, barRadius, 0, 0, 0, 0}, Path.Direction.CW);
    } else {
      p.addRect(rectF, Path.Direction.CW);
    }

  }
}
