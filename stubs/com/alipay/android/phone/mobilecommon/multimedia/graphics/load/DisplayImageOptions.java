package com.alipay.android.phone.mobilecommon.multimedia.graphics.load;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;

/** Stands in for the multimedia image service's display options: the size wanted and who displays the result. */
public class DisplayImageOptions {
    public final int width;
    public final int height;
    public final APDisplayer displayer;

    private DisplayImageOptions(Builder builder) {
        width = builder.width;
        height = builder.height;
        displayer = builder.displayer;
    }

    public static class Builder {
        private int width;
        private int height;
        private APDisplayer displayer;

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder displayer(APDisplayer displayer) {
            this.displayer = displayer;
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}
