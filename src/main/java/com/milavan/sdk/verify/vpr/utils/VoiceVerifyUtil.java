package com.milavan.sdk.verify.vpr.utils;

import com.milavan.sdk.verify.vpr.VprConfig;
import com.milavan.sdk.verify.vpr.algorithm.lpc.DiscreteAutocorrelationAtLagJ;
import com.milavan.sdk.verify.vpr.meta.MatchResult;
import com.milavan.sdk.verify.vpr.meta.VoicePrint;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds voiceprints from 16-bit PCM WAV recordings and measures how far a recording is from the
 * courier's voiceprint (the "universal model", the running mean of every recording learnt).
 * Features are averaged per frame (25 ms frames, 10 ms apart, silent frames skipped): "lpc" gives
 * 12 linear-prediction coefficients, "mfcc" 13 mel-cepstral coefficients. Distances are
 * "euclidean" or "chebyshev", as VprConfig says.
 */
public class VoiceVerifyUtil {
    private static final int LPC_ORDER = 12;
    private static final int MEL_FILTERS = 26;
    private static final int MFCC_COUNT = 13;

    private final Map<String, VoicePrint> voicePrints;
    private VoicePrint universalModel;

    public VoiceVerifyUtil(Map<String, VoicePrint> voicePrints) {
        this.voicePrints = voicePrints;
    }

    public VoicePrint getUniversalModel() {
        return universalModel;
    }

    public void setUniversalModel(VoicePrint universalModel) {
        this.universalModel = universalModel;
    }

    /** Learns a recording: keeps its voiceprint under id and folds it into the universal model. */
    public void createVoicePrint(String id, File wav) throws IOException {
        String algorithm = VprConfig.getInstance().getFeatureExtraAlgorithm();
        VoicePrint print = new VoicePrint(extract(wav, algorithm), algorithm);
        voicePrints.put(id, print);
        if (universalModel == null || !algorithm.equals(universalModel.getAlgorithm())) {
            universalModel = print;
        } else {
            universalModel = universalModel.merge(print);
        }
    }

    /** The recording's distance from the universal model; there must be one. */
    public List<MatchResult> identify(String id, File wav) throws IOException {
        if (universalModel == null) {
            throw new IllegalStateException("no voiceprint to match against");
        }
        String algorithm = universalModel.getAlgorithm();
        String distanceAlgorithm = VprConfig.getInstance().getDistanceAlgorithm();
        double[] features = extract(wav, algorithm);
        List<MatchResult> results = new ArrayList<>();
        results.add(new MatchResult(id, distance(features, universalModel.getFeatures(), distanceAlgorithm),
                algorithm, distanceAlgorithm));
        return results;
    }

    static double distance(double[] a, double[] b, String algorithm) {
        double result = 0;
        int n = Math.min(a.length, b.length);
        if (VprConfig.CHEBYSHEV_DISTANCE.equals(algorithm)) {
            for (int i = 0; i < n; i++) {
                result = Math.max(result, Math.abs(a[i] - b[i]));
            }
            return result;
        }
        for (int i = 0; i < n; i++) {
            result += (a[i] - b[i]) * (a[i] - b[i]);
        }
        return Math.sqrt(result);
    }

    // ------------------------------------------------------------------ features

    static double[] extract(File wav, String algorithm) throws IOException {
        int[] rate = new int[1];
        double[] samples = readWav(wav, rate);
        int frame = Math.max(64, rate[0] / 40);
        int hop = Math.max(32, rate[0] / 100);
        boolean mfcc = VprConfig.MFCC_EXTRACTOR.equals(algorithm);
        double[] sum = new double[mfcc ? MFCC_COUNT : LPC_ORDER];
        int frames = 0;
        double[] window = new double[frame];
        for (int start = 0; start + frame <= samples.length; start += hop) {
            double energy = 0;
            for (int i = 0; i < frame; i++) {
                double pre = samples[start + i] - (start + i > 0 ? 0.97 * samples[start + i - 1] : 0);
                window[i] = pre * (0.54 - 0.46 * Math.cos(2 * Math.PI * i / (frame - 1)));
                energy += window[i] * window[i];
            }
            if (energy / frame < 1e-7) {
                continue;
            }
            double[] f = mfcc ? mfcc(window, rate[0]) : lpc(window);
            if (f == null) {
                continue;
            }
            for (int i = 0; i < sum.length; i++) {
                sum[i] += f[i];
            }
            frames++;
        }
        if (frames == 0) {
            throw new IOException("no voice in " + wav.getName());
        }
        for (int i = 0; i < sum.length; i++) {
            sum[i] /= frames;
        }
        return sum;
    }

    /** Linear-prediction coefficients a1..ap by Levinson-Durbin; null for a degenerate frame. */
    private static double[] lpc(double[] frame) {
        DiscreteAutocorrelationAtLagJ ac = new DiscreteAutocorrelationAtLagJ();
        double[] r = new double[LPC_ORDER + 1];
        for (int lag = 0; lag <= LPC_ORDER; lag++) {
            r[lag] = ac.autocorrelate(frame, lag);
        }
        if (r[0] <= 0) {
            return null;
        }
        double[] a = new double[LPC_ORDER + 1];
        double[] tmp = new double[LPC_ORDER + 1];
        double err = r[0];
        for (int i = 1; i <= LPC_ORDER; i++) {
            double acc = r[i];
            for (int j = 1; j < i; j++) {
                acc -= a[j] * r[i - j];
            }
            double k = acc / err;
            System.arraycopy(a, 0, tmp, 0, a.length);
            a[i] = k;
            for (int j = 1; j < i; j++) {
                a[j] = tmp[j] - k * tmp[i - j];
            }
            err *= (1 - k * k);
            if (err <= 0) {
                return null;
            }
        }
        double[] out = new double[LPC_ORDER];
        System.arraycopy(a, 1, out, 0, LPC_ORDER);
        return out;
    }

