/*
 * Configuration data that crosses Android Parcel boundaries: an array of link rules plus four
 * optional strategy holders, each a Parcelable with its own CREATOR. Each writeToParcel writes the
 * fields in the same order that the matching private Parcel constructor reads them, so the two
 * must always be changed together. A Link carries arrays of Env and Page, so their parcel formats
 * sit inside a Link's. Each type also defines hashCode from its field values, and FLConfig folds
 * the nested hashes into one value.
 */
package com.alipay.android.phone.fulllinktracker.api.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.android.phone.fulllinktracker.internal.util.FLInternalUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 配置数据对象
 *
 */
public final class FLConfig implements Parcelable {

    /**
     * 预合流处理的链路
     */
    public final Link[] links;
    /**
     * 单页面成链策略内容
     */
    public final Single single;
    /**
     * APP对应成链时机内容
     */
    public final AppIdSample appIdSample;
    /**
     * 页面对应成链时机内容
     */
    public final PageTypeSample pageTypeSample;
    /**
     * 记录日志的失败的功能点
     */
    public final LogFullLinkFail logFullLinkFail;

    /**
     * Stores the arguments without copying or checking, so any of them may be null and later
     * changes to the passed arrays or maps show through.
     */
    public FLConfig(Link[] links, Single single, AppIdSample appIdSample, PageTypeSample pageTypeSample, LogFullLinkFail logFullLinkFail) {
        this.links = links;
        this.single = single;
        this.appIdSample = appIdSample;
        this.pageTypeSample = pageTypeSample;
        this.logFullLinkFail = logFullLinkFail;
    }

    /**
     * Reads links first, then single, appIdSample, pageTypeSample and logFullLinkFail, exactly as
     * writeToParcel writes them; each holder is resolved with its own class loader.
     */
    private FLConfig(Parcel in) {
        // createTypedArray returns null when a null array was written, so links can be null after
        // a round trip.
        this.links = in.createTypedArray(Link.CREATOR);
        this.single = in.readParcelable(Single.class.getClassLoader());
        this.appIdSample = in.readParcelable(AppIdSample.class.getClassLoader());
        this.pageTypeSample = in.readParcelable(PageTypeSample.class.getClassLoader());
        this.logFullLinkFail = in.readParcelable(LogFullLinkFail.class.getClassLoader());
    }

    /**
     * 提前成链内容
     */
    public static final class Link implements Parcelable {

        /**
         * 成链链路标识
         */
        public final String code;
        /**
         * 成链版本
         */
        public final String version;
        /**
         * 成链比例
         */
        public final int rate;
        /**
         * 可用环境集合
         */
        public final Env[] envList;
        /**
         * 可用页面集合
         */
        public final Page[] pages;

        /**
         * Values are kept as passed; rate gets no range check here.
         */
        public Link(String code, String version, int rate, Env[] envList, Page[] pages) {
            this.code = code;
            this.version = version;
            this.rate = rate;
            this.envList = envList;
            this.pages = pages;
        }

        /**
         * Mirrors writeToParcel field for field; changing one order without the other shifts every
         * later read and corrupts the rest of the parcel.
         */
        private Link(Parcel in) {
            this.code = in.readString();
            this.version = in.readString();
            this.rate = in.readInt();
            this.envList = in.createTypedArray(Env.CREATOR);
            this.pages = in.createTypedArray(Page.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(code);
            dest.writeString(version);
            dest.writeInt(rate);
            // Each Env and Page element is written through its own writeToParcel after the array
            // length, so those formats are nested in the Link's.
            dest.writeTypedArray(envList, flags);
            dest.writeTypedArray(pages, flags);
        }

        /**
         * FLConfig's Parcel constructor uses this through createTypedArray to rebuild each Link.
         */
        public static final Creator<Link> CREATOR = new Creator<Link>() {
            @Override
            public Link createFromParcel(Parcel in) {
                return new Link(in);
            }

            @Override
            public Link[] newArray(int size) {
                return new Link[size];
            }
        };

        /**
         * Adds each field's hash and multiplies by 31 before the next one, leaving the last term
         * unmultiplied; if every field hash is 0, res goes 1, 31, 961, 29791, 923521 and ends at
         * 923521, and larger hashes wrap in int arithmetic.
         */
        @Override
        public int hashCode() {
            int res = 1;
            res = (res + FLInternalUtil.hashCode(code)) * 31;
            res = (res + FLInternalUtil.hashCode(version)) * 31;
            // rate is boxed so the same helper used for the string fields can hash it.
            res = (res + FLInternalUtil.hashCode(Integer.valueOf(rate))) * 31;
            // Arrays.hashCode combines the element hashes, so arrays with equal contents hash
            // alike even as different objects, and a null array contributes 0.
            res = (res + Arrays.hashCode(envList)) * 31;
            res = res + Arrays.hashCode(pages);
            return res;
        }
    }

