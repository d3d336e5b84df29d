package com.xininao.android.decoder.laplace;

/**
 * Stand-in for the scanner vendor's native Laplace filter: the standard deviation of the 4-neighbour
 * Laplacian of the luminance (Y) plane of an NV21 frame, a measure of how sharp the frame is.
 */
public class LaplaceTransform {

    public static float laplaceStd(byte[] yByte, byte[] uvByte, int width, int height) {
        if (yByte == null || width < 3 || height < 3 || yByte.length < width * height) {
            return 0;
        }
        double sum = 0;
        double sumSq = 0;
        long n = 0;
        for (int y = 1; y < height - 1; y++) {
            int row = y * width;
            for (int x = 1; x < width - 1; x++) {
                int i = row + x;
                int lap = (yByte[i - 1] & 0xFF) + (yByte[i + 1] & 0xFF) + (yByte[i - width] & 0xFF)
                        + (yByte[i + width] & 0xFF) - 4 * (yByte[i] & 0xFF);
                sum += lap;
                sumSq += (double) lap * lap;
                n++;
            }
        }
        double mean = sum / n;
        return (float) Math.sqrt(Math.max(0, sumSq / n - mean * mean));
    }
}
