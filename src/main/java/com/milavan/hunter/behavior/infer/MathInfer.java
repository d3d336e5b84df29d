/*
 * Scores a window of BehaviorBean samples with static helpers. inferAbnormal resets each sample's
 * abnormal flag, then sets it from near-zero coordinates and from outlying jumps in location type
 * or altitude, and returns the flagged count. inferAltitudePeakNum counts altitude peaks above the
 * mean that are separated by troughs. inferConfidence combines a census's abnormal count, peak
 * count, RUN share and base altitude into a score rounded to two decimals.
 */
package com.milavan.hunter.behavior.infer;

import com.milavan.hunter.behavior.bean.BehaviorBean;
import com.milavan.hunter.behavior.bean.BehaviorCensus;
import com.milavan.hunter.behavior.bean.MotionState;
import com.milavan.hunter.util.CollectionUtils;

import java.util.List;

public class MathInfer {

    private static final int HEIGHT_STAIR_MIN = 3;// 爬楼梯高度判断下限
    public static final int DeviationLocType = 1;
    public static final int DeviationAltitude = 2;

    // 推断异常
    public static int inferAbnormal(List<BehaviorBean> list) {
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }
        // Every flag is rewritten here, so results from an earlier run do not carry over; the
        // deviation passes after it only add flags.
        for (BehaviorBean bean : list) {
            if ((bean.getLongitude() < 0.1) || (bean.getLatitude() < 0.1)) {
                bean.setAbnormalByInfer(true);
            } else {
                bean.setAbnormalByInfer(false);
            }
        }
        detectDeviation(list, DeviationLocType);
        detectDeviation(list, DeviationAltitude);
        int abnormalNum = 0;
        for (BehaviorBean bean : list) {
            if (bean.isAbnormalByInfer()) {
                ++abnormalNum;
            }
        }
        return abnormalNum;
    }

    // 推断高度波峰个数（爬楼梯）
    public static int inferAltitudePeakNum(List<BehaviorBean> list) {
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }
        double[] altitude = new double[list.size()];
        for (int i = 0; i < list.size(); i++) {
            altitude[i] = list.get(i).getAltitude();
        }
        // 把list列表的高度保存成数组altitude
        int[] peaksAndTroughs = findPeakAndTrough(altitude);
        // findPeakAndTrough是寻找高度峰值和低谷，数组peaksAndTroughs中有对应的峰值或低谷标记
        // 对波峰波谷计数，波峰计数到altitudePeakNum中
        int altitudePeakNum = 0;
        // Peaks that no trough separates count once, e.g. marks 0,1,0,1,0,-1,0,1 give 2.
        for (int i = 0; i < peaksAndTroughs.length; ) {
            // 过滤非波峰
            while (i < peaksAndTroughs.length && peaksAndTroughs[i] <= 0) {
                i++;
            }
            // 到达尾部，退出循环
            if (i >= peaksAndTroughs.length) {
                break;
            }
            // 找到第一个峰
            altitudePeakNum++;
            // 过滤后续峰
            while (i < peaksAndTroughs.length && peaksAndTroughs[i] >= 0) {
                i++;
            }
        }
        return altitudePeakNum;
    }

    // 推断置信度
    public static float inferConfidence(BehaviorCensus behaviorCensus) {
        float confidence = 0;
        if (behaviorCensus == null || CollectionUtils.isEmpty(behaviorCensus.rawDataQueue)) {
            return confidence;
        }
        // 异常率confidence
        int size = behaviorCensus.rawDataQueue.size();
        // The last sample supplies the current altitude for the base altitude term.
        BehaviorBean bean = behaviorCensus.rawDataQueue.get(size - 1);
        // The term is 0.01 plus 1 minus the squared ratio of the abnormal count to a quarter of
        // the size, with the ratio term capped at 1. E.g. 20 samples with 2 abnormal give 0.01 +
        // (1 - 0.16) = 0.85, and none abnormal gives 1.01.
        confidence += 0.01f + (1 - Math.min(1.0 / Math.pow((float) size / 4, 2) *
                Math.pow(behaviorCensus.abnormalNum, 2), 1));
        // 运动状态confidence
        int smRunNum = 0;
        for (BehaviorBean behaviorBean : behaviorCensus.rawDataQueue) {
            if (behaviorBean.getMotionState() == MotionState.RUN) {
                smRunNum++;
            }
        }
        confidence += (float) smRunNum / size * 0.2f;
        // 高度波峰confidence
        if (behaviorCensus.altitudePeakNum < 1) {
            confidence += 0.2f;
        }
        // 基准高度confidence
        if (behaviorCensus.baseAltitudeAve > 0.0) {
            // Height over the base is divided by 15, capped at 1 and scaled by 0.2, e.g. 7.5 above
            // adds 0.1. There is no lower cap, so a last sample below the base subtracts.
            double altitude = (bean.getAltitude() - behaviorCensus.baseAltitudeAve) * 1.0 / 15.0;
            // The sum is then capped at 0.99, which matters because the abnormal term alone can
            // reach 1.01; e.g. 0.85 with no RUN samples, plus 0.2 for no peaks, plus 0.1 becomes
            // 0.99.
            confidence += (float) (Math.min(altitude, 1) * 0.2);
        }
        // 最大值限制
        confidence = Math.min(confidence, 0.99f);
        // 四舍五入保留两位小数
        return (float) ((Math.round((confidence * 100.0))) / 100.0d);
    }

    private float meanValue(List<Float> list) {
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }
        float degree = 0;
        for (float floats : list) {
            degree += floats;
        }
        return degree / list.size();
    }

    // 寻找数据偏差
    private static void detectDeviation(List<BehaviorBean> list, int type) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        // A one-sample list has no differences, so both loops skip and nothing is flagged.
        int differenceCount = list.size() - 1;
        double[] differenceArray = new double[list.size() - 1];
        int i = 0;
        double differenceMean = 0;
        while (i < list.size() - 1) {
            if (type == DeviationLocType) {
                differenceArray[i] = (list.get(i + 1).getLocType() - list.get(i).getLocType());
            } else if (type == DeviationAltitude) {
                differenceArray[i] = (list.get(i + 1).getAltitude() - list.get(i).getAltitude());
            }
            differenceMean += Math.abs(differenceArray[i]) / differenceCount;
            i++;
        }
        int j = 0;
        while (j < differenceCount) {
            // The later sample of an outlying step is flagged, e.g. altitudes 10,10,10,10,10,30
            // give steps 0,0,0,0,20 with mean 4, and 20 > 16 flags the last. An all-equal list has
            // mean 0 and flags nothing.
            if (Math.abs(differenceArray[j]) > Math.abs(differenceMean) * 4) {
                list.get(j + 1).setAbnormalByInfer(true);
            }
            j++;
        }
    }

    // 寻找峰谷列表
    private static int[] findPeakAndTrough(double[] wave) {
        if (wave == null || wave.length <= 0) {
            return null;
        }
        int[] peakAndTrough = new int[wave.length];
        int indexLeft = 0;// 定义一个数组坐标
        // indexMiddle、indexRight分别跳过与左侧相同的重复元素
        int indexMiddle = 1, indexRight = 2;
        // Plateaus are skipped so a run of equal values acts as one point, and only its first
        // index gets marked. The first and last samples are never marked, and lists shorter than
        // three stay all zero.
        while (indexRight < wave.length) {
            while (indexMiddle < wave.length && wave[indexMiddle] == wave[indexLeft]) {
                indexMiddle++;
            }
            indexRight = indexMiddle + 1;
            while (indexRight < wave.length && wave[indexRight] == wave[indexMiddle]) {
                indexRight++;
            }
            if (indexRight >= wave.length) {
                break;
            }
            // Strictly above both neighbours marks a peak and strictly below both marks a trough;
            // e.g. 1,3,3,2 marks index 1 as a peak.
            if (wave[indexMiddle] > wave[indexLeft] && wave[indexMiddle] > wave[indexRight]) {
                peakAndTrough[indexMiddle] = 1;
            } else if (wave[indexMiddle] < wave[indexLeft] && wave[indexMiddle] < wave[indexRight]) {
                peakAndTrough[indexMiddle] = -1;
            }

            indexLeft = indexMiddle;
            indexMiddle = indexRight;
            indexRight++;
        }

        // 计算所有元素的平均值
        float avgValue = 0.0f;
        for (int i = 0; i < wave.length; i++) {
            avgValue += wave[i];
        }
        avgValue /= wave.length;

        // 对于低于平均值的波峰位置和高于平均值的波谷位置将标记值设置为0
        for (int i = 0; i < peakAndTrough.length; i++) {
            if ((peakAndTrough[i] > 0 && wave[i] < avgValue) || (peakAndTrough[i] < 0 && wave[i] > avgValue)) {
                peakAndTrough[i] = 0;
            }
        }

        return peakAndTrough;
    }

    // 计算平均值
    private static float aveValue(List<Double> list) {
        if (CollectionUtils.isEmpty(list)) {
            return 0.0f;
        }
        float runValue = 0;
        for (double dValue : list) {
            runValue += dValue;
        }
        return runValue / list.size();
    }

}
