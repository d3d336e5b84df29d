/*
 * Holds a province record as a Wire message: an adCode, several name forms (full, simple, English
 * and full spelling), two boolean flags and a repeated list of CityRespPB sub-cities. fillTagValue
 * assigns fields by tag while a message is built, and the copy constructor clones another record.
 * equals and hashCode cover all eight fields. The hash is cached in the inherited hashCode field,
 * where 0 means not yet computed.
 */
package com.alipay.mobilelbs.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ProvinceRespPB extends Message {

    public static final int TAG_ADCODE = 1;
    public static final int TAG_CHINESEMAINLAND = 6;
    public static final int TAG_FULLSPELL = 5;
    public static final int TAG_ISMUNICIPALITY = 7;
    public static final int TAG_NAME = 2;
    public static final int TAG_NAMEENG = 4;
    public static final int TAG_SIMPLENAME = 3;
    public static final int TAG_SUBCITYLISTS = 8;
    public static final String DEFAULT_ADCODE = "";
    /**
     * The two boolean defaults differ, true for chineseMainLand and false for isMunicipality, but
     * neither is assigned here, so both flags start null. Unboxing a null flag throws
     * NullPointerException.
     */
    public static final Boolean DEFAULT_CHINESEMAINLAND = Boolean.valueOf(true);
    public static final String DEFAULT_FULLSPELL = "";
    public static final Boolean DEFAULT_ISMUNICIPALITY = Boolean.valueOf(false);
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_NAMEENG = "";
    public static final String DEFAULT_SIMPLENAME = "";
    public static final List<CityRespPB> DEFAULT_SUBCITYLISTS = Collections.emptyList();
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String adCode;
    @ProtoField(tag = 6, type = Datatype.BOOL)
    public Boolean chineseMainLand;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String fullSpell;
    @ProtoField(tag = 7, type = Datatype.BOOL)
    public Boolean isMunicipality;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String name;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String nameEng;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String simpleName;
    @ProtoField(label = Label.REPEATED, tag = 8)
    public List<CityRespPB> subCityLists;

    public ProvinceRespPB() {
    }

    /**
     * A null other leaves all fields null; otherwise the String and Boolean fields share
     * references and the list goes through copyOf.
     */
    public ProvinceRespPB(ProvinceRespPB other) {
        super();
        if (other != null) {
            this.adCode = other.adCode;
            this.name = other.name;
            this.simpleName = other.simpleName;
            this.nameEng = other.nameEng;
            this.fullSpell = other.fullSpell;
            this.chineseMainLand = other.chineseMainLand;
            this.isMunicipality = other.isMunicipality;
            this.subCityLists = copyOf(other.subCityLists);
        }
    }

    /**
     * Tags 6 and 7 expect a Boolean, tag 8 a List stored via immutableCopyOf, and the remaining
     * tags a String. Unknown tags are ignored, and a value of the wrong type throws
     * ClassCastException.
     */
    public ProvinceRespPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.adCode = (String) value;
                break;
            case 2:
                this.name = (String) value;
                break;
            case 3:
                this.simpleName = (String) value;
                break;
            case 4:
                this.nameEng = (String) value;
                break;
            case 5:
                this.fullSpell = (String) value;
                break;
            case 6:
                this.chineseMainLand = (Boolean) value;
                break;
            case 7:
                this.isMunicipality = (Boolean) value;
                break;
            case 8:
                this.subCityLists = immutableCopyOf((List) value);
                break;
        }
        return this;
    }

    /**
     * Identity gives true and a non-ProvinceRespPB gives false; otherwise all eight fields are
     * compared pairwise with the inherited equals helper, stopping at the first mismatch.
     */
    public boolean equals(Object o) {
        return o != this ? (o instanceof ProvinceRespPB) ? equals(this.adCode, ((ProvinceRespPB) o).adCode) && equals(this.name, ((ProvinceRespPB) o).name) && equals(this.simpleName, ((ProvinceRespPB) o).simpleName) && equals(this.nameEng, ((ProvinceRespPB) o).nameEng) && equals(this.fullSpell, ((ProvinceRespPB) o).fullSpell) && equals(this.chineseMainLand, ((ProvinceRespPB) o).chineseMainLand) && equals(this.isMunicipality, ((ProvinceRespPB) o).isMunicipality) && equals(this.subCityLists, ((ProvinceRespPB) o).subCityLists) : false : true;
    }

    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // result starts at 1, so a null list adds 1, whereas null strings and flags add 0.
        int result = 1;
        // Boolean hashes are 1231 for true and 1237 for false, so a flag changes the hash even
        // when it is false. With only isMunicipality set to false, this gives 1237*37 = 45769,
        // plus 1 for the null list, for a hash of 45770.
        int hashCode = (((((((((((((this.adCode != null ? this.adCode.hashCode() : 0) * 37) + (this.name != null ? this.name.hashCode() : 0)) * 37) + (this.simpleName != null ? this.simpleName.hashCode() : 0)) * 37) + (this.nameEng != null ? this.nameEng.hashCode() : 0)) * 37) + (this.fullSpell != null ? this.fullSpell.hashCode() : 0)) * 37) + (this.chineseMainLand != null ? this.chineseMainLand.hashCode() : 0)) * 37) + (this.isMunicipality != null ? this.isMunicipality.hashCode() : 0)) * 37;
        List<CityRespPB> list = this.subCityLists;
        if (list != null) {
            result = list.hashCode();
        }
        this.hashCode = hashCode + result;
        return this.hashCode;
    }
}
