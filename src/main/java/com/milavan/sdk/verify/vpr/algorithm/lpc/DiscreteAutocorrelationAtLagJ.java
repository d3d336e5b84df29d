/*
 * Returns the raw autocorrelation of a buffer at one lag, the sum of samples[i]*samples[i-lag]
 * from i = lag to the end.
 */
package com.milavan.sdk.verify.vpr.algorithm.lpc;

public class DiscreteAutocorrelationAtLagJ {
    public double autocorrelate(double[] samples, int lag) {
        if (lag <= -1 || lag >= samples.length) {
            throw new IndexOutOfBoundsException(
                    "Lag parameter range is : -1 < lag < buffer size. Received [" +
                            lag + "] for buffer size of [" + samples.length + "]");
        }

        double result = 0;
        // For {1,2,3} at lag 1 this gives 2*1 + 3*2 = 8.
        for (int index = lag; index < samples.length; ++index) {
            result += (samples[index] * samples[index - lag]);
        }
        return result;
    }
}
