/*
 * Records what tracking knows about one page visit: its token and page type, the biz, tiny and
 * auto PageInfo views, the last biz and auto click, trace data, links to source and refer pages,
 * startup ids and the owning process. The get...Src and get...Refer methods read the linked
 * srcPage or referPage and pass the chosen PageInfo or ClickInfo value through SpmUtils.getString.
 * They return an empty string when a link or view is missing. Like TraceInfo, the object can be
 * parceled and flattened to an ISO-8859-1 string and back, though only part of its state goes into
 * the Parcel.
 */
package com.alipay.mobile.monitor.track.tracker;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.track.spm.SpmUtils;

import java.util.HashMap;
import java.util.Map;

public class UserPage implements Parcelable {

    public static final Parcelable.Creator<UserPage> CREATOR = new Parcelable.Creator<UserPage>() {
        @Override
        public final UserPage createFromParcel(Parcel source) {
            return new UserPage(source);
        }

        @Override
        public final UserPage[] newArray(int size) {
            return new UserPage[size];
        }
    };

    private String pageToken;                   //标记页面

    private PageInfo.PageType pageType;         //当前page的类型：native， tiny， h5

    private PageInfo bizPage;                   //biz的时候的page信息

    private PageInfo tinyPage;                  //tiny page

    private PageInfo autoPage;                  //auto的时候的page信息

    private ClickInfo lastBizClick;             //最近的一次显示(click/view等)的元素信息：biz元素

    private ClickInfo lastAutoClick;            //最近的一次显示(click/view等)的元素信息：auto元素

    private TraceInfo traceInfo;                //trace信息

    private boolean fromOtherProcess;           //是否从其他进程传输过来的数据

    private boolean toOtherProcess;             //是否传输到其他进程去

    private UserPage srcPage;                   //来源page

    /**
     * Feeds the get...Refer methods, kept apart from srcPage, which feeds the get...Src methods.
     */
    private UserPage referPage;

    private boolean forward;

    private String startupId;                   //用户进程进入id

    private String startupIdForMultiProcess;    //多进程场景下的startupId

    private String processName;                 //记录当前userPage所在进程

    /**
     * Records the current process name at creation; the source and refer links and all page and
     * click views start null.
     */
    public UserPage(String pageToken, PageInfo.PageType pageType) {
        this.pageToken = pageToken;
        this.pageType = pageType;
        this.traceInfo = new TraceInfo();
        processName = LoggerFactory.getProcessInfo().getProcessName();
    }

