/*
 * Describes one sub-application module as a protobuf message: an integer type, a name, a repeated
 * list of CityRespPB cities, a repeated list of OverseasCountryPB countries and a needSearch flag.
 * Tags do not follow declaration order: name is 1 and type is 2. equals and hashCode fold the
 * fields in the order name, type, cities, countries, flag. List fields go through Message's list
 * helpers on both the copy path and the fillTagValue path. The hash is cached in the field
 * inherited from Message.
 */
package com.alipay.mobilelbs.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 子应用（模块）对象
 */
public final class SubModuleInfoPB extends Message {
    
    public static final Integer DEFAULT_TYPE = 0;
    public static final String DEFAULT_NAME = "";
    /**
     * The list defaults come from Collections.emptyList, which is immutable, so adding to them
     * throws UnsupportedOperationException. They are not assigned to the fields here, which start
     * null.
     */
    public static final List<CityRespPB> DEFAULT_CITYLIST = Collections.emptyList();
    public static final List<OverseasCountryPB> DEFAULT_COUNTRYLIST = Collections.emptyList();
    public static final Boolean DEFAULT_NEEDSEARCH = true;

    public static final int TAG_TYPE = 2;
    public static final int TAG_NAME = 1;
    public static final int TAG_COUNTRYLIST = 4;
    public static final int TAG_CITYLIST = 3;
    public static final int TAG_NEEDSEARCH = 5;

    /**
     * int32，子应用类型
     */
    @ProtoField(tag = SubModuleInfoPB.TAG_TYPE, type = Message.Datatype.INT32)
    public Integer type;
    /**
     * string, 子应用名称
     */
    @ProtoField(tag = SubModuleInfoPB.TAG_NAME, type = Message.Datatype.STRING)
    public String name;
    /**
     * 子应用城市列表，repeated
     */
    @ProtoField(label = Message.Label.REPEATED, tag = SubModuleInfoPB.TAG_CITYLIST)
    public List<CityRespPB> cityList;
    /**
     * 子应用海外国家列表， repeated
     */
    @ProtoField(label = Message.Label.REPEATED, tag = SubModuleInfoPB.TAG_COUNTRYLIST)
    public List<OverseasCountryPB> countryList;
    /**
     * bool, 是否需要支持选择器，默认为true
     */
    @ProtoField(tag = SubModuleInfoPB.TAG_NEEDSEARCH, type = Message.Datatype.BOOL)
    public Boolean needSearch;

    /**
     * The lists are passed through Message.copyOf, while the scalar fields are assigned directly.
     * A null src gives an empty message.
     */
    public SubModuleInfoPB(SubModuleInfoPB src) {
        super();
        if (src == null) {
            return;
        }
        this.name = src.name;
        this.type = src.type;
        this.cityList = copyOf(src.cityList);
        this.countryList = copyOf(src.countryList);
        this.needSearch = src.needSearch;
    }
    
    /**
     * The list tags accept any raw List and hand it to immutableCopyOf with no check on element
     * types. Unknown tags are ignored, a wrong scalar class throws ClassCastException, and this is
     * returned so calls chain.
     */
    public SubModuleInfoPB fillTagValue(int tag, Object valueObject) {

        switch (tag) {
            case TAG_NAME:
                this.name = (String) valueObject;
                break;
            case TAG_TYPE:
                this.type = (Integer) valueObject;
                break;
            case TAG_COUNTRYLIST:
                this.countryList = immutableCopyOf((List) valueObject);
                break;
            case TAG_CITYLIST:
                this.cityList = immutableCopyOf((List) valueObject);
                break;
            case TAG_NEEDSEARCH:
                this.needSearch = (Boolean) valueObject;
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SubModuleInfoPB)) {
            return false;
        }
        SubModuleInfoPB other = (SubModuleInfoPB) obj;
        return equals(this.name, other.name) && equals(this.type, other.type)
               && equals(this.cityList, other.cityList) && equals(this.countryList, other.countryList)
               && equals(this.needSearch, other.needSearch);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            int hashCode2;
            int hashCode3;
            int hashCode4;
            int i = 0;
            String name = this.name;
            if (name != null) {
                hashCode2 = name.hashCode();
            } else {
                hashCode2 = 0;
            }
            int i2 = hashCode2 * 37;
            Integer type = this.type;
            if (type != null) {
                hashCode3 = type.hashCode();
            } else {
                hashCode3 = 0;
            }
            int i3 = (i2 + hashCode3) * 37;
            // Unlike the scalar fields, a null list adds 1 rather than 0. For example, with every
            // field null the total is 0 after name and type. The cities step gives (0 + 1) * 37 =
            // 37 and the countries step gives (37 + 1) * 37 = 1406. The null needSearch adds 0, so
            // the hash is 1406.
            List<CityRespPB> cityList = this.cityList;
            if (cityList != null) {
                hashCode4 = cityList.hashCode();
            } else {
                hashCode4 = 1;
            }
            hashCode3 = (i3 + hashCode4) * 37;
            List<OverseasCountryPB> countryList = this.countryList;
            if (countryList != null) {
                hashCode4 = countryList.hashCode();
            } else {
                hashCode4 = 1;
            }
            int i4 = (hashCode3 + hashCode4) * 37;
            Boolean needSearch = this.needSearch;
            if (needSearch != null) {
                i = needSearch.hashCode();
            }
            result = i4 + i;
            this.hashCode = result;
        }
        return result;
    }

    public SubModuleInfoPB() {
        super();
    }
}
