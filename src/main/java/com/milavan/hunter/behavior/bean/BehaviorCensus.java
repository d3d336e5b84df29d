/*
 * Collects per-window statistics for MathInfer.inferConfidence to read: counts, an average base
 * altitude and the raw sample list, which is kept by reference.
 */
package com.milavan.hunter.behavior.bean;

import com.milavan.hunter.util.CollectionUtils;

import java.util.List;

public class BehaviorCensus {
    public int abnormalNum;// 异常计数
    public int altitudePeakNum;// 高度波峰计数
    public float waitTime;// 等待计时
    public double baseAltitudeAve;// 基准海拔
    public float confidence;// 置信度
    private List<Double> baseAltitudeList;// 基准海拔列表
    public List<BehaviorBean> rawDataQueue;// 用户行为数据列表

    public BehaviorCensus(List<BehaviorBean> rawDataQueue) {
        this.baseAltitudeAve = 0.0;
        this.rawDataQueue = rawDataQueue;
    }

    /**
     * An empty list leaves both the list and the average untouched, so the average stays 0.0 from
     * the constructor; otherwise the sum is built in a float, e.g. [10.0, 20.0] gives 15.0.
     */
    public void setBaseAltitudeList(List<Double> baseAltitudeList) {
        if (CollectionUtils.isEmpty(baseAltitudeList)) {
            return;
        }
        this.baseAltitudeList = baseAltitudeList;
        float sum = 0.0f;
        for (double i : baseAltitudeList) {
            sum += i;
        }
        this.baseAltitudeAve = sum / baseAltitudeList.size();
    }

    public List<Double> getBaseAltitudeList() {
        return baseAltitudeList;
    }


}
