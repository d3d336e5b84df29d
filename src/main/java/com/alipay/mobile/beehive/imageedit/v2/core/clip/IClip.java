package com.alipay.mobile.beehive.imageedit.v2.core.clip;

import android.text.TextUtils;

/** The clip frame's settings: the height/width ratio it keeps and the picture's rotation. */
public interface IClip {

    /** Height/width ratios a clip frame can keep; the text of each is "width:height". */
    enum HWRatio {
        R_FREE(null, 0f),
        R_1_1("1:1", 1f),
        R_3_4("3:4", 4f / 3f),
        R_4_3("4:3", 3f / 4f),
        R_9_16("9:16", 16f / 9f),
        R_16_9("16:9", 9f / 16f);

        public final String text;
        /** Height divided by width; 0 keeps no ratio. */
        public final float value;

        HWRatio(String text, float value) {
            this.text = text;
            this.value = value;
        }

        /** The ratio whose text matches, ignoring blanks; any other text is R_FREE. */
        public static HWRatio parseFromString(String text) {
            if (!TextUtils.isEmpty(text)) {
                String trimmed = text.replace(" ", "");
                for (HWRatio ratio : values()) {
                    if (trimmed.equals(ratio.text)) {
                        return ratio;
                    }
                }
            }
            return R_FREE;
        }
    }

    /** The clip settings of the current editing session. */
    class Anchor {
        public static HWRatio ratio = HWRatio.R_FREE;
        /** Rotation of the picture in degrees, a multiple of 90. */
        public static int rotate = 0;
    }
}
