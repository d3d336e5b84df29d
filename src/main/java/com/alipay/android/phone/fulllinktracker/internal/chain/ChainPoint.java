/*
 * Holds one tracking node in a doubly linked chain. Each node carries page, link and session
 * identifiers, timestamps, report flags, and typed containers kept in a sparse array: slot 0
 * stubs, 1 costs, 5 exceptions, 6 biz info, 7 repeatable biz groups, 8 env info and 9 AB test
 * groups. Nodes come from obtain, are linked with setPrevPoint and setNextPoint, and are walked
 * with before and head. copy makes a sibling node that shares the inner containers.
 * snapshotBigDataToParcel and restoreBigDataToParcel move a node and at most one predecessor
 * through a Parcel in a fixed field order.
 */
package com.alipay.android.phone.fulllinktracker.internal.chain;

import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;

import com.alipay.android.phone.fulllinktracker.api.component.IFLConfigProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The constructor is private, so obtain and copy are the only ways outside code gets an instance.
 */
public final class ChainPoint {

    /**
     * 本节点类型
     */
    private int mType = -1;
    /**
     * 本节点的PageId
     */
    private String mPageId;
    /**
     * 本节点的LinkID
     */
    private String mLinkId;
    /**
     * 本节点所在会话的sessionId，仅在为空时可设置
     */
    private String mSessionId;
    private String mAppId;
    /**
     * The prev and next links are set independently; setting one side does not update the
     * neighbour's opposite link.
     */
    private ChainPoint mPrevPoint;
    private ChainPoint mNextPoint;
    private long mShadowStartTimestamp;

    private String mBizId;
    private String mSubBizId;
    private String mPageType;
    private String mContent;
    private long mPageStartTimestamp;
    private long mPageReadyTimestamp;
    private int mPageReadyPriority;
    private String mReferClickSpmId;
    private String mSpmId;
    private String mBizType;

    /**
     * Besides the setter, isWaitSession writes "0" here when a session wait times out and this is
     * still empty.
     */
    private String mLogFinish;
    /**
     * Created lazily by putDiagnosis, so it stays null until the first call; copy and the Parcel
     * snapshot both leave it out.
     */
    private Map<String, String> mDiagnosisData;

    private String mLinkError;

    private String mReferId;

    /**
     * 是否已上报节点
     */
    private boolean isNodeReported;
    /**
     * 是否跳过链路上报
     */
    private boolean isSkipLinkReported;
    /**
     * 已上报过链路的LinkId列表
     */
    private List<String> mLinkReportedList;

    /**
     * copy passes this along by reference, and the Parcel snapshot never writes it.
     */
    private Object mTypeSpecParam;

    /**
     * ChainPoint在创建时会把NeedWait默认设置为false
     * 允许外界修改，以方便在无需等待时更新
     */
    private boolean isNeedWait;
    /**
     * 追踪点是否出现过后台情况
     */
    private boolean isEnterBackground;

    /**
     * 是否允许跳过等待页面READY再上报
     */
    private boolean isAllowReportWithoutPageReady = false;

    /**
     * Both extra arguments are carried by copy and by the Parcel snapshot, written as empty
     * strings when null.
     */
    private String mExtraArg1;
    private String mExtraArg2;

    /**
     * 会话结束标识
     */
    private boolean mSessionEnd;

    /**
     * mWaitSessionStart holds SystemClock.elapsedRealtime milliseconds while mWaitSession is true
     * and 0 otherwise; heritageWaitSession can move both to the next node.
     */
    private boolean mWaitSession = false;
    private long mWaitSessionStart = 0;
    
    /**
     * Each slot container is created on its first put, so every getter for a slot returns null
     * until something has been stored there.
     */
    private SparseArrayCompat<Object> mShapedData = new SparseArrayCompat<Object>(4);

    private ChainPoint(int type) {
        mType = type;

        isNodeReported = false;
        mLinkReportedList = new LinkedList<String>();
        isSkipLinkReported = false;
        isNeedWait = false;
        isEnterBackground = false;
        isAllowReportWithoutPageReady = false;
        mWaitSession = false;
        mWaitSessionStart = 0;
        mSessionEnd = false;
    }