    /**
     * Null or empty input returns with every field null, including traceInfo and pageType; decode
     * exceptions are swallowed and leave the fields unset.
     */
    public UserPage(String stringUserPage) {
        if (TextUtils.isEmpty(stringUserPage)) {
            return;
        }
        try {
            byte[] bytes = stringUserPage.getBytes("ISO-8859-1");
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);

            // srcPage, referPage, fromOtherProcess, toOtherProcess and startupId are not in the
            // Parcel, so the copies below set them to null or false; the decoded objects are
            // adopted as they are.
            UserPage userPage = UserPage.CREATOR.createFromParcel(parcel);
            this.pageToken = userPage.pageToken;
            this.pageType = userPage.pageType;
            this.bizPage = userPage.bizPage;
            this.tinyPage = userPage.tinyPage;
            this.autoPage = userPage.autoPage;
            this.lastBizClick = userPage.lastBizClick;
            this.lastAutoClick = userPage.lastAutoClick;
            this.traceInfo = userPage.traceInfo;
            this.srcPage = userPage.srcPage;
            this.referPage = userPage.referPage;
            this.forward = userPage.forward;
            this.fromOtherProcess = userPage.fromOtherProcess;
            this.toOtherProcess = userPage.toOtherProcess;
            this.startupId = userPage.startupId;
            this.startupIdForMultiProcess = userPage.startupIdForMultiProcess;
            this.processName = userPage.processName;

        } catch (Exception e) {
        }
    }

    protected UserPage(Parcel in) {
        this.pageToken = in.readString();
        // pageType was written with name(); valueOf throws IllegalArgumentException for an unknown
        // name and NullPointerException for null.
        this.pageType = PageInfo.PageType.valueOf(in.readString());
        this.bizPage = in.readParcelable(PageInfo.class.getClassLoader());
        this.tinyPage = in.readParcelable(PageInfo.class.getClassLoader());
        this.autoPage = in.readParcelable(PageInfo.class.getClassLoader());
        this.lastBizClick = in.readParcelable(ClickInfo.class.getClassLoader());
        this.lastAutoClick = in.readParcelable(ClickInfo.class.getClassLoader());
        this.traceInfo = in.readParcelable(TraceInfo.class.getClassLoader());
        // forward travels as a single byte, 1 for true and 0 for false.
        this.forward = in.readByte() != 0;
        this.startupIdForMultiProcess = in.readString();
        this.processName = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pageToken);
        // name() needs a non-null pageType, so a UserPage built from an empty string cannot be
        // written.
        dest.writeString(this.pageType.name());
        dest.writeParcelable(this.bizPage, flags);
        dest.writeParcelable(this.tinyPage, flags);
        dest.writeParcelable(this.autoPage, flags);
        dest.writeParcelable(this.lastBizClick, flags);
        dest.writeParcelable(this.lastAutoClick, flags);
        // writeParcelable records each nested object's class name so its CREATOR can rebuild it,
        // and it writes a null marker for absent views.
        dest.writeParcelable(this.traceInfo, flags);
        dest.writeByte((byte) (this.forward ? 1 : 0));
        dest.writeString(this.startupIdForMultiProcess);
        dest.writeString(this.processName);
    }

    public String getPageToken() {
        return pageToken;
    }

    public PageInfo.PageType getPageType() {
        return pageType;
    }

    public PageInfo getBizPage() {
        return bizPage;
    }

    public void setBizPage(PageInfo bizPage) {
        this.bizPage = bizPage;
    }

    public PageInfo getTinyPage() {
        return tinyPage;
    }

    public void setTinyPage(PageInfo tinyPage) {
        this.tinyPage = tinyPage;
    }

    public PageInfo getAutoPage() {
        return autoPage;
    }

    public void setAutoPage(PageInfo autoPage) {
        this.autoPage = autoPage;
    }

    public void setLastBizClickInfo(ClickInfo clickInfo) {
        this.lastBizClick = clickInfo;
    }

    public void setLastAutoClickInfo(ClickInfo clickInfo) {
        this.lastAutoClick = clickInfo;
    }

    public TraceInfo getTraceInfo() {
        return traceInfo;
    }

    public void setTraceInfo(TraceInfo traceInfo) {
        this.traceInfo = traceInfo;
    }

    public UserPage getSrcPage() {
        return srcPage;
    }

    public void setSrcPage(UserPage srcPage) {
        this.srcPage = srcPage;
    }

    public UserPage getReferPage() {
        return referPage;
    }

    public void setReferPage(UserPage referPage) {
        this.referPage = referPage;
    }

    public boolean isForward() {
        return forward;
    }

    public void setForward(boolean forward) {
        this.forward = forward;
    }

    /**
     * Returns the source page's biz page in the 'spm|pageId' form from PageInfo.getPageSrc, or ''
     * when there is no source page or it has no biz page.
     */
    public String getBizPageSrc() {
        if (srcPage != null && srcPage.bizPage != null) {
            return SpmUtils.getString(srcPage.bizPage.getPageSrc());

        } else {
            return "";

        }
    }

    public String getFramePageSrc() {

        if (null == srcPage) {
            return "";
        }

        // An H5 source page reports its auto page, and any other type reports its tiny page; ''
        // when that page is null.
        if (PageInfo.PageType.PageTypeH5.equals(srcPage.pageType)) {
            if (srcPage.autoPage != null) {
                return SpmUtils.getString(srcPage.autoPage.getPageSrc());
            }
        } else {
            if (srcPage.tinyPage != null) {
                return SpmUtils.getString(srcPage.tinyPage.getPageSrc());
            }
        }

        return "";
    }

    public String getAutoPageSrc() {
        if (srcPage != null && srcPage.autoPage != null) {
            return SpmUtils.getString(srcPage.autoPage.getPageSrc());

        } else {
            return "";

        }
    }

    /**
     * Uses the spm of the source page's last biz click, with no xPath fallback, unlike the auto
     * click methods.
     */
    public String getBizClickSrc() {
        if (srcPage != null && srcPage.lastBizClick != null) {
            return SpmUtils.getString(srcPage.lastBizClick.getSpm());

        } else {
            return "";

        }
    }

    public String getFrameClickSrc() {

        if (null == srcPage) {
            return "";
        }

        // Only an H5 source page yields a frame click; its auto click's spm is used, falling back
        // to xPath when the spm is null or empty.
        if (PageInfo.PageType.PageTypeH5.equals(srcPage.pageType)) {
            if (srcPage.lastAutoClick != null) {

                String autoSpm = srcPage.lastAutoClick.getSpm();
                if (TextUtils.isEmpty(autoSpm)) {
                    autoSpm = srcPage.lastAutoClick.getxPath();
                }
                return SpmUtils.getString(autoSpm);
            }
        }

        return "";
    }

    /**
     * Same spm-then-xPath fallback as getFrameClickSrc, but for any source page type.
     */
    public String getAutoClickSrc() {
        if (srcPage != null && srcPage.lastAutoClick != null) {
            String autoSpm = srcPage.lastAutoClick.getSpm();
            if (TextUtils.isEmpty(autoSpm)) {
                autoSpm = srcPage.lastAutoClick.getxPath();
            }
            return SpmUtils.getString(autoSpm);

        } else {
            return "";

        }
    }

    public String getBizClickSrcId() {
        if (null != srcPage && null != srcPage.lastBizClick) {
            String clickId = srcPage.lastBizClick.getClickId();
            return SpmUtils.getString(clickId);
        }

        return "";
    }

    /**
     * Reads this page's own last biz click, not the source page's: clickId 'c1' with spm 'a.b'
     * gives 'c1|a.b', no click gives '|', and a null part appears as 'null'.
     */
    public String getBizLastClick() {
        if (null == lastBizClick) {
            return "|";
        }
        String clickId = lastBizClick.getClickId();
        String spm = lastBizClick.getSpm();
        String ret = clickId;
        ret += '|' + spm;

        return ret;
    }

    public String getFrameClickSrcId() {

        if (null == srcPage) {
            return "";
        }

        // As in getFrameClickSrc, only an H5 source page has a frame click id.
        if (PageInfo.PageType.PageTypeH5.equals(srcPage.pageType)) {

            if (srcPage.lastAutoClick != null) {
                String clickId = srcPage.lastAutoClick.getClickId();
                return SpmUtils.getString(clickId);
            }
        }

        return "";
    }

    public String getAutoClickSrcId() {
        if (null != srcPage && null != srcPage.lastAutoClick) {
            String clickId = srcPage.lastAutoClick.getClickId();
            return SpmUtils.getString(clickId);
        }

        return "";
    }

    public boolean hasBizPage() {
        return bizPage != null;
    }

    /**
     * The refer methods mirror the source ones but read referPage, returning '' when the refer
     * page or the requested view is absent.
     */
    public String getBizPageRefer() {
        if (referPage != null && referPage.bizPage != null) {
            return SpmUtils.getString(referPage.bizPage.getPageSrc());

        } else {
            return "";

        }
    }

    public String getAutoPageRefer() {
        if (referPage != null && referPage.autoPage != null) {
            return SpmUtils.getString(referPage.autoPage.getPageSrc());

        } else {
            return "";

        }
    }

    public String getTinyPageRefer() {
        if (referPage != null && referPage.tinyPage != null) {
            return SpmUtils.getString(referPage.tinyPage.getPageSrc());

        } else {
            return "";

        }
    }

    public String getBizClickRefer() {
        if (referPage != null && referPage.lastBizClick != null) {
            return SpmUtils.getString(referPage.lastBizClick.getSpm());

        } else {
            return "";

        }
    }

    /**
     * Falls back to the refer click's xPath when its spm is empty, like getAutoClickSrc.
     */
    public String getAutoClickRefer() {
        if (referPage != null && referPage.lastAutoClick != null) {
            String clickRefer = referPage.lastAutoClick.getSpm();
            if (TextUtils.isEmpty(clickRefer)) {
                clickRefer = referPage.lastAutoClick.getxPath();
            }
            return SpmUtils.getString(clickRefer);

        } else {
            return "";

        }
    }

    /**
     * Prefers the spm of this page's last biz click over the biz page's spm; a click whose spm is
     * null returns null rather than falling through to the page.
     */
    public String getBizSpm() {

        if (null != lastBizClick) {
            return lastBizClick.getSpm();
        }
        if (null != bizPage) {
            return bizPage.getSpm();
        }

        return "";
    }

    public boolean isFromOtherProcess() {
        return fromOtherProcess;
    }

    public void setFromOtherProcess(boolean fromOtherProcess) {
        this.fromOtherProcess = fromOtherProcess;
    }

    public boolean isToOtherProcess() {
        return toOtherProcess;
    }

    public void setToOtherProcess(boolean toOtherProcess) {
        this.toOtherProcess = toOtherProcess;
    }

    public String getStartupId() {
        return startupId;
    }

    public void setStartupId(String startupId) {
        this.startupId = startupId;
    }

    public String getStartupIdForMultiProcess() {
        return startupIdForMultiProcess;
    }

    public void setStartupIdForMultiProcess(String startupIdForMultiProcess) {
        this.startupIdForMultiProcess = startupIdForMultiProcess;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public Map<String, String> getTraceParams() {

        // Returns null without trace data; otherwise a new map with one key per non-null slot from
        // index 1. Example: params {x, r, a, b, null, c} give p-root=r, p-pre=a, p-pre2=b and
        // p-pre4=c. x in slot 0 and the null slot 4 are left out.
        if(null!=traceInfo&&null!=traceInfo.getTraceParams()){
            Map<String, String> pRootParam = new HashMap();
            for (int i = 1; i < traceInfo.getTraceParams().length; i++) {//p-root从1开始计算
                if (traceInfo.getTraceParams()[i] != null) {
                    if (i == 1) {
                        pRootParam.put("p-root", traceInfo.getTraceParams()[i]);
                    } else if (i==2) {
                        pRootParam.put("p-pre", traceInfo.getTraceParams()[i]);
                    } else {//其余节点的key为 p-pre 加上 (下标-1)
                        pRootParam.put("p-pre"+(i-1), traceInfo.getTraceParams()[i]);
                    }
                }
            }
            return pRootParam;
        }
        return  null;
    }

    public UserPage cloneUserPage() {
        // The clone gets a fresh TraceInfo and the current process name from the constructor and
        // shares the same PageInfo and ClickInfo objects. It does not copy srcPage, referPage,
        // forward, toOtherProcess or the startup ids.
        UserPage ret = new UserPage(this.pageToken, this.pageType);

        ret.bizPage = this.bizPage;
        ret.tinyPage = this.tinyPage;
        ret.autoPage = this.autoPage;
        ret.lastBizClick = this.lastBizClick;
        ret.lastAutoClick = this.lastAutoClick;
        ret.fromOtherProcess = this.fromOtherProcess;

        return ret;
    }

    /**
     * traceInfo goes through Object's default toString, and each PageInfo.getString call needs
     * that page's type to be set.
     */
    public String getString() {
        return "UserPage{" +
            "pageToken=" + pageToken +
            ", bizPage='" + (bizPage == null ? null : bizPage.getString()) + '\'' +
            ", tinyPage='" + (tinyPage == null ? null : tinyPage.getString()) + '\'' +
            ", autoPage='" + (autoPage == null ? null : autoPage.getString()) + '\'' +
            ", traceInfo='" + traceInfo + '\'' +
            ", forward='" + forward + '\'' +
            ", startupId='" + startupId + '\'' +
            '}';
    }


    /**
     * Uses the same scheme as TraceInfo.getTraceInfoString: Parcel bytes are mapped onto
     * ISO-8859-1 chars, which the String constructor decodes. Any failure, such as a null
     * pageType, returns null.
     */
    public String getUserPageString() {
        Parcel data = Parcel.obtain();
        try {
            writeToParcel(data, 0);
            byte[] bytes = data.marshall();
            data.recycle();

            return new String(bytes, "ISO-8859-1");
        } catch (Throwable e) {
            return null;
        }
    }

}
