/*
 * Static numeric helpers for azimuth differences, turn direction, the least squares slope of
 * evenly spaced samples, averages and the angle between two 3D vectors.
 */
package com.milavan.wireless.danbird.behavior.analysis;

public class Calculate {

    /**
     * 计算两个方位角的差值
     *
     * @param azi1
     * @param azi2
     * @return 0-180
     */
    public static int calculateDiffAzimuth(short azi1, short azi2) {
        // Example: 350 and 10 give 340, folded to 20, so azimuths within 0-360 yield 0-180.
        short value = (short) Math.abs((azi1 - azi2));
        if (value > 180) {
            return 360 - value;
        }
        return value;
    }

    /**
     * 判断转向的左右
     *
     * @param azi  A
     * @param azi1 B
     * @param azi2 C
     * @return ABC的方向  >0逆时针，<0顺时针，=0 非法
     */
    public static int calculateOrientation(int azi, int azi1, int azi2) {
        double x1 = Math.cos(azi * 3.14d / 180d), x2 = Math.cos(azi1 * 3.14d / 180d), x3 = Math.cos(azi2 * 3.14d / 180d);
        double y1 = Math.sin(azi * 3.14d / 180d), y2 = Math.sin(azi1 * 3.14d / 180d), y3 = Math.sin(azi2 * 3.14d / 180d);
        // Each azimuth is placed on the unit circle, and the sign of the cross product (B - A) x
        // (C - A) tells whether A, B, C run counterclockwise; two equal azimuths make it zero.
        double value = (x2 - x1) * (y3 - y1) - (y2 - y1) * (x3 - x1);
        if (value > 0) {
            return 1;
        } else if (value < 0) {
            return -1;
        } else {
            return 0;
        }

    }

    /**
     * 求斜率
     *
     * @param sampling
     * @return
     */
    public static float slop(float[] sampling) {
        // Slope of the samples against indexes 0..n-1: (sum i*y - n*mean(i)*mean(y)) / (sum i^2 -
        // n*mean(i)^2). Example [0,1,2]: (5 - 3) / (5 - 3) = 1. An empty array returns 0, and a
        // single sample divides zero by zero, giving NaN.
        int length = sampling.length;
        float k = 0f;
        if (length > 0) {
            float n[] = new float[length];
            for (int i = 0; i < length; i++) {
                n[i] = i;
            }
            float last = avg(n);
            float avg = avg(sampling);
            float sigma = 0f;
            for (int j = 0; j < length; j++) {
                sigma += n[j] * sampling[j];
            }
            float molecule = sigma - length * last * avg;

            for (int i = 0; i < length; i++) {
                k += Math.pow(n[i], 2);
            }
            float denominator = (float) (k - length * Math.pow(last, 2));
            k = molecule / denominator;
        }
        return k;
    }

    /**
     * 求平均值
     *
     * @param n
     * @return
     */
    public static float avg(float[] n) {
        float sum = 0f;
        for (float i : n) {
            sum += i;
        }
        // An empty array gives 0 / 0, which is NaN for floats.
        return sum / n.length;
    }


    /**
     * 求出两个向量的夹角
     *
     * @param x1 a向量的x的值
     * @param y1 a向量的y的值
     * @param z1 a向量的z的值
     * @param x2 b向量的x的值
     * @param y2 b向量的y的值
     * @param z2 b向量的z的值
     * @return 夹角取值范围[0,180]
     */
    public static int angle(float x1, float y1, float z1, float x2, float y2, float z2) {
        double def = Math.sqrt((Math.pow(x1, 2) + Math.pow(y1, 2) + Math.pow(z1, 2))) *
                Math.sqrt(Math.pow(x2, 2) + Math.pow(y2, 2) + Math.pow(z2, 2));
        double member = x1 * x2 + y1 * y2 + z1 * z2;
        // A zero vector makes def 0 and cos NaN; acos keeps NaN, and the int cast below turns NaN
        // into 0.
        double cos = member / def;//cos取值[-1,1]
        double acos = Math.acos(cos);
        // Degrees are truncated, not rounded.
        return (int) (acos * 180 / Math.PI);
    }

}