    /**
     * Allocates a fresh node on every call; no instance is reused.
     */
    public static ChainPoint obtain(int type) {
        return new ChainPoint(type);
    }

    public final void setType(int type) {
        mType = type;
    }

    public final int getType() {
        return mType;
    }

    /**
     * Only this node's link changes; the caller must also set the other node's next link to keep
     * the chain consistent.
     */
    public final void setPrevPoint(ChainPoint point) {
        mPrevPoint = point;
    }

    public final void setNextPoint(ChainPoint point) {
        mNextPoint = point;
    }

    public final void setPageId(String pid) {
        mPageId = pid;
    }

    public final void setLinkId(String lid) {
        mLinkId = lid;
    }

    public final void setAppId(String aid) {
        mAppId = aid;
    }

    /**
     * The session id is write-once and returns false if one is already set. A null or empty sid
     * leaves the field empty, so a later call can still set it. The value is also mirrored into
     * env data under flt_sessionId, but putEnvInfo rejects empty values, so an empty sid adds no
     * env entry.
     */
    public final boolean setSessionId(String sid) {
        if (!TextUtils.isEmpty(mSessionId)) {
            return false;
        }

        mSessionId = sid;
        putEnvInfo("flt_sessionId", sid, true);
        return true;
    }

    public final ChainPoint getPrevPoint() {
        return mPrevPoint;
    }

    public final ChainPoint getNextPoint() {
        return mNextPoint;
    }

    public final String getPageId() {
        return mPageId;
    }

    public final String getLinkId() {
        return mLinkId;
    }

    public final String getAppId() {
        return mAppId;
    }

    public final String getSessionId() {
        return mSessionId;
    }

    public final String getBizId() {
        return mBizId;
    }

    public final void setBizId(String bizId) {
        mBizId = bizId;
    }

    public final String getLogFinish() {
        return mLogFinish;
    }

    public final void setLogFinish(String logFinish) {
        mLogFinish = logFinish;
    }

    public final void setSessionEnd(boolean isEnd) {
        mSessionEnd = isEnd;
    }

    public final boolean isSessionEnd() {
        return mSessionEnd;
    }

    public final String getLinkError() {
        return mLinkError;
    }

    public final void setLinkError(String linkError) {
        mLinkError = linkError;
    }

    public final String getSubBizId() {
        return mSubBizId;
    }

    public final void setSubBizId(String subBizId) {
        mSubBizId = subBizId;
    }

    public final String getPageType() {
        return mPageType;
    }

    public final void setPageType(String pageType) {
        mPageType = pageType;
    }

    public final String getContent() {
        return mContent;
    }

    public final void setContent(String content) {
        mContent = content;
    }

    public final long getPageStartTimestamp() {
        return mPageStartTimestamp;
    }

    public final void setPageStartTimestamp(long pageStartTimestamp) {
        mPageStartTimestamp = pageStartTimestamp;
    }

    public final long getPageReadyTimestamp() {
        return mPageReadyTimestamp;
    }

    public final void setPageReadyTimestamp(long pageReadyTimestamp) {
        mPageReadyTimestamp = pageReadyTimestamp;
    }

    public final int getPageReadyPriority() {
        return mPageReadyPriority;
    }

    public final void setPageReadyPriority(int newPri) {
        mPageReadyPriority = newPri;
    }

    public final String getReferClickSpmId() {
        return mReferClickSpmId;
    }

    public final void setReferClickSpmId(String spmId) {
        mReferClickSpmId = spmId;
    }

    public final long getShadowStartTimestamp() {
        return mShadowStartTimestamp;
    }

    public final void setShadowStartTimestamp(long shadowStartTimestamp) {
        mShadowStartTimestamp = shadowStartTimestamp;
    }

    public final void setNeedWait(boolean needWait) {
        isNeedWait = needWait;
    }

    public final boolean isNeedWait() {
        return isNeedWait;
    }

    /**
     * Starting a wait stamps the current elapsedRealtime, so repeated true calls restart the
     * timer; clearing resets the start to 0.
     */
    public final void setWaitSession(boolean isWaitSession) {
        mWaitSession = isWaitSession;
        if (isWaitSession) {
            mWaitSessionStart = SystemClock.elapsedRealtime();
        } else {
            mWaitSessionStart = 0;
        }
    }

