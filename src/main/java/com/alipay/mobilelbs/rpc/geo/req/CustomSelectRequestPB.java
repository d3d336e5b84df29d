/*
 * Holds a request message with four optional tagged fields: a string key, an integer load type, a
 * digest string and a version string. The Wire runtime reads and writes these fields by their
 * ProtoField tags. Instances start empty, are copied from another instance, or are filled one
 * field at a time through fillTagValue, and equals and the cached hash cover all four fields.
 */
package com.alipay.mobilelbs.rpc.geo.req;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;

public final class CustomSelectRequestPB extends Message {

    public static final String DEFAULT_APPKEY = "";
    public static final Integer DEFAULT_CUSTOMLOADTYPE = 0;
    public static final String DEFAULT_MD5VALUE = "";
    public static final String DEFAULT_CONFIGVERSION = "";
    public static final int TAG_APPKEY = 1;
    public static final int TAG_CUSTOMLOADTYPE = 2;
    public static final int TAG_MD5VALUE = 3;
    public static final int TAG_CONFIGVERSION = 4;

    /**
     * Each annotation tag equals the TAG_ constant of the same field, so fillTagValue and the wire
     * encoding address the same slot.
     */
    @ProtoField(tag = 1, type = STRING)
    public String appKey;
    @ProtoField(tag = 2, type = INT32)
    public Integer customLoadType;
    @ProtoField(tag = 3, type = STRING)
    public String md5Value;
    @ProtoField(tag = 4, type = STRING)
    public String configVersion;

    /**
     * Copies all four fields from the given instance; a null argument returns early and leaves
     * every field null rather than at the DEFAULT_ values.
     */
    public CustomSelectRequestPB(CustomSelectRequestPB builder) {
        super();
        if (builder == null) {
            return;
        }

        this.appKey = builder.appKey;
        this.customLoadType = builder.customLoadType;
        this.md5Value = builder.md5Value;
        this.configVersion = builder.configVersion;
    }

    public CustomSelectRequestPB() {
        super();
    }

    /**
     * Sets the field whose tag matches and returns this so calls can chain; an unknown tag is
     * ignored, and a value of the wrong type throws ClassCastException at the cast.
     */
    public CustomSelectRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_APPKEY:
                appKey = (String) value;
                break;
            case TAG_CUSTOMLOADTYPE:
                customLoadType = (Integer) value;
                break;
            case TAG_MD5VALUE:
                md5Value = (String) value;
                break;
            case TAG_CONFIGVERSION:
                configVersion = (String) value;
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

        if (!(obj instanceof CustomSelectRequestPB)) {
            return false;
        }

        CustomSelectRequestPB other = (CustomSelectRequestPB) obj;
        return equals(appKey, other.appKey)
                && equals(customLoadType, other.customLoadType)
                && equals(md5Value, other.md5Value)
                && equals(configVersion, other.configVersion);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result with 0 meaning not yet computed, so a
        // request whose fields fold to 0 is recomputed on every call.
        int result = this.hashCode;

        if (result == 0) {
            // The fields fold as ((a*37+b)*37+c)*37+d; with only customLoadType set to 2 this
            // gives (0+2)*37 = 74, then 74*37 = 2738, and adding 0 leaves 2738.
            int hashcode = (appKey != null ? appKey.hashCode() : 0) * 37;
            hashcode = (hashcode + (customLoadType != null ? customLoadType.hashCode() : 0)) * 37;
            hashcode = (hashcode + (md5Value != null ? md5Value.hashCode() : 0)) * 37;
            hashcode = hashcode + (configVersion != null ? configVersion.hashCode() : 0);
            result = hashcode;

            this.hashCode = result;
        }

        return result;
    }
}
