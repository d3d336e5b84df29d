package com.taobao.tao.image;

import com.taobao.tao.util.TaobaoImageUrlStrategy;

/** Stand-in for the image CDN URL strategy's settings of one business. */
public class ImageStrategyConfig {
    public final String name;
    public final int bizId;
    public final TaobaoImageUrlStrategy.ImageQuality finalImageQuality;

    private ImageStrategyConfig(Builder builder) {
        this.name = builder.name;
        this.bizId = builder.bizId;
        this.finalImageQuality = builder.finalImageQuality;
    }

    public static Builder newBuilderWithName(String name, int bizId) {
        return new Builder(name, bizId);
    }

    public static class Builder {
        private final String name;
        private final int bizId;
        private TaobaoImageUrlStrategy.ImageQuality finalImageQuality;

        Builder(String name, int bizId) {
            this.name = name;
            this.bizId = bizId;
        }

        public Builder setFinalImageQuality(TaobaoImageUrlStrategy.ImageQuality quality) {
            this.finalImageQuality = quality;
            return this;
        }

        public ImageStrategyConfig build() {
            return new ImageStrategyConfig(this);
        }
    }
}