    /**
     * The timeout is twice getHandleTimeout, multiplied by 1000 so it can be compared with
     * elapsedRealtime milliseconds. For example, a handle timeout of 5 gives 10000 ms, so after
     * 12000 ms of waiting this returns false. It also sets log finish to "0" and marks the session
     * ended, but only if log finish was empty. mWaitSession stays true, so later calls repeat the
     * check and keep returning false. configProvider is only dereferenced while waiting.
     */
    public final boolean isWaitSession(IFLConfigProvider configProvider) {
        if (mWaitSession) {
            // 超过2倍的超时直接全部放弃
            long timeDelta = SystemClock.elapsedRealtime() - mWaitSessionStart;
            long waitTimeout = configProvider.getHandleTimeout() * 1000L * 2L;
            if (timeDelta > waitTimeout) {
                if (TextUtils.isEmpty(getLogFinish())) {
                    setLogFinish("0");
                    setSessionEnd(true);
                }
                return false;
            }
        }
        return mWaitSession;
    }

    /**
     * The wait moves from prevPoint to this node only when this node has a non-empty session id
     * equal to prevPoint's and prevPoint is waiting. The session id must therefore be set before
     * this call. The original start time is kept, so the timeout keeps counting from when the wait
     * first began. Clearing prevPoint leaves only one waiting node per handoff.
     */
    public final void heritageWaitSession(ChainPoint prevPoint) {
        if (prevPoint == null) return;

        if (!TextUtils.isEmpty(mSessionId) && mSessionId.equals(prevPoint.mSessionId)
                && prevPoint.mWaitSession) {

            mWaitSession = true;
            mWaitSessionStart = prevPoint.mWaitSessionStart;

            prevPoint.setWaitSession(false);
        }
    }

    public final boolean isEnterBackground() {
        return isEnterBackground;
    }

    public final void setEnterBackground(boolean enterBackground) {
        isEnterBackground = enterBackground;
    }

    /**
     * Stores a stub timestamp in slot 0 and returns true if it was written. With isReplace false,
     * the first timestamp for an id wins and later puts return false. An empty id is rejected
     * before the map is created.
     */
    public final boolean putStub(String stubId, long stubTs, boolean isReplace) {
        if (TextUtils.isEmpty(stubId)) return false;

        ArrayMap<String, Long> stub = (ArrayMap) mShapedData.get(0);
        if (stub == null) {
            stub = new ArrayMap<String, Long>(15);
            mShapedData.put(0, stub);
        }

        if(isReplace || !stub.containsKey(stubId)) {
            stub.put(stubId, stubTs);
            return true;
        }

        return false;
    }

    /**
     * Does nothing for an empty id or when no stub has been stored yet.
     */
    public final void removeStub(String stubId) {
        if (TextUtils.isEmpty(stubId)) return;

        ArrayMap<String, Long> stub = (ArrayMap) mShapedData.get(0);
        if (stub == null) {
            return;
        }

        stub.remove(stubId);
    }

    /**
     * Returns the live slot-0 map rather than a copy, or null if no stub was ever put.
     */
    public final Map<String, Long> getStubData() {
        return (Map) mShapedData.get(0);
    }

