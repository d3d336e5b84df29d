/*
 * Describes one playback source together with its display and loading options. A caller gets a
 * Builder from newInstance, calls a setDataSource overload and any option setters, then calls
 * build, which copies every builder field into a DataSourceBuilder that offers only getters. Each
 * setDataSource overload also fills playUrl and type, so the url serves as an identifier even for
 * byte and descriptor sources. Calling several overloads keeps the last one's url and type, but
 * payload fields set by earlier calls stay set.
 */
package com.alipay.multimedia.mediaplayer.service;

import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.multimedia.apxmmusic.utils.CommonUtils;

import java.io.FileDescriptor;
import java.io.InputStream;

public class DataSourceBuilder {
    /**
     * The streamType default that remains when setAudioStreamType is never called, and the value
     * getStreamType then returns.
     */
    public static final int UNKNOWN_STREAM_TYPE = -9999;

    private boolean preLoad;
    private String playUrl;
    private FdParam fdParam;
    private Surface surface;
    private Bundle extra;
    private String jsonExtra;
    private String business;
    private DataSourceType type;
    private byte[] playBytes;
    private boolean prepareSync;
    private int streamType;
    private SurfaceHolder displayHolder;

    /**
     * Copies the fields one by one. The Bundle, byte array, Surface and SurfaceHolder are shared
     * references with the builder, not copies.
     */
    private DataSourceBuilder(Builder builder) {
        this.playUrl = builder.playUrl;
        this.extra = builder.extra;
        this.playBytes = builder.playBytes;
        this.fdParam = builder.fdParam;
        this.jsonExtra = builder.jsonExtra;
        this.surface = builder.surface;
        this.type = builder.type;
        this.preLoad = builder.preLoad;
        this.business = builder.business;
        this.prepareSync = builder.prepareSync;
        this.streamType = builder.streamType;
        this.displayHolder = builder.displayHolder;
    }

    public static Builder newInstance() {
        return new Builder();
    }

    public Bundle getBundleParam() {
        return extra;
    }

    public String getBusiness() {
        return business;
    }

    public byte[] getBytes() {
        return playBytes;
    }

    public SurfaceHolder getDisplay() {
        return displayHolder;
    }

    public FdParam getFd() {
        return fdParam;
    }

    public String getJsonParam() {
        return jsonExtra;
    }

    public int getStreamType() {
        return streamType;
    }

    public Surface getSurface() {
        return surface;
    }

    public DataSourceType getType() {
        return type;
    }

    public String getUrl() {
        return playUrl;
    }

    public boolean isPreLoad() {
        return preLoad;
    }

    public boolean isPrepareSync() {
        return prepareSync;
    }

    /**
     * Leaves out business, playBytes, streamType and displayHolder.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("DataSourceBuilder{");
        sb.append("prepareSync=").append(prepareSync);
        sb.append("type=").append(type);
        sb.append(", preLoad=").append(preLoad);
        sb.append("playUrl='").append(playUrl).append('\'');
        sb.append(", fdParam=").append(fdParam);
        sb.append(", surface=").append(surface);
        sb.append(", extra=").append(extra);
        sb.append(", jsonExtra='").append(jsonExtra).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public static enum DataSourceType {
        TYPE_BYTES, TYPE_FD, TYPE_PATH
    }

    public static final class Builder {
        private String playUrl;
        private FdParam fdParam;
        private Surface surface;
        private Bundle extra;
        private String jsonExtra;
        private DataSourceType type;
        private byte[] playBytes;
        /**
         * With these defaults, a build that never calls preLoad or setPrepareSync reports
         * isPreLoad true and isPrepareSync false.
         */
        private boolean preLoad = true;
        private String business;
        private boolean prepareSync = false;
        private int streamType = UNKNOWN_STREAM_TYPE;
        private SurfaceHolder displayHolder;

        private Builder() {
        }

        /**
         * Equal byte contents give the same id. For example, two separate arrays holding the same
         * clip produce equal playUrl values. The MD5 is computed over the whole array on each
         * call.
         */
        private static String getByteId(byte[] playBytes) {
            return "byte-url:" + MD5Util.getMD5String(playBytes);
        }

        public DataSourceBuilder build() {
            return new DataSourceBuilder(this);
        }

        public Builder preLoad(boolean preLoad) {
            this.preLoad = preLoad;
            return this;
        }

        public Builder setAudioStreamType(int streamType) {
            this.streamType = streamType;
            return this;
        }

        public Builder setBunldeParam(Bundle extra) {
            this.extra = extra;
            return this;
        }

        public Builder setBusiness(String business) {
            this.business = business;
            return this;
        }

        /**
         * The url is made from FdParam.toString, so two descriptor sources share an id only when
         * those strings match.
         */
        public Builder setDataSource(FileDescriptor fd, long offset, long length) {
            this.fdParam = new FdParam(fd, offset, length);
            this.playUrl = "fd:" + fdParam.toString();
            this.type = DataSourceType.TYPE_FD;
            return this;
        }

        /**
         * Reads the whole stream into memory through CommonUtils and then takes the byte[] path,
         * so the result is a TYPE_BYTES source with an MD5-based id.
         */
        public Builder setDataSource(InputStream inputStream) {
            return setDataSource(CommonUtils.inputStream2Byte(inputStream));
        }

        /**
         * This is the only overload that uses the caller's string as playUrl directly rather than
         * deriving an id.
         */
        public Builder setDataSource(String playUrl) {
            this.playUrl = playUrl;
            this.type = DataSourceType.TYPE_PATH;
            return this;
        }

        public Builder setDataSource(byte[] data) {
            this.playBytes = data;
            this.playUrl = getByteId(playBytes);
            this.type = DataSourceType.TYPE_BYTES;
            return this;
        }

        public Builder setDisplay(SurfaceHolder display) {
            this.displayHolder = display;
            return this;
        }

        public Builder setJsonParam(String param) {
            this.jsonExtra = param;
            return this;
        }

        public Builder setPrepareSync(boolean prepareSync) {
            this.prepareSync = prepareSync;
            return this;
        }

        public Builder setSurface(Surface surface) {
            this.surface = surface;
            return this;
        }
    }
}
