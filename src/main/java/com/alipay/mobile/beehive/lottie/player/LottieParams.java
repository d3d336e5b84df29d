package com.alipay.mobile.beehive.lottie.player;

import java.io.File;

/**
 * What a core player is set up with: the animation file, the engine's animation parameters (JSON)
 * and, once the engine has loaded it, the rendered size.
 */
public class LottieParams {
    public String animationParamsJson;
    private File lottieFile;
    private int width;
    private int height;

    public File getLottieFile() {
        return lottieFile;
    }

    public void setLottieFile(File lottieFile) {
        this.lottieFile = lottieFile;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public String toString() {
        return "LottieParams{file=" + lottieFile + ", animationParamsJson=" + animationParamsJson + "}";
    }
}