    /**
     * Each cost id maps to a two-element array holding begin at index 0 and end at index 1. State
     * 2 fills begin, state 3 fills end, and state 4 records only a duration as begin 0 and end
     * costTs; for example, costTs 120 gives [0, 120]. Without isReplace, state 4 writes only if
     * both ends are still null. Any other state returns false, although the slot-1 map may already
     * have been created.
     */
    public final boolean putCost(String costId, int costState, long costTs, boolean isReplace) {
        if (TextUtils.isEmpty(costId)) return false;

        ArrayMap<String, Long[]> cost = (ArrayMap) mShapedData.get(1);
        if (cost == null) {
            cost = new ArrayMap<String, Long[]>(15);
            mShapedData.put(1, cost);
        }

        Long[] costItem;
        switch (costState) {
            case 2: // 开始
                costItem = getCostContainer(costId, cost);
                if(isReplace || costItem[0] == null) {
                    costItem[0] = costTs;
                    return true;
                }
                return false;
            case 3: // 结束
                costItem = getCostContainer(costId, cost);
                if(isReplace || costItem[1] == null) {
                    costItem[1] = costTs;
                    return true;
                }
                return false;
            case 4: // 仅耗时
                costItem = getCostContainer(costId, cost);
                if(isReplace || costItem[0] == null && costItem[1] == null) {
                    costItem[0] = 0L;
                    costItem[1] = costTs;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * Sets both ends at once, and either may be null. Without isReplace it writes only into an
     * entry whose two ends are both unset. restoreBigDataToParcel relies on this overload to merge
     * parcelled cost pairs.
     */
    public final boolean putCost(String costId, Long costBegin, Long costEnd, boolean isReplace) {
        if (TextUtils.isEmpty(costId)) return false;

        ArrayMap<String, Long[]> cost = (ArrayMap) mShapedData.get(1);
        if (cost == null) {
            cost = new ArrayMap<String, Long[]>(15);
            mShapedData.put(1, cost);
        }

        Long[] costItem = getCostContainer(costId, cost);
        if(isReplace || costItem[0] == null && costItem[1] == null) {
            costItem[0] = costBegin;
            costItem[1] = costEnd;
            return true;
        }

        return false;
    }

    public final Map<String, Long[]> getCostData() {
        return (Map) mShapedData.get(1);
    }

    /**
     * Appends a tag and message pair to slot 5. Duplicates are kept and there is no replace mode;
     * pairs with an empty tag or message are dropped.
     */
    public final boolean putException(String exTag, String exMsg) {
        if (TextUtils.isEmpty(exTag) || TextUtils.isEmpty(exMsg)) return false;

        ArrayList<String[]> ex = (ArrayList) mShapedData.get(5);
        if (ex == null) {
            ex = new ArrayList<String[]>(15);
            mShapedData.put(5, ex);
        }

        ex.add(new String[]{exTag, exMsg});
        return true;
    }

    public final List<String[]> getExceptionData() {
        return (List) mShapedData.get(5);
    }

    /**
     * Same first-wins or replace rule as putStub, applied to slot 6. Both key and value must be
     * non-empty.
     */
    public final boolean putBizInfo(String key, String value, boolean isReplace) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) return false;

        ArrayMap<String, String> biz = (ArrayMap) mShapedData.get(6);
        if (biz == null) {
            biz = new ArrayMap<String, String>(15);
            mShapedData.put(6, biz);
        }

        if(isReplace || !biz.containsKey(key)) {
            biz.put(key, value);
            return true;
        }

        return false;
    }

    public final ArrayMap<String, String> getBizData() {
        return (ArrayMap) mShapedData.get(6);
    }

    /**
     * Turns the whole map into one group of key and value pairs, in the map's iteration order, and
     * appends it to slot 7. Repeated calls add separate groups rather than merging them.
     */
    public final boolean putRepeatableBizInfo(Map<String, String> map) {
        if(map == null || map.isEmpty()) return false;

        ArrayList<List<String[]>> repeatableBiz = (ArrayList) mShapedData.get(7);
        if (repeatableBiz == null) {
            repeatableBiz = new ArrayList<List<String[]>>(15);
            mShapedData.put(7, repeatableBiz);
        }

        List<String[]> repeatableBizList = new ArrayList<String[]>(map.size());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            repeatableBizList.add(new String[]{entry.getKey(), entry.getValue()});
        }

        return repeatableBiz.add(repeatableBizList);
    }

    /**
     * Appends the given list object itself to slot 7, so later changes to the caller's list are
     * visible in this node.
     */
    public final boolean putRepeatableBizInfo(List<String[]> bizList) {
        if(bizList == null || bizList.isEmpty()) return false;

        ArrayList<List<String[]>> repeatableBiz = (ArrayList) mShapedData.get(7);
        if (repeatableBiz == null) {
            repeatableBiz = new ArrayList<List<String[]>>(15);
            mShapedData.put(7, repeatableBiz);
        }

        return repeatableBiz.add(bizList);
    }

