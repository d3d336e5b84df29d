/*
 * Holds a three-field request message: a string key, an integer load type and a digest string,
 * tagged for Wire encoding and decoding. It has the same shape as CustomSelectRequestPB minus the
 * version field. Fields start null, the copy constructor copies them whole, and fillTagValue sets
 * them one tag at a time. All three fields take part in equals and the cached hash.
 */
package com.alipay.mobilelbs.rpc.geo.req;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;

public final class GeoSelectRequestPB extends Message {

    public static final String DEFAULT_APPKEY = "";
    public static final Integer DEFAULT_LOADTYPE = 0;
    public static final String DEFAULT_MD5VALUE = "";
    public static final int TAG_APPKEY = 1;
    public static final int TAG_LOADTYPE = 2;
    public static final int TAG_MD5VALUE = 3;

    @ProtoField(tag = 1, type = STRING)
    public String appKey;
    @ProtoField(tag = 2, type = INT32)
    public Integer loadType;
    @ProtoField(tag = 3, type = STRING)
    public String md5Value;

    /**
     * A null argument returns early and leaves all three fields null.
     */
    public GeoSelectRequestPB(GeoSelectRequestPB builder) {
        super();
        if (builder == null) {
            return;
        }

        this.appKey = builder.appKey;
        this.loadType = builder.loadType;
        this.md5Value = builder.md5Value;
    }

    public GeoSelectRequestPB() {
        super();
    }

    /**
     * Routes the value to the field whose TAG_ constant matches; other tags are ignored, a
     * mistyped value fails at the cast, and this is returned so calls can chain.
     */
    public GeoSelectRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_APPKEY:
                appKey = (String) value;
                break;
            case TAG_LOADTYPE:
                loadType = (Integer) value;
                break;
            case TAG_MD5VALUE:
                md5Value = (String) value;
                break;
            default:
                break;
        }

        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof GeoSelectRequestPB)) {
            return false;
        }

        GeoSelectRequestPB other = (GeoSelectRequestPB) obj;
        return equals(appKey, other.appKey)
                && equals(loadType, other.loadType)
                && equals(md5Value, other.md5Value);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;

        // Zero marks an uncached hash; the fold is (appKey*37+loadType)*37+md5Value, so loadType 1
        // alone gives (0+1)*37 = 37.
        if (result == 0) {
            int hashcode = (appKey != null ? appKey.hashCode() : 0) * 37;
            hashcode = (hashcode + (loadType != null ? loadType.hashCode() : 0)) * 37;
            hashcode = hashcode + (md5Value != null ? md5Value.hashCode() : 0);
            result = hashcode;

            this.hashCode = result;
        }

        return result;
    }
}
