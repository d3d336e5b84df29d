package tv.danmaku.ijk.media.widget;

import android.graphics.Bitmap;

/** Stand-in for the camera SDK's preview snapshot: the frame grabbed from the preview. */
public class SnapshotResult {
    public Bitmap bitmap;
}
