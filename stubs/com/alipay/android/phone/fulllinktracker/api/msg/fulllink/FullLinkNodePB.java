package com.alipay.android.phone.fulllinktracker.api.msg.fulllink;

/**
 * Stand-in for the log schema's FullLinkNodePB record: the fields the full-link log processor fills, handed
 * to the monitor logger as one record.
 */
public final class FullLinkNodePB {
    public LinkLogLevelPB logLevel;
    public String bizType;
    public String spmId;
    public String xpath;
    public String referId;
    public String linkType;
    public String subType;
    public String pageType;
    public String biz;
    public String subBiz;
    public String pageInfo;
    public String currPageId;
    public Integer sampleRate;
    public String logFinish;
    public String prePageId;
    public String preReferId;
    public String stub;
    public String perfCost;
    public String exception;
    public String envInfo;
    public String bizInfo;
    public String bizList;
    public String ext1;
    public String ext2;

    @Override
    public String toString() {
        return "FullLinkNodePB{" + "logLevel=" + logLevel
                + ", bizType=" + bizType
                + ", spmId=" + spmId
                + ", xpath=" + xpath
                + ", referId=" + referId
                + ", linkType=" + linkType
                + ", subType=" + subType
                + ", pageType=" + pageType
                + ", biz=" + biz
                + ", subBiz=" + subBiz
                + ", pageInfo=" + pageInfo
                + ", currPageId=" + currPageId
                + ", sampleRate=" + sampleRate
                + ", logFinish=" + logFinish
                + ", prePageId=" + prePageId
                + ", preReferId=" + preReferId
                + ", stub=" + stub
                + ", perfCost=" + perfCost
                + ", exception=" + exception
                + ", envInfo=" + envInfo
                + ", bizInfo=" + bizInfo
                + ", bizList=" + bizList
                + ", ext1=" + ext1
                + ", ext2=" + ext2
                + "}";
    }
}