    /** Mel-frequency cepstral coefficients c0..c12 of one windowed frame. */
    private static double[] mfcc(double[] frame, int sampleRate) {
        int n = 1;
        while (n < frame.length) {
            n <<= 1;
        }
        double[] re = new double[n];
        double[] im = new double[n];
        System.arraycopy(frame, 0, re, 0, frame.length);
        fft(re, im);
        int bins = n / 2 + 1;
        double[] power = new double[bins];
        for (int i = 0; i < bins; i++) {
            power[i] = (re[i] * re[i] + im[i] * im[i]) / n;
        }
        double melMax = 2595 * Math.log10(1 + (sampleRate / 2.0) / 700);
        double[] edges = new double[MEL_FILTERS + 2];
        for (int i = 0; i < edges.length; i++) {
            double mel = melMax * i / (MEL_FILTERS + 1);
            double hz = 700 * (Math.pow(10, mel / 2595) - 1);
            edges[i] = hz * n / sampleRate;
        }
        double[] logE = new double[MEL_FILTERS];
        for (int m = 0; m < MEL_FILTERS; m++) {
            double e = 0;
            for (int k = 0; k < bins; k++) {
                double w = 0;
                if (k >= edges[m] && k <= edges[m + 1] && edges[m + 1] > edges[m]) {
                    w = (k - edges[m]) / (edges[m + 1] - edges[m]);
                } else if (k > edges[m + 1] && k <= edges[m + 2] && edges[m + 2] > edges[m + 1]) {
                    w = (edges[m + 2] - k) / (edges[m + 2] - edges[m + 1]);
                }
                e += w * power[k];
            }
            logE[m] = Math.log(Math.max(e, 1e-12));
        }
        double[] c = new double[MFCC_COUNT];
        for (int i = 0; i < MFCC_COUNT; i++) {
            double s = 0;
            for (int m = 0; m < MEL_FILTERS; m++) {
                s += logE[m] * Math.cos(Math.PI * i * (m + 0.5) / MEL_FILTERS);
            }
            c[i] = s;
        }
        return c;
    }

    /** In-place radix-2 FFT; the length must be a power of two. */
    private static void fft(double[] re, double[] im) {
        int n = re.length;
        for (int i = 1, j = 0; i < n; i++) {
            int bit = n >> 1;
            for (; (j & bit) != 0; bit >>= 1) {
                j ^= bit;
            }
            j ^= bit;
            if (i < j) {
                double t = re[i];
                re[i] = re[j];
                re[j] = t;
                t = im[i];
                im[i] = im[j];
                im[j] = t;
            }
        }
        for (int len = 2; len <= n; len <<= 1) {
            double ang = -2 * Math.PI / len;
            for (int i = 0; i < n; i += len) {
                for (int j = 0; j < len / 2; j++) {
                    double wr = Math.cos(ang * j);
                    double wi = Math.sin(ang * j);
                    int a = i + j;
                    int b = a + len / 2;
                    double xr = re[b] * wr - im[b] * wi;
                    double xi = re[b] * wi + im[b] * wr;
                    re[b] = re[a] - xr;
                    im[b] = im[a] - xi;
                    re[a] += xr;
                    im[a] += xi;
                }
            }
        }
    }

    /** Mono samples in [-1, 1] of a 16-bit PCM WAV file; rate[0] receives the sample rate. */
    static double[] readWav(File file, int[] rate) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
        try {
            byte[] id = new byte[4];
            in.readFully(id);
            if (!"RIFF".equals(new String(id, "US-ASCII"))) {
                throw new IOException("not a WAV file: " + file.getName());
            }
            readIntLE(in);
            in.readFully(id);
            int channels = 1;
            int bits = 16;
            while (true) {
                in.readFully(id);
                String chunk = new String(id, "US-ASCII");
                int size = readIntLE(in);
                if ("fmt ".equals(chunk)) {
                    int format = readShortLE(in);
                    channels = readShortLE(in);
                    rate[0] = readIntLE(in);
                    readIntLE(in);
                    readShortLE(in);
                    bits = readShortLE(in);
                    skip(in, size - 16);
                    if (format != 1 || bits != 16 || channels < 1) {
                        throw new IOException("only 16-bit PCM WAV is read: " + file.getName());
                    }
                } else if ("data".equals(chunk)) {
                    int count = size / 2 / channels;
                    double[] samples = new double[count];
                    for (int i = 0; i < count; i++) {
                        double s = 0;
                        for (int c = 0; c < channels; c++) {
                            s += (short) readShortLE(in);
                        }
                        samples[i] = s / channels / 32768.0;
                    }
                    return samples;
                } else {
                    skip(in, size);
                }
            }
        } finally {
            in.close();
        }
    }

    private static int readIntLE(InputStream in) throws IOException {
        int b0 = in.read(), b1 = in.read(), b2 = in.read(), b3 = in.read();
        if ((b0 | b1 | b2 | b3) < 0) {
            throw new IOException("unexpected end of WAV");
        }
        return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
    }

    private static int readShortLE(InputStream in) throws IOException {
        int b0 = in.read(), b1 = in.read();
        if ((b0 | b1) < 0) {
            throw new IOException("unexpected end of WAV");
        }
        return b0 | (b1 << 8);
    }

    private static void skip(DataInputStream in, int n) throws IOException {
        while (n > 0) {
            int s = in.skipBytes(n);
            if (s <= 0) {
                throw new IOException("unexpected end of WAV");
            }
            n -= s;
        }
    }
}
