package com.alibaba.ariver.commonability.map.app.utils;

import com.alibaba.ariver.commonability.map.app.data.Point;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the mini-app map component's WKT (well-known text) line strings:
 * "LINESTRING(x y, x y, ...)", x the longitude and y the latitude.
 */
public class WKT {
    private static final String LINE_STRING = "LINESTRING";

    /** Makes one point of a parsed line from its x and y. */
    public interface PointBuilder<T> {
        T build(double x, double y);
    }

    /** The points of the line; empty for null or empty text. Text that is no line string throws. */
    public static <T> List<T> fromLineString(String text, PointBuilder<T> builder) {
        List<T> points = new ArrayList<>();
        if (text == null || text.trim().isEmpty()) {
            return points;
        }
        String trimmed = text.trim();
        int open = trimmed.indexOf('(');
        int close = trimmed.lastIndexOf(')');
        if (open < 0 || close < open
                || !trimmed.substring(0, open).trim().equalsIgnoreCase(LINE_STRING)) {
            throw new IllegalArgumentException("not a WKT line string: " + text);
        }
        String body = trimmed.substring(open + 1, close).trim();
        if (body.isEmpty()) {
            return points;
        }
        for (String pair : body.split(",")) {
            String[] xy = pair.trim().split("\\s+");
            if (xy.length < 2) {
                throw new IllegalArgumentException("bad WKT point: " + pair);
            }
            points.add(builder.build(Double.parseDouble(xy[0]), Double.parseDouble(xy[1])));
        }
        return points;
    }

    public static String toLineString(List<Point> points) {
        StringBuilder sb = new StringBuilder(LINE_STRING).append('(');
        for (int i = 0; i < points.size(); i++) {
            if (i > 0) {
                sb.append(", ");
            }
            Point p = points.get(i);
            sb.append(format(p.longitude)).append(' ').append(format(p.latitude));
        }
        return sb.append(')').toString();
    }

    private static String format(double value) {
        String s = String.format(Locale.US, "%.8f", value);
        s = s.replaceAll("0+$", "");
        return s.endsWith(".") ? s.substring(0, s.length() - 1) : s;
    }
}
