/*
 * Holds a data source's type, name and icon URL as a Wire protobuf message. Each string field is
 * bound to a wire field number through its TAG_ constant. Instances start empty, are copied from
 * another instance, or are filled one field at a time with fillTagValue, and equals and hashCode
 * both read all three fields.
 */
package com.alipay.mobilelbs.rpc.stepcounter;

import static com.squareup.wire.Message.Datatype.STRING;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 数据来源的PB对象
 */
public final class ProDataSourcePB extends Message {

    /**
     * These stand for unset fields, but the fields themselves start as null and nothing here
     * assigns these values to them.
     */
    public static final String DEFAULT_TYPE = "";
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_IMGURL = "";

    public static final int TAG_TYPE = 1;
    public static final int TAG_NAME = 2;
    public static final int TAG_IMGURL = 3;

    /**数据源类型*/
    @ProtoField(tag = TAG_TYPE, type = STRING)
    public String type;

    /**数据源名字*/
    @ProtoField(tag = TAG_NAME, type = STRING)
    public String name;

    /**数据源icon URL*/
    @ProtoField(tag = TAG_IMGURL, type = STRING)
    public String imgUrl;

    /**
     * A null source leaves every field null; otherwise the three references are assigned as they
     * are.
     */
    public ProDataSourcePB(ProDataSourcePB src) {
        super();
        if (src == null) {
            return;
        }
        this.type = src.type;
        this.name = src.name;
        this.imgUrl = src.imgUrl;
    }

    public ProDataSourcePB() {
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ProDataSourcePB)) {
            return false;
        }
        ProDataSourcePB that = (ProDataSourcePB) o;
        return equals(type, that.type) &&
               equals(name, that.name) &&
               equals(imgUrl, that.imgUrl);
    }

    @Override
    public int hashCode() {
        // The result is stored in the inherited hashCode field and reused, so set all fields
        // before the first call. For type "a" with the rest null it is 97*37*37 = 132793, while an
        // all-null message gives 0 and is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = type != null ? type.hashCode() : 0;
            result = result * 37 + (name != null ? name.hashCode() : 0);
            result = result * 37 + (imgUrl != null ? imgUrl.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Sets the field bound to the tag and returns this for chaining; an unknown tag changes
     * nothing, and a non-String value throws ClassCastException.
     */
    public ProDataSourcePB fillTagValue(int tag, Object value) {
        switch (tag) {
        case TAG_TYPE:
            this.type = (String) value;
            break;
        case TAG_NAME:
            this.name = (String) value;
            break;
        case TAG_IMGURL:
            this.imgUrl = (String) value;
            break;
        }
        return this;
    }

}