    /**
     * 成链环境配置内容
     */
    public static final class Env implements Parcelable {

        /**
         * 环境标识
         */
        public final String name;
        /**
         * 环境触发点
         */
        public final String[] triggers;

        public Env(String name, String[] triggers) {
            this.name = name;
            this.triggers = triggers;
        }

        /**
         * createStringArray pairs with writeStringArray below, and a null triggers array comes
         * back as null.
         */
        private Env(Parcel in) {
            this.name = in.readString();
            this.triggers = in.createStringArray();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeStringArray(triggers);
        }

        public static final Creator<Env> CREATOR = new Creator<Env>() {
            @Override
            public Env createFromParcel(Parcel in) {
                return new Env(in);
            }

            @Override
            public Env[] newArray(int size) {
                return new Env[size];
            }
        };

        /**
         * Unlike Link, both terms are multiplied by 31; with both hashes 0 the result is (1 * 31)
         * * 31 = 961.
         */
        @Override
        public int hashCode() {
            int res = 1;
            res = (res + FLInternalUtil.hashCode(name)) * 31;
            res = (res + Arrays.hashCode(triggers)) * 31;
            return res;
        }
    }

    /**
     *  成链页面配置内容
     */
    public static final class Page implements Parcelable {

        /**
         * 成链页面标识
         */
        public final String pageId;

        public Page(String pageId) {
            this.pageId = pageId;
        }

        /**
         * Reads the single string that writeToParcel writes.
         */
        private Page(Parcel in) {
            this.pageId = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(pageId);
        }

        public static final Creator<Page> CREATOR = new Creator<Page>() {
            @Override
            public Page createFromParcel(Parcel in) {
                return new Page(in);
            }

            @Override
            public Page[] newArray(int size) {
                return new Page[size];
            }
        };

        /**
         * Returns (1 + hash of pageId) * 31, e.g. 31 when the helper gives 0 for the id.
         */
        @Override
        public int hashCode() {
            int res = 1;
            res = (res + FLInternalUtil.hashCode(pageId)) * 31;
            return res;
        }
    }

    /**
     * 成链提前策略数据类
     */
    public static final class Single  implements Parcelable{
        /**
         * 灰度配置信息
         */
        public final Map<String, Integer> grayMap;

        public Single(Map<String, Integer> grayMap) {
            this.grayMap = grayMap;
        }

        /**
         * readHashMap always yields a HashMap, whatever Map type was written, and resolves values
         * with Single's class loader.
         */
        protected Single(Parcel in) {
            this.grayMap = in.readHashMap(Single.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeMap writes each key and value with writeValue, so the map may hold only types
            // that Parcel can write.
            dest.writeMap(this.grayMap);
        }

        public static final Creator<Single> CREATOR = new Creator<Single>() {
            @Override
            public Single createFromParcel(Parcel source) {
                return new Single(source);
            }

            @Override
            public Single[] newArray(int size) {
                return new Single[size];
            }
        };

        /**
         * The hash depends on grayMap alone.
         */
        @Override
        public int hashCode() {
            return FLInternalUtil.hashCode(grayMap);
        }
    }

    /**
     * 成链提前策略数据类(根据APPId)
     */
    public static final class AppIdSample implements Parcelable{
        /**
         * APP对应的灰度配置信息
         */
        public final Map<String, Integer> grayMap;

        public AppIdSample(Map<String, Integer> grayMap) {
            this.grayMap = grayMap;
        }

