// Stand-in for the IoT QR engine's set-up: frame size, one-dimensional code mode and model file paths.
package com.alipay.streammedia.qr;

public class QrEngineConfig {
    public int width;
    public int height;
    public int onedMode;
    public String qrModelFile;
    public String[] ocrModelFiles;
    public String[] onedModelFiles;

    public static class Builder {
        private final QrEngineConfig config = new QrEngineConfig();

        public Builder(int width, int height, int onedMode) {
            config.width = width;
            config.height = height;
            config.onedMode = onedMode;
        }

        public Builder setQrModelFile(String path) {
            config.qrModelFile = path;
            return this;
        }

        public Builder setOcrModelFiles(String model, String rec, String lexicon, String configFile, String transformGray) {
            config.ocrModelFiles = new String[]{model, rec, lexicon, configFile, transformGray};
            return this;
        }

        public Builder setOnedModelFile(String segment, String code128, String code128OneByOne, String ean13, String ean13OneByOne) {
            config.onedModelFiles = new String[]{segment, code128, code128OneByOne, ean13, ean13OneByOne};
            return this;
        }

        public QrEngineConfig build() {
            return config;
        }
    }
}
