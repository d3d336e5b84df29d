/*
 * Smooths a series of doubles with a one-dimensional Kalman-style update. Each value is pulled
 * toward the previous smoothed result by a gain computed from two error terms, pdelt and mdelt,
 * which persist in the instance between calls. kalmanFilterList resets that state and filters a
 * whole list, while kalmanFilter filters one pair and can be called repeatedly.
 */
package com.milavan.sdk.humanactivities.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc : 卡尔曼数据平滑
 */
public class DataSmoothTool {
    private double lastData;                    // 前一个数据
    private double currentData;                // 当前数据
    /**
     * Read and written only through its getter and setter; the filtering methods take intensity as
     * an argument instead.
     */
    private int mIntensity = 3;  //滤波强度 1-5

    public int getIntensity() {
        return mIntensity;
    }

    public void setIntensity(int intensity) {
        mIntensity = intensity;
    }

    /**
     * 对整个数据集合进行平滑，数据不超过2个时返回空集合.
     *
     * @param data      原始数据
     * @param intensity 滤波强度 1-5
     * @return 平滑后的数据
     */
    public List<Double> kalmanFilterList(List<Double> data, int intensity) {
        List<Double> listResult = new ArrayList<>();
        // Lists of two or fewer values come back empty, not unchanged. Otherwise the first value
        // is copied as is, and each later value is filtered against the previous output.
        if (null == data || data.size() <= 2) {
            return listResult;
        }
        initial();
        Double firstTmp = data.get(0);
        listResult.add(firstTmp);
        for (int i = 1; i < data.size(); i++) {
            Double secondTmp = data.get(i);
            Double tmp = kalmanFilter(firstTmp, secondTmp, intensity);
            if (null != tmp) {
                firstTmp = tmp;
                listResult.add(firstTmp);
            }
        }
        return listResult;
    }

    /**
     * @param first     参考数(上一个结果)
     * @param second    当前数据
     * @param intensity (int 1-5)滤波强度 1-5，即迭代次数
     * @return 平滑结果, 参数为空时返回 null
     */
    public Double kalmanFilter(Double first, Double second, int intensity) {
        // pdelt is 0 only on a fresh instance, so the first call sets the starting error terms.
        if (pdelt == 0) {
            initial();
        }
        Double tmp = null;
        if (null == first || null == second) return null;

        if (intensity < 1) intensity = 1;
        else if (intensity > 5) intensity = 5;

        // Each pass moves from first toward the latest result by the gain, so more passes smooth
        // harder. With first 10 and second 14, one pass gives about 13.02 and two passes give
        // about 12.28.
        for (int i = 0; i < intensity; i++) {
            tmp = kalmanFilter(first, second);
            second = tmp;
        }
        return tmp;
    }

    private double m_R = 0.0d;
    private double m_Q = 0.0d;

    // 算法用的临时中间值
    private double pdelt;

    // 算法用的临时中间值,存放预测误差
    private double mdelt;

    // 算法用的临时中间值,表示当前的预测误差
    private double gauss;

    // 执行临时中间值,依据预测误差等，计算G权重值
    private double kalmanGain;

    // 当前的预测结果
    private double estimate;

    /**
     * 初始化Kalman滤波函数
     */
    private void initial() {
        // 设置一个合理初值就可以了，这个只是和最终曲线的光滑度有关系
        pdelt = 1.0E-3d;
        mdelt = 0.0005698402909980532d;
    }

    /**
     * 调用Kalman函数来计算新的结果
     *
     * @param lastData    上次计算值
     * @param currentData 本次数据
     * @return 预测估计结果
     */
    private Double kalmanFilter(double lastData, double currentData) {
        this.lastData = lastData;
        this.currentData = currentData;

        gauss = Math.sqrt(pdelt * pdelt + mdelt * mdelt) + m_Q;

        kalmanGain = Math.sqrt(gauss * gauss / (gauss * gauss + pdelt * pdelt)) + m_R; // 计算卡尔曼系数，0~1

        // With the starting values, gauss is about 0.00115 and the gain about 0.755. The next step
        // recomputes mdelt as about 0.00057 again, so the gain stays near 0.755 from call to call.
        estimate = kalmanGain * (this.currentData - this.lastData) + this.lastData;

        mdelt = Math.sqrt((1.0d - kalmanGain) * gauss * gauss); // 计算最优值预测方差
        return estimate;
    }

}
