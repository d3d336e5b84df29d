/*
 * Wraps a RelativeLayout so that its measure, layout and draw passes are each timed and logged
 * along with the recycling position, type and recycle-type label. The same three values are also
 * written into the view tag. Each log line reads the tag fields at the moment of the call, so it
 * shows whatever the latest setter stored.
 */
package com.alipay.mobile.antui.ptcontainer.recycle;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.alipay.mobile.antui.utils.AuiLogger;

public class CustomRelativeLayout extends RelativeLayout {

    public static final String TAG = "[AU]CustomRLayout";

    public CustomRelativeLayout(Context context) {
        super(context);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * These three fields start as 0, 0 and null and are only changed by the two setters. Each
     * setter rebuilds the full tag from all three fields.
     */
    private int mPosition;
    private int mType;
    private String mRecycleType;

    public void setRecyclePosition(int position, int type) {
        mPosition = position;
        mType = type;

        // The tag is rebuilt from the current fields, so calling this before setRecycleViewType
        // leaves "recycleType:null" in the tag until that setter runs.
        setTag(String.format("position:%d, type:%d, recycleType:%s", mPosition, mType, mRecycleType));
    }

    public void setRecycleViewType(String recycleType) {
        mRecycleType = recycleType;
        setTag(String.format("position:%d, type:%d, recycleType:%s", mPosition, mType, mRecycleType));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // elapsedRealtime has millisecond resolution, so fast passes log a duration of 0. The time
        // includes measuring every child.
        long start = SystemClock.elapsedRealtime();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        long time = SystemClock.elapsedRealtime() - start;

        AuiLogger.debug(TAG, "onMeasure(" + mRecycleType + ", " + mPosition + ", " + mType + "): duration=" + time);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        long start = SystemClock.elapsedRealtime();

        super.onLayout(changed, l, t, r, b);

        long time = SystemClock.elapsedRealtime() - start;

        AuiLogger.debug(TAG, "onLayout(" + mRecycleType + ", " + mPosition + ", " + mType + "): duration=" + time);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // RelativeLayout is a ViewGroup, so this hook can be skipped while the view is marked
        // will-not-draw. The draw() timing below still covers the whole pass.
        long start = SystemClock.elapsedRealtime();

        super.onDraw(canvas);

        long time = SystemClock.elapsedRealtime() - start;

        AuiLogger.debug(TAG, "onDraw(" + mRecycleType + ", " + mPosition + ", " + mType + "): duration=" + time);
    }

    @Override
    public void draw(Canvas canvas) {
        // This span wraps the full draw pass, which includes onDraw and the drawing of the
        // children. Its logged duration is therefore at least as large as the onDraw duration
        // logged for the same frame.
        long start = SystemClock.elapsedRealtime();

        super.draw(canvas);

        long time = SystemClock.elapsedRealtime() - start;

        AuiLogger.debug(TAG, "draw(" + mRecycleType + ", " + mPosition + ", " + mType + "): duration=" + time);
    }
}
