/*
 * Describes a county or district entry as a protobuf message with ten tagged fields: an adCode,
 * forms of the name, a mainland flag, a county type, a district special type, a show type and an
 * embedded SelectCityPB for the parent city. fillTagValue sets one field per tag, and the copy
 * constructor takes every field from another instance. equals and hashCode walk the same ten
 * fields in tag order. The parent city is compared and hashed through SelectCityPB's own methods,
 * so any change there also alters county equality and hashes. The hash is cached in the field
 * inherited from Message.
 */
package com.alipay.mobilelbs.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 区县信息
 */
public final class SelectCountyPB extends Message {

    /**
     * Only the String and Boolean fields have defaults; parentCity has none. No field is
     * initialized from these constants, so a new instance holds nulls.
     */
    public static final Boolean DEFAULT_CHINESEMAINLAND = true;
    public static final String DEFAULT_COUNTYTYPE = "p";
    public static final String DEFAULT_SHOWTYPE = "";
    public static final String DEFAULT_ADCODE = "";
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_SIMPLENAME = "";
    public static final String DEFAULT_NAMEENG = "";
    public static final String DEFAULT_FULLSPELL = "";
    public static final String DEFAULT_DISTRICTSPECIALTYPE = "";

    /**
     * After tag 6 the numbering differs from SelectCityPB: here 7 is countyType, 8 is
     * districtSpecialType and 9 is showType. Tags from the two classes therefore cannot be used
     * interchangeably.
     */
    public static final int TAG_ADCODE = 1;
    public static final int TAG_NAME = 2;
    public static final int TAG_SIMPLENAME = 3;
    public static final int TAG_NAMEENG = 4;
    public static final int TAG_FULLSPELL = 5;
    public static final int TAG_CHINESEMAINLAND = 6;
    public static final int TAG_COUNTYTYPE = 7;
    public static final int TAG_DISTRICTSPECIALTYPE = 8;
    public static final int TAG_SHOWTYPE = 9;
    public static final int TAG_PARENTCITY = 10;

    @ProtoField(tag = SelectCountyPB.TAG_ADCODE, type = Message.Datatype.STRING)
    public String adCode;
    @ProtoField(tag = SelectCountyPB.TAG_NAME, type = Message.Datatype.STRING)
    public String name;
    @ProtoField(tag = SelectCountyPB.TAG_SIMPLENAME, type = Message.Datatype.STRING)
    public String simpleName;
    @ProtoField(tag = SelectCountyPB.TAG_NAMEENG, type = Message.Datatype.STRING)
    public String nameEng;
    @ProtoField(tag = SelectCountyPB.TAG_FULLSPELL, type = Message.Datatype.STRING)
    public String fullSpell;
    @ProtoField(tag = SelectCountyPB.TAG_CHINESEMAINLAND, type = Message.Datatype.BOOL)
    public Boolean chineseMainLand;
    @ProtoField(tag = SelectCountyPB.TAG_COUNTYTYPE, type = Message.Datatype.STRING)
    public String countyType;
    @ProtoField(tag = SelectCountyPB.TAG_DISTRICTSPECIALTYPE, type = Message.Datatype.STRING)
    public String districtSpecialType;
    @ProtoField(tag = SelectCountyPB.TAG_SHOWTYPE, type = Message.Datatype.STRING)
    public String showType;

    /**
     * This is a nested message field, so unlike the scalar fields above its annotation gives no
     * Datatype.
     */
    @ProtoField(tag = SelectCountyPB.TAG_PARENTCITY)
    public SelectCityPB parentCity;

    /**
     * Only references are copied, so the new county shares the same SelectCityPB object as src,
     * and a change made through one is visible through the other. A null src gives an empty
     * message.
     */
    public SelectCountyPB(SelectCountyPB src) {
        super();
        if (src == null) {
            return;
        }
        this.adCode = src.adCode;
        this.name = src.name;
        this.simpleName = src.simpleName;
        this.nameEng = src.nameEng;
        this.fullSpell = src.fullSpell;
        this.chineseMainLand = src.chineseMainLand;
        this.countyType = src.countyType;
        this.districtSpecialType = src.districtSpecialType;
        this.showType = src.showType;
        this.parentCity = src.parentCity;
    }