        /**
         * Same field and parcel layout as Single; only the class loader passed to readHashMap
         * differs.
         */
        protected AppIdSample(Parcel in) {
            this.grayMap = in.readHashMap(AppIdSample.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeMap(this.grayMap);
        }

        public static final Creator<AppIdSample> CREATOR = new Creator<AppIdSample>() {
            @Override
            public AppIdSample createFromParcel(Parcel source) {
                return new AppIdSample(source);
            }

            @Override
            public AppIdSample[] newArray(int size) {
                return new AppIdSample[size];
            }
        };

        @Override
        public int hashCode() {
            return FLInternalUtil.hashCode(grayMap);
        }
    }

    /**
     * 成链提前策略数据类(根据pageType)
     */
    public static final class PageTypeSample implements Parcelable{
        /**
         * 页面类型对应的灰度配置信息
         */
        public final Map<String, Integer> grayMap;

        public PageTypeSample(Map<String, Integer> grayMap) {
            this.grayMap = grayMap;
        }

        /**
         * Same field and parcel layout as Single and AppIdSample; only the class loader differs.
         */
        protected PageTypeSample(Parcel in) {
            this.grayMap = in.readHashMap(PageTypeSample.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeMap(this.grayMap);
        }

        public static final Creator<PageTypeSample> CREATOR = new Creator<PageTypeSample>() {
            @Override
            public PageTypeSample createFromParcel(Parcel source) {
                return new PageTypeSample(source);
            }

            @Override
            public PageTypeSample[] newArray(int size) {
                return new PageTypeSample[size];
            }
        };

        @Override
        public int hashCode() {
            return FLInternalUtil.hashCode(grayMap);
        }
    }

    /**
     * 记录日志失败的数据配置
     */
    public static final class LogFullLinkFail implements Parcelable{
        /**
         * 配置信息
         */
        public final  Map<String, List<String>> configMap;

        public LogFullLinkFail(Map<String, List<String>> configMap){
            this.configMap = configMap;
        }

        /**
         * The value lists come back as whatever List type Parcel builds, not necessarily the type
         * handed to the public constructor.
         */
        protected LogFullLinkFail(Parcel in) {
            this.configMap = in.readHashMap(LogFullLinkFail.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeMap(this.configMap);
        }

        public static final Creator<LogFullLinkFail> CREATOR = new Creator<LogFullLinkFail>() {
            @Override
            public LogFullLinkFail createFromParcel(Parcel source) {
                return new LogFullLinkFail(source);
            }

            @Override
            public LogFullLinkFail[] newArray(int size) {
                return new LogFullLinkFail[size];
            }
        };

        @Override
        public int hashCode() {
            return FLInternalUtil.hashCode(configMap);
        }
    }

    /**
     * No field carries special contents such as file descriptors, so this returns 0, like every
     * nested type.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the parcel layout that the private constructor above reads back.
        dest.writeTypedArray(this.links, flags);
        // writeParcelable also writes the class name so readParcelable can rebuild the right type;
        // a null holder is written as null and read back as null.
        dest.writeParcelable(this.single, flags);
        dest.writeParcelable(this.appIdSample, flags);
        dest.writeParcelable(this.pageTypeSample, flags);
        dest.writeParcelable(this.logFullLinkFail, flags);
    }

    public static final Creator<FLConfig> CREATOR = new Creator<FLConfig>() {
        @Override
        public FLConfig createFromParcel(Parcel source) {
            return new FLConfig(source);
        }

        @Override
        public FLConfig[] newArray(int size) {
            return new FLConfig[size];
        }
    };

    /**
     * Only the links term is multiplied by 31, and the four holder hashes are simply summed, so
     * their order does not affect the result; with every hash 0 the result is 31.
     */
    @Override
    public int hashCode() {
        int res = 1;
        res = (res + Arrays.hashCode(this.links)) * 31;
        res += FLInternalUtil.hashCode(this.single);
        res += FLInternalUtil.hashCode(this.appIdSample);
        res += FLInternalUtil.hashCode(this.pageTypeSample);
        res += FLInternalUtil.hashCode(this.logFullLinkFail);
        return res;
    }
}
