package com.alipay.android.phone.fulllinktracker.api.data;

/**
 * 页面对象
 *
 */
public final class FLPage {

    /**
     * 页面Id
     */
    private final String mPageId;

    /**
     * 页面所属SPMID
     */
    private final String mSpmId;

    /**
     * 业务ID
     */
    private final String mBizId;

    /**
     * 子业务ID
     */
    private final String mSubBizId;

    /**
     * 页面类型
     */
    private final String mPageType;

    /**
     * 页面关联原始内容
     */
    private final String mContent;

    /**
     *
     * @param pageId 页面唯一标志
     * @param spmId 页面Spm记录
     * @param bizId 业务ID
     * @param subBizId 子业务ID
     * @param pageType 页面类型
     * @param content 页面关联信息
     */
    public FLPage(String pageId, String spmId, String bizId, String subBizId, String pageType, String content) {
        this.mPageId = pageId;
        this.mSpmId = spmId;
        this.mBizId = bizId;
        this.mSubBizId = subBizId;
        this.mPageType = pageType;
        this.mContent = content;
    }

    /**
     *
     * @param pageId 页面唯一标志
     * @param bizId 业务ID
     * @param subBizId 子业务ID
     * @param pageType 页面类型
     * @param content 页面关联信息
     */
    public FLPage(String pageId, String bizId, String subBizId, String pageType, String content) {
        // This form leaves spmId null; getSpmId then returns null.
        this.mPageId = pageId;
        this.mSpmId = null;
        this.mBizId = bizId;
        this.mSubBizId = subBizId;
        this.mPageType = pageType;
        this.mContent = content;
    }

    public final String getPageId() {
        return mPageId;
    }

    public final String getBizId() {
        return mBizId;
    }

    public final String getSubBizId() {
        return mSubBizId;
    }

    public final String getPageType() {
        return mPageType;
    }

    public final String getContent() {
        return mContent;
    }

    public final String getSpmId() {
        return mSpmId;
    }



    @Override
    public final String toString() {
        // Fields are printed in constructor order; null fields appear as "null", e.g.
        // "[p1,null,b,s,t,c]".
        return "[" + mPageId + "," + mSpmId + "," + mBizId + "," + mSubBizId + "," + mPageType + "," + mContent + "]";
    }
}
