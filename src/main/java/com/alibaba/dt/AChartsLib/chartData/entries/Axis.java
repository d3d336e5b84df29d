/*
 * Configures one chart axis: a Builder collects stroke width, height, label size and color, label
 * position, orientation and placement, and Build passes the builder to the Axis constructor, which
 * copies each field across. The Builder's constructor and setters are package-private, so only
 * code in this package can assemble an Axis.
 */
package com.alibaba.dt.AChartsLib.chartData.entries;

public class Axis {

    private int mStep = 0;

    private float mAxisStrokeWidth = 2f;
    private float mAxisHeight = 10;
    private float mAxisLabelSize = 4;
    private int mAxisLabelColor;
    private AXIS_LABEL_POSITION mLabelPosition = AXIS_LABEL_POSITION.OUTSIDE;
    private AXIS_ORIENTATION mOrientation = AXIS_ORIENTATION.HORIZONTAL;
    private AXIS_POSITION mAxisPosition = AXIS_POSITION.LEFT;

    /**
     * The constructor never sets these offsets, so they stay 0 for every built Axis.
     */
    private float labelOffsetX = 0;
    private float labelOffsetY = 0;

    public enum AXIS_LABEL_POSITION{
        INSIDE,
        OUTSIDE,
    }

    public enum AXIS_ORIENTATION{
        HORIZONTAL,
        VERTICAL,
    }

    public enum AXIS_POSITION{
        TOP,
        BOTTOM,
        LEFT,
        RIGHT
    }

    public Axis(Builder builder){
        this.mStep = builder.mStep;
        this.mAxisStrokeWidth = builder.mAxisStrokeWidth;
        this.mAxisHeight = builder.mAxisHeight;
        this.mAxisLabelSize = builder.mAxisLabelSize;
        this.mAxisLabelColor = builder.mAxisLabelColor;
        this.mLabelPosition = builder.mLabelPosition;
        this.mOrientation = builder.mOrientation;
        this.mAxisPosition = builder.mAxisPosition;
    }

    public static class Builder{
        private int mStep = 0;
        private float mAxisStrokeWidth = 2f;
        private float mAxisHeight = 10;
        private float mAxisLabelSize = 4;
        private int mAxisLabelColor;
        private AXIS_LABEL_POSITION mLabelPosition = AXIS_LABEL_POSITION.OUTSIDE;
        private AXIS_ORIENTATION mOrientation = AXIS_ORIENTATION.HORIZONTAL;
        /**
         * Unlike the other fields this has no default; unless axisPosition is called it stays
         * null, and the Axis constructor copies that null over the LEFT default.
         */
        private AXIS_POSITION mAxisPosition;

        Builder(){}

        /**
         * Each setter returns this so calls can be chained before Build.
         */
        Builder step(int step){
            this.mStep = step;
            return this;
        }

        Builder axisStrokeWidth(float width){
            this.mAxisStrokeWidth = width;
            return this;
        }

        Builder axisHeight(float height){
            this.mAxisHeight = height;
            return this;
        }

        Builder labelTextColor(int color){
            this.mAxisLabelColor = color;
            return this;
        }

        Builder labelPosition(float position){
            this.mAxisLabelSize = position;
            return this;
        }

        Builder orientation(float orientation){
            this.mAxisLabelSize = orientation;
            return this;
        }


        Builder axisPosition(AXIS_POSITION position){
            this.mAxisPosition = position;
            return this;
        }


        /**
         * Creates a new Axis on each call; later builder changes do not affect axes already built.
         */
        Axis Build(){
            return new Axis(this);
        }
    }
}
