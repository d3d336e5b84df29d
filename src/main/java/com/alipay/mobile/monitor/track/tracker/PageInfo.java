/*
 * Describes one page as tracking sees it: how it was recorded (Type), what kind of page it is
 * (PageType), and its token, id, spm and name. Instances come from Builder, whose constructor
 * requires the token, and can be changed later through setters. getPageSrc joins the page identity
 * into the 'spm|pageId' form that UserPage reports as source and refer values. The Parcelable part
 * lets a PageInfo travel inside a parceled UserPage.
 */
package com.alipay.mobile.monitor.track.tracker;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class PageInfo implements Parcelable {

    public static final Parcelable.Creator<PageInfo> CREATOR = new Parcelable.Creator<PageInfo>() {
        @Override
        public final PageInfo createFromParcel(Parcel source) {
            return new PageInfo(source);
        }

        @Override
        public final PageInfo[] newArray(int size) {
            return new PageInfo[size];
        }
    };

    /**
     * Sent through a Parcel as its ordinal, so reordering these constants changes how existing
     * parcels decode.
     */
    public enum Type {
        MANUAL,
        AUTO,
        TINY;
    }

    /**
     * pageType: 页面的类型 none； native； tiny； h5
     */
    public enum PageType {
        /**
         * value() gives the lowercase text for each kind; UserPage compares against PageTypeH5 to
         * choose which page supplies the frame source.
         */
        PageTypeNone("none"), PageTypeNative("native"), PageTypeTiny("tiny"), PageTypeH5("h5");

        private String value;

        PageType(String value) {
            this.value = value;
        }

        public final String value() {
            return this.value;
        }
    }

    private PageType pageType;

    public PageType getPageType() {
        return pageType;
    }

    public void setPageType(PageType pageType) {
        this.pageType = pageType;
    }

    private Type type;
    private String pageId;
    private String spm;
    private String pageName;
    private String pageToken;
    private boolean pageEnd;

    /**
     * Copies every Builder field; pageEnd has no Builder setter and starts false.
     */
    private PageInfo(Builder builder) {
        this.type = builder.type;
        this.pageToken = builder.pageToken;
        this.pageId = builder.pageId;
        this.spm = builder.spm;
        this.pageName = builder.pageName;
        this.pageType = builder.pageType;
    }

    protected PageInfo(Parcel in) {
        // Type.values()[ordinal] throws ArrayIndexOutOfBoundsException if the stored int is
        // outside 0..2; the read order must match writeToParcel.
        this.type = Type.values()[in.readInt()];
        this.pageToken = in.readString();
        this.pageId = in.readString();
        this.spm = in.readString();
        this.pageName = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // type must be non-null because ordinal() is called on it. Only these five values are
        // written, so in a rebuilt copy pageType is null and pageEnd is false.
        dest.writeInt(this.type.ordinal());
        dest.writeString(this.pageToken);
        dest.writeString(this.pageId);
        dest.writeString(this.spm);
        dest.writeString(this.pageName);
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getPageToken() {
        return pageToken;
    }

    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getSpm() {
        return spm;
    }

    public void setSpm(String spm) {
        this.spm = spm;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * 页面标识：spm（为空时用页面name）与pageId以'|'拼接
     */
    String getPageSrc() {
        // Falls back from spm to pageName to an empty string, then appends '|' and pageId. For
        // example, spm 'a1.b2' with pageId 'p9' gives 'a1.b2|p9', and an empty spm with pageName
        // 'home' gives 'home|p9'. Both empty gives '|p9', and a null pageId gives 'a1.b2|null'.
        String pageSrc = spm;
        if (TextUtils.isEmpty(pageSrc)) {
            pageSrc = pageName;
            if (TextUtils.isEmpty(pageSrc)) {
                pageSrc = "";
            }
        }
        pageSrc += '|' + pageId;
        return pageSrc;
    }

    public boolean isPageEnd() {
        return pageEnd;
    }

    public void setPageEnd(boolean pageEnd) {
        this.pageEnd = pageEnd;
    }

    public static final class Builder {
        private Type type;
        private String pageToken;
        private String pageId;
        private String spm;
        private String pageName;

        private PageType pageType;

        /**
         * The token is the only value Builder requires; every other field stays null unless its
         * setter is called.
         */
        public Builder(String pageToken) {
            this.pageToken = pageToken;
        }

        public final Builder type(Type type) {
            this.type = type;
            return this;
        }

        public final Builder pageId(String pageId) {
            this.pageId = pageId;
            return this;
        }

        public final Builder spm(String spm) {
            this.spm = spm;
            return this;
        }

        public final Builder pageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        public final Builder pageType(PageType pageType) {
            this.pageType = pageType;
            return this;
        }

        public final PageInfo build() {
            return new PageInfo(this);
        }
    }

    /**
     * Calls type.name(), so this throws NullPointerException when type is null.
     */
    public String getString() {
        return "PageInfo{" +
            "pageToken=" + pageToken +
            ", type='" + type.name() + '\'' +
            ", pageId='" + pageId + '\'' +
            ", spm='" + spm + '\'' +
            ", pageName='" + pageName + '\'' +
            ", pageEnd=" + pageEnd +
            '}';
    }
}
