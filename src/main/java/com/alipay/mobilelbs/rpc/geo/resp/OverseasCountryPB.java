/*
 * Holds a country record as a Wire message: an adCode, a name and an English name, a full-spelling
 * string and a repeated list of CityRespPB cities. Fields are set by tag through fillTagValue and
 * duplicated by the copy constructor. equals and hashCode compare all five fields, and the hash is
 * cached after its first nonzero computation.
 */
package com.alipay.mobilelbs.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class OverseasCountryPB extends Message {

    public static final int TAG_ADCODE = 1;
    public static final int TAG_CITYLIST = 5;
    public static final int TAG_FULLSPELL = 4;
    public static final int TAG_NAME = 2;
    public static final int TAG_NAMEENG = 3;
    public static final String DEFAULT_ADCODE = "";
    /**
     * None of the DEFAULT_ values are assigned in this class, so every field, cityList included,
     * starts as null.
     */
    public static final List<CityRespPB> DEFAULT_CITYLIST = Collections.emptyList();
    public static final String DEFAULT_FULLSPELL = "";
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_NAMEENG = "";
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String adCode;
    @ProtoField(label = Label.REPEATED, tag = 5)
    public List<CityRespPB> cityList;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String fullSpell;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String name;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String nameEng;

    public OverseasCountryPB() {
    }

    /**
     * A null other leaves every field null; otherwise cityList goes through copyOf and the four
     * strings share references.
     */
    public OverseasCountryPB(OverseasCountryPB other) {
        super();
        if (other != null) {
            this.adCode = other.adCode;
            this.name = other.name;
            this.nameEng = other.nameEng;
            this.fullSpell = other.fullSpell;
            this.cityList = copyOf(other.cityList);
        }
    }

    /**
     * Returns this so calls can chain, and tag 5 stores its list through immutableCopyOf. Unknown
     * tags change nothing, and a value of the wrong type throws ClassCastException.
     */
    public OverseasCountryPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.adCode = (String) value;
                break;
            case 2:
                this.name = (String) value;
                break;
            case 3:
                this.nameEng = (String) value;
                break;
            case 4:
                this.fullSpell = (String) value;
                break;
            case 5:
                this.cityList = immutableCopyOf((List) value);
                break;
        }
        return this;
    }

    public boolean equals(Object o) {
        // Identity gives true and a non-OverseasCountryPB gives false; otherwise the four strings
        // and the city list are compared pairwise with the inherited equals helper.
        return o != this ? (o instanceof OverseasCountryPB) ? equals(this.adCode, ((OverseasCountryPB) o).adCode) && equals(this.name, ((OverseasCountryPB) o).name) && equals(this.nameEng, ((OverseasCountryPB) o).nameEng) && equals(this.fullSpell, ((OverseasCountryPB) o).fullSpell) && equals(this.cityList, ((OverseasCountryPB) o).cityList) : false : true;
    }

    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Folds adCode, name, nameEng and fullSpell as h*37 + hash, with null as 0, then adds the
        // list hash, or 1 for a null list. With only name set to "A" (hash 65), this gives 65*37^3
        // = 3292445, plus 1 = 3292446.
        int hashCode = (((((((this.adCode != null ? this.adCode.hashCode() : 0) * 37) + (this.name != null ? this.name.hashCode() : 0)) * 37) + (this.nameEng != null ? this.nameEng.hashCode() : 0)) * 37) + (this.fullSpell != null ? this.fullSpell.hashCode() : 0)) * 37;
        List<CityRespPB> list = this.cityList;
        this.hashCode = hashCode + (list != null ? list.hashCode() : 1);
        return this.hashCode;
    }
}
