/*
 * Converts chart colors given as strings into Android color values. colorRGBA2ARGB moves an alpha
 * that comes last in a hex string to the front, which is the order
 * android.graphics.Color.parseColor reads. The class also acts as a fastjson deserializer that
 * applies that conversion to each string field it is attached to. palseChartColorConfig builds a
 * ChartColorConfig from a JSON list of color stops, passing every stop through the same
 * conversion. invertColor and palseColorAndAlpha work on packed int colors instead.
 */
package com.alibaba.dt.AChartsLib.utils;

import android.graphics.Color;

import com.alibaba.dt.AChartsLib.config.ChartColorConfig;
import com.alibaba.dt.AChartsLib.options.item.ChartColorConfigOption;
import com.alibaba.dt.AChartsLib.options.item.ChartColorOption;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;

public class AChartColorParser implements ObjectDeserializer {
    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object o) {
        String result = parser.parseObject(String.class);
        // The field's JSON value is read as a string and converted; a null value stays null.
        return result != null ? (T) colorRGBA2ARGB(result) : (T) result;
    }

    @Override
    public int getFastMatchToken() {
        return 4;
    }

    /**
     * 颜色格式转换, #RGBA / #RRGGBBAA -> #AARRGGBB, 非"#"开头时返回默认颜色
     */
    public static String colorRGBA2ARGB(String color) {
        // A null or non-hex string yields the fixed fallback "#ff4400" rather than an error.
        if (color == null || !color.startsWith("#")) {
            return "#ff4400";
        }
        // Short form without alpha: "#f0a" becomes "#ff00aa". The result has length 7, so neither
        // of the checks below matches it.
        if (color != null && color.length() == 4) {
            String red = color.substring(1, 2);
            String green = color.substring(2, 3);
            String blue = color.substring(3);
            color = "#" + red + red + green + green + blue + blue;
        }
        // Short form with alpha last: "#f0a8" becomes "#88ff00aa".
        if (color != null && color.length() == 5) {
            String red = color.substring(1, 2);
            String green = color.substring(2, 3);
            String blue = color.substring(3, 4);
            String alpha = color.substring(4);
            color = "#" + alpha + alpha + red + red + green + green + blue + blue;
            return color;
        }
        // Long form with alpha last: "#11223344" becomes "#44112233". Seven-character strings such
        // as "#112233" pass through unchanged.
        if (color != null && color.length() == 9) {
            String alpha = color.substring(color.length() - 2, color.length());
            color = "#" + alpha + color.substring(1, color.length() - 2);
        }
        return color;
    }

    /**
     * 反转颜色
     * @param color 反转的颜色
     * @return 反转后的颜色
     */
    public static int invertColor(int color) {
        // Each RGB channel is subtracted from 255 and the input's alpha is dropped, so 0x80102030
        // gives argb(255, 239, 223, 207).
        return Color.argb(255, 255 - ((color & 0xff0000) >> 16), 255 - ((color & 0xff00) >> 8), 255 - (0xff & color));
    }

    /**
     * 调整透明度
     * @param color 目标颜色
     * @param alpha 透明度, 0~1
     * @return 调整透明度后的颜色
     */
    public static int palseColorAndAlpha(int color, float alpha) {
        // The 0–1 fraction is scaled to 0–255 and clamped, so 1.5 gives 255 and -0.2 gives 0.
        alpha = alpha * 255.f;
        if (alpha > 255) {
            alpha = 255;
        } else if (alpha < 0) {
            alpha = 0;
        }
        // Rounds up, so 0.5 gives 127.5 and then 128. Any alpha already in color is replaced.
        return Color.argb((int) Math.ceil(alpha), (color & 0xff0000) >> 16, (color & 0x00ff00) >> 8,
                (color & 0x0000ff));
    }

    public static ChartColorConfig palseChartColorConfig(String colorJson) {
        ChartColorConfig colorConfig;
        ChartColorConfigOption options = JSON.parseObject(colorJson, ChartColorConfigOption.class);
        // Returns null when the JSON yields no object or has no colors list.
        if (options == null || options.colors == null) {
            return null;
        }
        colorConfig = new ChartColorConfig();
        colorConfig.type = options.type;
        colorConfig.start = options.start;
        colorConfig.end = options.end;
        int colorCount = options.colors.size();
        colorConfig.colors = new int[colorCount];
        colorConfig.offsets = new float[colorCount];
        for (int i = 0; i < colorCount; i++) {
            ChartColorOption colorOption = options.colors.get(i);
            // Each stop is converted with colorRGBA2ARGB before parsing. A string that still is
            // not a valid color makes Color.parseColor throw. colors[i] and offsets[i] always
            // describe the same stop.
            colorConfig.colors[i] = Color.parseColor(colorRGBA2ARGB(colorOption.color));
            colorConfig.offsets[i] = colorOption.offset;
        }
        return colorConfig;
    }
}
