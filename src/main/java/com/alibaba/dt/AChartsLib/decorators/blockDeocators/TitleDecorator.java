/*
 * Draws a one-line title at mStartX and mStartY and reserves block space of defaultTitleHeight
 * times density through the strategy's viewport block calculation, on every draw and touch. An
 * empty title zeroes the block size and draws nothing. Positions and text size scale with screen
 * density.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.utils.DpToPixelUtil;

public class TitleDecorator extends BlockDecorator {

  private String mTitleText;

  private float defaultTitleHeight;

  private float density;

  public TitleDecorator(Chart chart) {
    super(chart);
  }

  public TitleDecorator(Chart chart, Float startX, Float startY) {
    super(chart, startX, startY);
  }

  public TitleDecorator(Chart chart, Float startX, Float startY, int block) {
    super(chart, startX, startY, block);
  }


  public String getTitleText() {
    return mTitleText;
  }

  public void setTitleText(String titleText) {
    this.mTitleText = titleText;
    // postInvalidate schedules a redraw even when called from a thread other than the UI thread.
    mChart.postInvalidate();
  }

  @Override
  protected void init() {
    this.isResponse2Touch = true;
    this.defaultTitleHeight = 10f;
    density = DpToPixelUtil.getScreenDisplayMetrics(mChart.getContext()).density;
    // At density 2 the title starts 60 pixels in on both axes and the text is 40 pixels high.
    this.mStartX = 30f*density;
    this.mStartY = 30f*density;
    this.mTitleText = "";
    mDecoratorPainter.setTextSize(20f*density);
    mDecoratorPainter.setColor(Color.BLACK);
    mDecoratorPainter.setAntiAlias(true);
  }

  @Override
  public void handleTouchEvent(View view, MotionEvent event) {
    preDrawDataSolution();
  }

  @Override
  protected void preDrawDataSolution() {
    // isBlock is true only while the strategy computes the viewport block from this decorator's
    // size.
    isBlock = true;
    setBlockSize(0,defaultTitleHeight*density,0,0);
    mChart.getChartStrategy().getStrategyDrawing().calculateTouchViewportBlock(this);
    isBlock = false;
  }

  @Override
  public ChartDecorator draw(Canvas canvas) {
    // An empty title drops its reserved space so the block does not keep an empty strip.
    if (this.mTitleText.isEmpty()) {
      setBlockSize(0,0,0,0);
      return this;
    }
    preDrawDataSolution();
    canvas.drawText(mTitleText, mStartX, mStartY, mDecoratorPainter);
    return this;
  }
}
