/*
 * fastjson deserializer for size fields. It reads the token as a Float, multiplies it by the
 * screen height in pixels over 1334, and divides by the scaled density.
 */
package com.alibaba.dt.AChartsLib.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;

public class WeexSizePxDeserializer implements ObjectDeserializer {
    /**
     * Display metrics are read once per deserializer instance from the system resources.
     */
    DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        Float result = parser.parseObject(Float.class);

        if (result != null) {
            // For example, 100 with heightPixels 2668 and scaledDensity 2 gives 100 × 2 / 2 = 100;
            // a null value is passed through as null.
            result = result * (float) (metrics.heightPixels / 1334.0) / metrics.scaledDensity;

        }
        return (T) result;

    }

    @Override
    public int getFastMatchToken() {
        return JSONToken.LITERAL_FLOAT;
    }
}
