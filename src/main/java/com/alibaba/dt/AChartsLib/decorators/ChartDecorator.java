/*
 * Base for the pieces drawn on a chart. Each decorator keeps its chart, a start and end point, its
 * own Paint, a render priority and a touch flag, and subclasses supply draw(Canvas). Setters that
 * return this allow chains such as setPriority(...).setStartPosition(...). Width and height come
 * from the end point minus the start point. resetDecorator and handleTouchEvent do nothing here
 * and subclasses may override them.
 */
package com.alibaba.dt.AChartsLib.decorators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.enums.DefaultDecoratorPriority;

/**
 * 图表修饰器的基类
 */
public abstract class ChartDecorator {

    /**
     * Private and static, so getDecoratorTag returns this base tag unless a subclass overrides the
     * method itself; a same-named field in a subclass alone does not change it.
     */
    private static final String DECORATOR_TAG=DefaultDecoratorPriority.ORIGIN_DECORATOR.getTag();

    protected Chart mChart;
    // 修饰器的开始位置
    protected Float mStartX=0f;
    protected Float mStartY=0f;

    protected Float mEndX=0f;
    protected Float mEndY=0f;

    // 图表修饰器的绘制类
    protected Paint mDecoratorPainter=new Paint();

    /**
     * Starts false; BarDataDecorator sets it to true in its init.
     */
    protected boolean isResponse2Touch =false;



    /**
     * 渲染的优先级
     */
    private int mPriority= DefaultDecoratorPriority.ORIGIN_DECORATOR.getPriority();

    /**
     * Keeps the default origin priority and a start point of (0, 0).
     */
    public ChartDecorator(Chart chart){
        mChart = chart;
    }

    /**
     * Positions are boxed Floats; a null stored here makes the width and height arithmetic unbox
     * null and throw NullPointerException.
     */
    public ChartDecorator(Chart chart,Float startX,Float startY){
        mChart = chart;
        mStartX=startX;
        mStartY=startY;
    }

    public ChartDecorator(Chart chart,Float startX,Float startY,int priority){
        mChart = chart;
        mStartX=startX;
        mStartY=startY;
        mPriority=priority;
    }

    /**
     * Same effect as setStartPosition, but returns nothing, so it cannot be chained.
     */
    public void setPosition(float startX,float startY){
        mStartX=startX;
        mStartY=startY;
    }

    public ChartDecorator setPriority(int mPriority) {
        this.mPriority = mPriority;
        return this;
    }

    public int getDecoratorPrority(){
        return this.mPriority;
    }

    public ChartDecorator setStartPosition(float startX,float startY){
        this.mStartX=startX;
        this.mStartY=startY;
        return this;
    }

    public String getDecoratorTag(){
        return DECORATOR_TAG;
    }

    public Paint getDecoratorPainter(){
        return mDecoratorPainter;
    }

    /**
     * The end point stays (0, 0) unless a subclass sets it; with a start of (10, 20) this returns
     * -10 and getDecoratorHeight returns -20.
     */
    public float getDecoratorWidth(){
        return mEndX-mStartX;
    }

    public float getDecoratorHeight(){
        return mEndY-mStartY;
    }

    public void resetDecorator(){

    }

    /**
     * 用于绘制组件的函数
     *
     * @param canvas
     */
    public abstract ChartDecorator draw(Canvas canvas);


    public boolean isResponse2Touch() {
        return isResponse2Touch;
    }

    public ChartDecorator setIsResponse2Touch(boolean response2Touch) {
        isResponse2Touch = response2Touch;
        return this;
    }

    public void handleTouchEvent(View chart, MotionEvent event){

    }

}
