/*
 * Holds a redraw flag and cached drawing data for axis charts. ChartAnimator sets the flag on
 * every frame. GridPathBuffer keeps grid line paths in lists it owns, while AxisPointsBuffer keeps
 * label position arrays by reference.
 */
package com.alibaba.dt.AChartsLib.buffers;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * 坐标系图表图形缓冲；
 */
public class AxisChartGraphicBuffer {

    private boolean isNeedUpdate = false;

    public void setIsNeedUpdate(boolean isNeedUpdate) {
        this.isNeedUpdate = isNeedUpdate;
    }

    public boolean isNeedUpdate() {
        return isNeedUpdate;
    }

    public static class GridPathBuffer {

        private List<Path> xGridLines = new ArrayList<Path>();
        private List<Path> yGridLines = new ArrayList<Path>();

        public List<Path> getxGridLines() {
            return xGridLines;
        }

        public void setxGridLines(List<Path> xGridLines) {
            // Copies into the owned list, so the caller may reuse its list and getters keep
            // returning the same list object.
            this.xGridLines.clear();
            this.xGridLines.addAll(xGridLines);
        }

        public List<Path> getyGridLines() {
            return yGridLines;
        }

        public void setyGridLines(List<Path> yGridLines) {
            this.yGridLines.clear();
            this.yGridLines.addAll(yGridLines);
        }
    }

    public static class AxisPointsBuffer {
        private float [] xLeftLabels;
        private float [] yBottomLabels;

        public float[] getxLeftLabels() {
            return xLeftLabels;
        }

        public void setxLeftLabels(float[] xLeftLabels) {
            this.xLeftLabels = xLeftLabels;
        }

        public float[] getyBottomLabels() {
            return yBottomLabels;
        }

        public void setyBottomLabels(float[] yBottomLabels) {
            this.yBottomLabels = yBottomLabels;
        }
    }
}
