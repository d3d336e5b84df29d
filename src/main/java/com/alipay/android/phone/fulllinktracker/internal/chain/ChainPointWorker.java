package com.alipay.android.phone.fulllinktracker.internal.chain;

import android.text.TextUtils;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.component.ILogProcessor;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the chain of page points (linked through their prev/next points) with the newest as the
 * current point, finds points by link id, page id and time, and remembers the host links that a
 * parasitic page was merged into. It is used from the SDK's single worker thread.
 */
public final class ChainPointWorker {
    private static final String TAG = "ChainPointWorker";

    private final IFLLog mLog;
    private final ILogProcessor mLogProcessor;
    private final Map<String, String> mMergedPoints = new HashMap<String, String>();
    private ChainPoint mCurrentPoint;

    public ChainPointWorker(IFLLog log, ILogProcessor logProcessor) {
        mLog = log;
        mLogProcessor = logProcessor;
    }

    public ChainPoint getCurrentPoint() {
        return mCurrentPoint;
    }

    public void setCurrentPoint(ChainPoint point) {
        mCurrentPoint = point;
    }

    /** Links the point after the current one and makes it current. */
    public void appendChainPoint(ChainPoint point) {
        if (point == null) {
            return;
        }
        ChainPoint current = mCurrentPoint;
        if (current != null && current != point) {
            current.setNextPoint(point);
            point.setPrevPoint(current);
        }
        mCurrentPoint = point;
    }

    /** Unlinks the point from the chain; removing the current point makes its previous one current. */
    public void removeChainPoint(ChainPoint point) {
        if (point == null) {
            return;
        }
        ChainPoint prev = point.getPrevPoint();
        ChainPoint next = point.getNextPoint();
        if (prev != null) {
            prev.setNextPoint(next);
        }
        if (next != null) {
            next.setPrevPoint(prev);
        }
        if (mCurrentPoint == point) {
            mCurrentPoint = prev;
        }
        point.setPrevPoint(null);
        point.setNextPoint(null);
    }

    public void onNewPage(ChainPoint point) {
        if (mLogProcessor != null && point != null) {
            mLogProcessor.onNewPage(point);
        }
    }

    /** Records that the host link was merged into the parasitic link. */
    public void appendMergedPoint(String hostLinkId, String parasiticLinkId) {
        if (!TextUtils.isEmpty(hostLinkId)) {
            mMergedPoints.put(hostLinkId, parasiticLinkId);
            mLog.d(TAG, "appendMergedPoint, " + hostLinkId + " -> " + parasiticLinkId);
        }
    }

    public boolean isMergedPoint(String linkId) {
        return !TextUtils.isEmpty(linkId) && mMergedPoints.containsKey(linkId);
    }

    /** The newest point whose page started at or before the timestamp. */
    public ChainPoint obtainTargetPoint(long timestamp) {
        return find(null, null, timestamp);
    }

    /** The newest point of the link that started at or before the timestamp. */
    public ChainPoint obtainTargetPoint(String linkId, long timestamp) {
        return TextUtils.isEmpty(linkId) ? null : find(linkId, null, timestamp);
    }

    /** The newest point of the link and page that started at or before the timestamp. */
    public ChainPoint obtainTargetPoint(String linkId, String pageId, long timestamp) {
        return TextUtils.isEmpty(linkId) ? null : find(linkId, pageId, timestamp);
    }

    private ChainPoint find(String linkId, String pageId, long timestamp) {
        ChainPoint ptr = mCurrentPoint;
        while (ptr != null) {
            if ((linkId == null || linkId.equals(ptr.getLinkId()))
                    && (TextUtils.isEmpty(pageId) || pageId.equals(ptr.getPageId()))
                    && ptr.getPageStartTimestamp() <= timestamp) {
                return ptr;
            }
            ChainPoint prev = ptr.getPrevPoint();
            ptr = prev == ptr ? null : prev;
        }
        return null;
    }
}
