/*
 * Describes a city entry as a protobuf message: an adCode, several forms of the name, a mainland
 * flag, a city type, a municipality flag and a district special type, each bound to one of nine
 * wire tags. Values arrive one tag at a time through fillTagValue or all at once through the copy
 * constructor. equals and hashCode both walk the nine fields in tag order, and hashCode caches its
 * result in the field inherited from Message. SelectCountyPB embeds this type as its parent city
 * and relies on both methods.
 */
package com.alipay.mobilelbs.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SelectCityPB extends Message {

    /**
     * The two Boolean fields and the city type have defaults other than the empty string. No field
     * is initialized from these constants, so a new SelectCityPB holds nulls until it is filled.
     */
    public static final Boolean DEFAULT_CHINESEMAINLAND = true;
    public static final String DEFAULT_CITYTYPE = "p";
    public static final Boolean DEFAULT_ISMUNICIPALITY = false;
    public static final String DEFAULT_ADCODE = "";
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_SIMPLENAME = "";
    public static final String DEFAULT_NAMEENG = "";
    public static final String DEFAULT_FULLSPELL = "";
    public static final String DEFAULT_DISTRICTSPECIALTYPE = "";

    /**
     * Tags run from 1 to 9 in field order, and fillTagValue switches on these same constants. A
     * new field needs a tag here, an annotation, a case in the switch, and entries in equals and
     * hashCode.
     */
    public static final int TAG_ADCODE = 1;
    public static final int TAG_NAME = 2;
    public static final int TAG_SIMPLENAME = 3;
    public static final int TAG_NAMEENG = 4;
    public static final int TAG_FULLSPELL = 5;
    public static final int TAG_CHINESEMAINLAND = 6;
    public static final int TAG_CITYTYPE = 7;
    public static final int TAG_ISMUNICIPALITY = 8;
    public static final int TAG_DISTRICTSPECIALTYPE = 9;

    @ProtoField(tag = SelectCityPB.TAG_ADCODE, type = Message.Datatype.STRING)
    public String adCode;
    @ProtoField(tag = SelectCityPB.TAG_NAME, type = Message.Datatype.STRING)
    public String name;
    @ProtoField(tag = SelectCityPB.TAG_SIMPLENAME, type = Message.Datatype.STRING)
    public String simpleName;
    @ProtoField(tag = SelectCityPB.TAG_NAMEENG, type = Message.Datatype.STRING)
    public String nameEng;
    @ProtoField(tag = SelectCityPB.TAG_FULLSPELL, type = Message.Datatype.STRING)
    public String fullSpell;
    @ProtoField(tag = SelectCityPB.TAG_CHINESEMAINLAND, type = Message.Datatype.BOOL)
    public Boolean chineseMainLand;
    @ProtoField(tag = SelectCityPB.TAG_CITYTYPE, type = Message.Datatype.STRING)
    public String cityType;
    @ProtoField(tag = SelectCityPB.TAG_ISMUNICIPALITY, type = Message.Datatype.BOOL)
    public Boolean isMunicipality;
    @ProtoField(tag = SelectCityPB.TAG_DISTRICTSPECIALTYPE, type = Message.Datatype.STRING)
    public String districtSpecialType;

    /**
     * A null src yields an empty message. Otherwise each field reference is copied, so both
     * objects share the same String and Boolean instances.
     */
    public SelectCityPB(SelectCityPB src) {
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
        this.cityType = src.cityType;
        this.isMunicipality = src.isMunicipality;
        this.districtSpecialType = src.districtSpecialType;
    }

    public SelectCityPB fillTagValue(int tag, Object valueObject) {

        // Tags outside 1 to 9 are ignored. A value of the wrong class throws ClassCastException
        // from the cast, and null clears the chosen field. Returning this lets calls chain.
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
            case TAG_CITYTYPE:
                this.cityType = (String) valueObject;
                break;
            case TAG_ISMUNICIPALITY:
                this.isMunicipality = (Boolean) valueObject;
                break;
            case TAG_DISTRICTSPECIALTYPE:
                this.districtSpecialType = (String) valueObject;
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SelectCityPB)) {
            return false;
        }
        SelectCityPB other = (SelectCityPB) obj;
        // The Message helper treats two nulls as equal, so a field unset on both sides does not
        // break equality.
        return equals(this.adCode, other.adCode) && equals(this.name, other.name)
               && equals(this.simpleName, other.simpleName) && equals(this.nameEng, other.nameEng)
               && equals(this.fullSpell, other.fullSpell)
               && equals(this.chineseMainLand, other.chineseMainLand)
               && equals(this.cityType, other.cityType)
               && equals(this.isMunicipality, other.isMunicipality)
               && equals(this.districtSpecialType, other.districtSpecialType);
    }

    @Override
    public int hashCode() {
        // 0 marks a hash that has not been computed, so a result that happens to be 0 is
        // recomputed on each call instead of being served from the cache.
        int result = this.hashCode;
        if (result == 0) {
            int hashCode2;
            int hashCode3;
            int hashCode4;
            int hashCode5;
            int hashCode6;
            int hashCode7;
            int hashCode8;
            String adCode = this.adCode;
            if (adCode != null) {
                hashCode2 = adCode.hashCode();
            } else {
                hashCode2 = 0;
            }
            // The running total is multiplied by 37 before the next field is added, and null
            // fields add 0. For example, with only isMunicipality set to false, every earlier step
            // stays 0. The next step is (0 + 1237, the hash of Boolean.FALSE) * 37 = 45769. The
            // null districtSpecialType then adds 0, so the result is 45769.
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
            // hashCode6 and hashCode7 are reused here as accumulators after their first values
            // have been added in, so from this point their names no longer match the field being
            // hashed.
            hashCode6 = (i6 + hashCode7) * 37;
            String cityType = this.cityType;
            if (cityType != null) {
                hashCode7 = cityType.hashCode();
            } else {
                hashCode7 = 0;
            }
            int i7 = (hashCode6 + hashCode7) * 37;
            Boolean isMunicipality = this.isMunicipality;
            if (isMunicipality != null) {
                hashCode8 = isMunicipality.hashCode();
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
            result = hashCode7 + hashCode8;
            this.hashCode = result;
        }
        return result;
    }

    public SelectCityPB() {
        super();
    }

}