    /**
     * Same grouping as the map form of putRepeatableBizInfo, but the group goes into slot 9.
     */
    public final boolean putABTestInfo(Map<String, String> map) {
        if(map == null || map.isEmpty()) return false;

        ArrayList<List<String[]>> abtestInfos = (ArrayList) mShapedData.get(9);
        if (abtestInfos == null) {
            abtestInfos = new ArrayList<List<String[]>>(15);
            mShapedData.put(9, abtestInfos);
        }

        List<String[]> repeatableBizList = new ArrayList<String[]>(map.size());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            repeatableBizList.add(new String[]{entry.getKey(), entry.getValue()});
        }

        return abtestInfos.add(repeatableBizList);
    }

    /**
     * Appends the caller's list object itself to slot 9, so it is not copied.
     */
    public final boolean putABTestInfo(List<String[]> abTestList) {
        if(abTestList == null || abTestList.isEmpty()) return false;

        ArrayList<List<String[]>> abtestInfos = (ArrayList) mShapedData.get(9);
        if (abtestInfos == null) {
            abtestInfos = new ArrayList<List<String[]>>(15);
            mShapedData.put(9, abtestInfos);
        }

        return abtestInfos.add(abTestList);
    }

    public final ArrayList<List<String[]>> getRepeatableBizData() {
        return (ArrayList) mShapedData.get(7);
    }

    public final ArrayList<List<String[]>> getABTestInfo() {
        return (ArrayList) mShapedData.get(9);
    }

    /**
     * Env entries live in slot 8 and follow the same first-wins or replace rule as biz info;
     * setSessionId writes flt_sessionId through this method.
     */
    public final boolean putEnvInfo(String key, String value, boolean isReplace) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) return false;

        ArrayMap<String, String> env = (ArrayMap) mShapedData.get(8);
        if (env == null) {
            env = new ArrayMap<String, String>(15);
            mShapedData.put(8, env);
        }

        if(isReplace || !env.containsKey(key)) {
            env.put(key, value);
            return true;
        }

        return false;
    }

    public final ArrayMap<String, String> getEnvData() {
        return (ArrayMap) mShapedData.get(8);
    }


    public final boolean isNodeReported() {
        return isNodeReported;
    }

    public final void setNodeReported(boolean nodeReported) {
        this.isNodeReported = nodeReported;
    }

    /**
     * The skip flag overrides the list, so any link id counts as reported once skip is set.
     * Otherwise this is a linear search of the list.
     */
    public final boolean isLinkReported(String prevLinkId) {
        return isSkipLinkReported || mLinkReportedList.contains(prevLinkId);
    }

    /**
     * Duplicates are not filtered, so the same link id can appear more than once.
     */
    public final void addToLinkReportedList(String prevLinkId) {
        mLinkReportedList.add(prevLinkId);
    }

    public final void setSkipLinkReported(boolean skipLinkReported) {
        this.isSkipLinkReported = skipLinkReported;
    }

    public final boolean isSkipLinkReported() {
        return isSkipLinkReported;
    }

    public final Object getTypeSpecParam() {
        return mTypeSpecParam;
    }

    public final void setTypeSpecParam(Object typeSpecParam) {
        mTypeSpecParam = typeSpecParam;
    }

    public final String getReferId() {
        return mReferId;
    }

    public final void setReferId(String referId) {
        this.mReferId = referId;
    }

    public final String getSpmId() {
        return mSpmId;
    }

    public final void setSpmId(String spmId) {
        this.mSpmId = spmId;
    }

    public final String getBizType() {
        return mBizType;
    }

    public final void setBizType(String bizType) {
        this.mBizType = bizType;
    }

    /**
     * Produces a bracketed, comma-separated summary. The previous node appears only by its link
     * id, and a missing previous node prints as null.
     */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append('[');
        builder.append(mLinkId).append(',');
        builder.append(mSessionId).append(',');
        builder.append(mAppId).append(',');
        builder.append(mPrevPoint == null ? null : mPrevPoint.getLinkId()).append(',');
        builder.append(mType).append(',');
        builder.append(mPageId).append(',');
        builder.append(mSpmId).append(',');
        builder.append(mBizId).append(',');
        builder.append(mSubBizId).append(",SS").append(mShadowStartTimestamp);
        builder.append(",PS").append(mPageStartTimestamp);
        builder.append(",PR").append(mPageReadyTimestamp).append(',').append(mPageReadyPriority);
        builder.append(',').append(isNodeReported).append(',').append(isSkipLinkReported).append(',').append(mLinkReportedList);
        builder.append(',').append(mLogFinish);
        builder.append(']');
        return builder.toString();
    }

    /**
     * The new node gets the given type and takes the other fields from this node. It does not get
     * the diagnosis data, the session-end flag or the wait-session state, which stay at their
     * defaults. The session id is assigned directly, bypassing the write-once rule in
     * setSessionId. The prev and next links are copied, but the neighbours still point at this
     * node, not at the copy.
     */
    public final ChainPoint copy(int type) {
        ChainPoint point = ChainPoint.obtain(type);

        point.mPrevPoint = this.mPrevPoint;
        point.mNextPoint = this.mNextPoint;
        point.mPageId = this.mPageId;
        point.mLinkId = this.mLinkId;
        point.mBizId = this.mBizId;
        point.mSubBizId = this.mSubBizId;
        point.mPageType = this.mPageType;
        point.mContent = this.mContent;
        point.mPageStartTimestamp = this.mPageStartTimestamp;
        point.mPageReadyTimestamp = this.mPageReadyTimestamp;
        point.mPageReadyPriority = this.mPageReadyPriority;
        point.mReferClickSpmId = this.mReferClickSpmId;

        // 浅克隆，内部容器与原节点共享
        point.mShapedData = this.mShapedData.clone();

        point.isNodeReported = this.isNodeReported;
        // The reported-link list gets its own LinkedList, so adding to the copy's list does not
        // affect this node, unlike the shaped containers.
        point.mLinkReportedList.addAll(this.mLinkReportedList);
        point.isSkipLinkReported = this.isSkipLinkReported;
        point.mLinkError = this.mLinkError;
        point.mTypeSpecParam = this.mTypeSpecParam;
        point.mReferId = this.mReferId;
        point.mSpmId = this.mSpmId;

        point.mShadowStartTimestamp= this.mShadowStartTimestamp;
        point.isNeedWait = this.isNeedWait;
        point.isEnterBackground = this.isEnterBackground;
        point.isAllowReportWithoutPageReady = this.isAllowReportWithoutPageReady;
        point.mBizType = this.mBizType;
        point.mSessionId = this.mSessionId;
        point.mAppId = this.mAppId;
        point.mLogFinish = this.mLogFinish;
        point.mExtraArg1 = this.mExtraArg1;
        point.mExtraArg2 = this.mExtraArg2;

        return point;
    }

    /**
     * Creates and registers an empty begin/end pair on first use, so the caller can fill either
     * index in place.
     */
    private Long[] getCostContainer(String costId, ArrayMap<String, Long[]> costContainer) {
        Long[] tmp = costContainer.get(costId);
        if (tmp == null) {
            tmp = new Long[2];
            costContainer.put(costId, tmp);
        }
        return tmp;
    }

    /**
     * Returns true only when this node is a strict predecessor of other, found by walking other's
     * previous links. It returns false for other == this and for null; the cost is linear in the
     * chain length.
     */
    public final boolean before(ChainPoint other) {
        if(other == null)
            return false;

        ChainPoint oPtr = other.mPrevPoint;
        while (oPtr != null) {
            if(oPtr == this)
                return true;
            oPtr = oPtr.mPrevPoint;
        }
        return false;
    }

    /**
     * Walks previous links back to the first node, stopping early when a node's previous link
     * points to itself.
     */
    public final ChainPoint head() {
        ChainPoint ptr = this;
        ChainPoint ptrP = ptr.mPrevPoint;
        while (ptrP != null && ptr != ptrP) {
            ptr = ptrP;
            ptrP = ptr.mPrevPoint;
        }
        return ptr;
    }

    // 写入顺序须与restoreBigDataToParcel一致
    public final void snapshotBigDataToParcel(Parcel parcel, boolean withPrev) {
        parcel.writeInt(mType);
        parcel.writeString(nullSafely(mPageId));
        parcel.writeString(nullSafely(mLinkId));
        parcel.writeString(nullSafely(mSessionId));
        parcel.writeString(nullSafely(mLogFinish));

        parcel.writeString(nullSafely(mAppId));

        // <!-- PageStub
        parcel.writeString(nullSafely(mBizId));
        parcel.writeString(nullSafely(mSubBizId));
        parcel.writeString(nullSafely(mPageType));
        parcel.writeString(nullSafely(mContent));
        parcel.writeLong(mPageStartTimestamp);
        parcel.writeLong(mPageReadyTimestamp);
        parcel.writeInt(mPageReadyPriority);
        parcel.writeString(nullSafely(mReferClickSpmId));
        // -->
        // <!-- 业务参数
        parcel.writeByte(isNodeReported ? (byte) 1 : (byte) 0);
        parcel.writeByte(isSkipLinkReported ? (byte) 1 : (byte) 0);

        parcel.writeList(mLinkReportedList);
        // -->
        parcel.writeString(nullSafely(mLinkError));

        // extra arguments
        parcel.writeString(nullSafely(mReferId));
        parcel.writeString(nullSafely(mSpmId));
        parcel.writeLong(mShadowStartTimestamp);
        parcel.writeByte(isEnterBackground ? (byte) 1 : (byte) 0);
        parcel.writeString(nullSafely(mExtraArg1));
        parcel.writeString(nullSafely(mExtraArg2));

        ////////// shaped data
        writeMapToParcel(getStubData(), parcel);
        writeMapToParcel(getCostData(), parcel);
        writeListToParcel(getExceptionData(), parcel);
        writeMapToParcel(getBizData(), parcel);
        writeListToParcel(getRepeatableBizData(), parcel);
        writeListToParcel(getABTestInfo(), parcel);
        writeMapToParcel(getEnvData(), parcel);

        // Because the nested call passes false, at most this node and its immediate predecessor
        // are written, and the predecessor always ends with marker 0.
        if(withPrev && mPrevPoint != null) {
            parcel.writeByte((byte) 1);
            mPrevPoint.snapshotBigDataToParcel(parcel, false);// 注意不能加递归
        } else {
            parcel.writeByte((byte) 0);
        }
    }

    /**
     * Reads fields in exactly the order snapshotBigDataToParcel wrote them, so any added field
     * must be inserted at the same position on both sides. Shaped data is merged through the put
     * methods with isReplace false, so entries already on this node win over parcelled ones.
     */
    public final void restoreBigDataToParcel(Parcel parcel) {
        mType = parcel.readInt();
        mPageId = parcel.readString();
        mLinkId = parcel.readString();
        mSessionId = parcel.readString();
        mLogFinish = parcel.readString();

        mAppId = parcel.readString();

        // <!-- PageStub
        mBizId = parcel.readString();
        mSubBizId = parcel.readString();
        mPageType = parcel.readString();
        mContent = parcel.readString();
        mPageStartTimestamp = parcel.readLong();
        mPageReadyTimestamp = parcel.readLong();
        mPageReadyPriority = parcel.readInt();
        mReferClickSpmId = parcel.readString();
        // -->
        // <!-- 业务参数
        isNodeReported = parcel.readByte() != 0;
        isSkipLinkReported = parcel.readByte() != 0;

        // Replaces the reported-link list instead of appending to it, so earlier entries on this
        // node are discarded.
        mLinkReportedList = new LinkedList();
        parcel.readList(mLinkReportedList, LinkedList.class.getClassLoader());
        // -->
        mLinkError = parcel.readString();

        // extra arguments
        mReferId = parcel.readString();
        mSpmId = parcel.readString();
        mShadowStartTimestamp = parcel.readLong();
        isEnterBackground = parcel.readByte() != 0;
        mExtraArg1 = parcel.readString();
        mExtraArg2 = parcel.readString();


        ////////// shaped data
        ClassLoader cl = this.getClass().getClassLoader();
        int subSize;
        subSize = parcel.readInt();
        // A prefix of -1 marks a container that was absent; any other value only signals that a
        // map follows, and its count is not otherwise used.
        if(subSize >= 0) {
            HashMap<String, Long> stubData = (HashMap<String, Long>) parcel.readHashMap(cl);
            for (Map.Entry<String, Long> entry :
                    stubData.entrySet()) {
                putStub(entry.getKey(), entry.getValue(), false);
            }
        }
        subSize = parcel.readInt();
        if(subSize >= 0) {
            HashMap<String, Long[]> costData = (HashMap<String, Long[]>) parcel.readHashMap(cl);
            for (Map.Entry<String, Long[]> entry : costData.entrySet()) {
                // Each parcelled begin/end pair goes through the two-value putCost, so an existing
                // entry with either end already set is left unchanged.
                putCost(entry.getKey(), entry.getValue()[0], entry.getValue()[1], false);
            }
        }
        subSize = parcel.readInt();
        if(subSize >= 0) {
            // Re-adding through putException drops any pair with an empty tag or message.
            ArrayList<String[]> exData = parcel.readArrayList(cl);
            for (String[] item :
                    exData) {
                putException(item[0], item[1]);
            }
        }
        subSize = parcel.readInt();
        if(subSize >= 0) {
            HashMap<String, String> bizData = (HashMap<String, String>) parcel.readHashMap(cl);
            for (Map.Entry<String, String> entry : bizData.entrySet()) {
                putBizInfo(entry.getKey(), entry.getValue(), false);
            }
        }
        subSize = parcel.readInt();
        if(subSize >= 0) {
            ArrayList<List<String[]>> repeatableBiz = parcel.readArrayList(cl);
            for (List<String[]> item : repeatableBiz) {
                putRepeatableBizInfo(item);
            }
        }
        subSize = parcel.readInt();
        if(subSize >= 0) {
            ArrayList<List<String[]>> abtestInfos = parcel.readArrayList(cl);
            for (List<String[]> item : abtestInfos) {
                putABTestInfo(item);
            }
        }
        subSize = parcel.readInt();
        if(subSize >= 0) {
            HashMap<String, String> envData = (HashMap<String, String>) parcel.readHashMap(cl);
            for (Map.Entry<String, String> entry : envData.entrySet()) {
                putEnvInfo(entry.getKey(), entry.getValue(), false);
            }
        }

        // The restored predecessor is marked as already reported, and with the skip flag set
        // isLinkReported returns true for any link id. It is linked in both directions to this
        // node, and its own previous link stays null because the snapshot never nests deeper.
        byte hasPrev = parcel.readByte();
        if(hasPrev == 1) {
            ChainPoint prevPoint = new ChainPoint(-1);
            prevPoint.restoreBigDataToParcel(parcel);
            prevPoint.setNodeReported(true);
            prevPoint.setSkipLinkReported(true);
            mPrevPoint = prevPoint;

            prevPoint.setNextPoint(this);
        }
    }

    /**
     * The key joins the two tags with "||", so a repeated layer and mode pair overwrites the
     * earlier value. Null tags become the text "null" through string concatenation.
     */
    public final void putDiagnosis(String layerTAG, String modeTAG, String value) {
        if(mDiagnosisData == null) {
            mDiagnosisData = new ArrayMap<String, String>(5);
        }
        String key = layerTAG+"||"+modeTAG;
        mDiagnosisData.put(key, value);
    }

    public final Map<String, String> getDiagnosisData() {
        return mDiagnosisData;
    }

    /**
     * Lets Parcel.writeString receive "" instead of null, which is why restored strings are empty
     * rather than null.
     */
    private String nullSafely(String data) {
        return data == null ? "" : data;
    }

    @SuppressWarnings("unchecked")
    private void writeMapToParcel(Map src, Parcel parcel) {
        if(src == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(src.size());
            parcel.writeMap(src);
        }
    }
    @SuppressWarnings("unchecked")
    private void writeListToParcel(List src, Parcel parcel) {
        if(src == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(src.size());
            parcel.writeList(src);
        }
    }

    public final String getExtraArg1() {
        return mExtraArg1;
    }

    public final void setExtraArg1(String mExtraArg1) {
        this.mExtraArg1 = mExtraArg1;
    }

    public final String getExtraArg2() {
        return mExtraArg2;
    }

    public final void setExtraArg2(String mExtraArg2) {
        this.mExtraArg2 = mExtraArg2;
    }

    /**
     * This flag is carried over by copy but is not part of the Parcel snapshot, so a restored node
     * has it false.
     */
    public final boolean isAllowReportWithoutPageReady() {
        return isAllowReportWithoutPageReady;
    }

    public final void setAllowReportWithoutPageReady(boolean allowReportWithoutPageReady) {
        isAllowReportWithoutPageReady = allowReportWithoutPageReady;
    }
}
