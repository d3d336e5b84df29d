// Stand-in for the barcode decoder SDK's (com.honeywell) barcode corners: the decoder's bounds
// array holds x,y pairs of the four corners in image pixels, clamped here to the image.
package com.honeywell.barcode;

import android.graphics.Point;
import android.graphics.Rect;

public class BarcodeBounds {

    private final Point[] corners = new Point[4];

    public BarcodeBounds(int[] bounds, int imageWidth, int imageHeight) {
        for (int i = 0; i < 4; i++) {
            int x = bounds != null && bounds.length > 2 * i + 1 ? bounds[2 * i] : 0;
            int y = bounds != null && bounds.length > 2 * i + 1 ? bounds[2 * i + 1] : 0;
            corners[i] = new Point(Math.max(0, Math.min(x, imageWidth)), Math.max(0, Math.min(y, imageHeight)));
        }
    }

    /** The smallest rectangle holding all four corners. */
    public Rect getRect() {
        Rect r = new Rect(corners[0].x, corners[0].y, corners[0].x, corners[0].y);
        for (Point p : corners) {
            r.union(p.x, p.y);
        }
        return r;
    }
}