    public SelectCountyPB fillTagValue(int tag, Object valueObject) {

        // Unknown tags are ignored. TAG_PARENTCITY expects a SelectCityPB, and any other class
        // throws ClassCastException. Returning this lets calls chain.
        switch (tag) {
            case TAG_ADCODE:
                this.adCode = (String) valueObject;
                break;
            case TAG_NAME:
                this.name = (String) valueObject;
                break;
            case TAG_SIMPLENAME:
                this.simpleName = (String) valueObject;
                break;
            case TAG_NAMEENG:
                this.nameEng = (String) valueObject;
                break;
            case TAG_FULLSPELL:
                this.fullSpell = (String) valueObject;
                break;
            case TAG_CHINESEMAINLAND:
                this.chineseMainLand = (Boolean) valueObject;
                break;
            case TAG_COUNTYTYPE:
                this.countyType = (String) valueObject;
                break;
            case TAG_DISTRICTSPECIALTYPE:
                this.districtSpecialType = (String) valueObject;
                break;
            case TAG_SHOWTYPE:
                this.showType = (String) valueObject;
                break;
            case TAG_PARENTCITY:
                this.parentCity = (SelectCityPB) valueObject;
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SelectCountyPB)) {
            return false;
        }
        SelectCountyPB other = (SelectCountyPB) obj;
        // Fields that are null on both sides compare equal through the Message helper. parentCity
        // is compared with SelectCityPB.equals.
        return equals(this.adCode, other.adCode) && equals(this.name, other.name)
               && equals(this.simpleName, other.simpleName) && equals(this.nameEng, other.nameEng)
               && equals(this.fullSpell, other.fullSpell)
               && equals(this.chineseMainLand, other.chineseMainLand)
               && equals(this.countyType, other.countyType)
               && equals(this.districtSpecialType, other.districtSpecialType)
               && equals(this.showType, other.showType) && equals(this.parentCity, other.parentCity);
    }

    @Override
    public int hashCode() {
        // 0 means the hash has not been computed, so a hash that works out to 0 is rebuilt on
        // every call.
        int result = this.hashCode;
        if (result == 0) {
            int hashCode2;
            int hashCode3;
            int hashCode4;
            int hashCode5;
            int hashCode6;
            int hashCode7;
            int hashCode8;
            int hashCode9;
            int i = 0;
            String adCode = this.adCode;
            if (adCode != null) {
                hashCode2 = adCode.hashCode();
            } else {
                hashCode2 = 0;
            }
            // Each field is folded in as total*37 + fieldHash, nulls add 0, and int overflow
            // wraps. For example, with only chineseMainLand set to true, the total reaches 1231*37
            // = 45547 at i7. It then grows to 1685239, then 62353843, then 2307092191, which wraps
            // to -1987875105. The null parentCity adds 0, so that negative number is the result.
            int i2 = hashCode2 * 37;
            String name = this.name;
            if (name != null) {
                hashCode3 = name.hashCode();
            } else {
                hashCode3 = 0;
            }
            int i3 = (i2 + hashCode3) * 37;
            String simpleName = this.simpleName;
            if (simpleName != null) {
                hashCode4 = simpleName.hashCode();
            } else {
                hashCode4 = 0;
            }
            int i4 = (i3 + hashCode4) * 37;
            String nameEng = this.nameEng;
            if (nameEng != null) {
                hashCode5 = nameEng.hashCode();
            } else {
                hashCode5 = 0;
            }
            int i5 = (i4 + hashCode5) * 37;
            String fullSpell = this.fullSpell;
            if (fullSpell != null) {
                hashCode6 = fullSpell.hashCode();
            } else {
                hashCode6 = 0;
            }
            int i6 = (i5 + hashCode6) * 37;
            Boolean chineseMainLand = this.chineseMainLand;
            if (chineseMainLand != null) {
                hashCode7 = chineseMainLand.hashCode();
            } else {
                hashCode7 = 0;
            }
            int i7 = (i6 + hashCode7) * 37;
            String countyType = this.countyType;
            if (countyType != null) {
                hashCode8 = countyType.hashCode();
            } else {
                hashCode8 = 0;
            }
            hashCode7 = (i7 + hashCode8) * 37;
            String districtSpecialType = this.districtSpecialType;
            if (districtSpecialType != null) {
                hashCode8 = districtSpecialType.hashCode();
            } else {
                hashCode8 = 0;
            }
            hashCode8 = (hashCode7 + hashCode8) * 37;
            String showType = this.showType;
            if (showType != null) {
                hashCode9 = showType.hashCode();
            } else {
                hashCode9 = 0;
            }
            hashCode8 = (hashCode8 + hashCode9) * 37;
            SelectCityPB parentCity = this.parentCity;
            if (parentCity != null) {
                // This computes the parent city's hash through SelectCityPB.hashCode, which also
                // caches it in that SelectCityPB object.
                i = parentCity.hashCode();
            }
            result = hashCode8 + i;
            this.hashCode = result;
        }
        return result;
    }

    public SelectCountyPB() {
        super();
    }

}
