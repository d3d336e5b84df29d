/*
 * Holds one country record as a Wire protobuf message: a code, names, a repeated list of provinces
 * and a repeated list of cities. An instance is built empty, copied from another one, or filled
 * tag by tag through fillTagValue. equals and hashCode cover all six fields, and the hash is
 * cached in the field inherited from Message.
 */
package com.alipay.mobilelbs.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 国级数据返回
 *
 * */
public final class CountryRespPB extends Message
{
	public static final String DEFAULT_ADCODE = "";
	public static final String DEFAULT_NAME = "";
	public static final String DEFAULT_NAMEENG = "";
	public static final String DEFAULT_FULLSPELL = "";
	public static final List<ProvinceRespPB> DEFAULT_SUBPROVINCELISTS = Collections.emptyList();
	public static final List<CityRespPB> DEFAULT_SUBCITYLISTS = Collections.emptyList();
	public static final int TAG_ADCODE = 1;
	public static final int TAG_NAME = 2;
	public static final int TAG_NAMEENG = 3;
	public static final int TAG_FULLSPELL = 4;
	public static final int TAG_SUBPROVINCELISTS = 5;
	public static final int TAG_SUBCITYLISTS = 6;
	/**
	 * 国家编码
	 */
	@ProtoField(tag = 1, type = Message.Datatype.STRING)
	public String adCode;
	/**
	 * 国家名
	 */
	@ProtoField(tag = 2, type = Message.Datatype.STRING)
	public String name;

	@ProtoField(tag = 3, type = Message.Datatype.STRING)
	public String nameEng;
	/**
	 * 国家名全拼
	 */
	@ProtoField(tag = 4, type = Message.Datatype.STRING)
	public String fullSpell;

	/**
	 * Repeated field with tag 5. The no-argument constructor leaves it null.
	 */
	@ProtoField(tag = 5, label = Message.Label.REPEATED)
	public List<ProvinceRespPB> subProvinceLists;
	
	/**
	 * 下属城市
	 */
	@ProtoField(tag = 6, label = Message.Label.REPEATED)
	public List<CityRespPB> subCityLists;

	/**
	 * A null source leaves every field null. Both lists go through the base-class copyOf, while
	 * the immutable strings are shared by reference.
	 */
	public CountryRespPB(CountryRespPB paramCountryRespPB)
	{
		super();
		if (paramCountryRespPB == null)
			return;
		this.adCode = paramCountryRespPB.adCode;
		this.name = paramCountryRespPB.name;
		this.nameEng = paramCountryRespPB.nameEng;
		this.fullSpell = paramCountryRespPB.fullSpell;
		this.subProvinceLists = copyOf(paramCountryRespPB.subProvinceLists);
		this.subCityLists = copyOf(paramCountryRespPB.subCityLists);
	}

	public CountryRespPB() {
	}

	/**
	 * Tags 5 and 6 pass the given list through immutableCopyOf. Any tag outside 1 to 6 leaves the
	 * message unchanged and still returns this. A value of the wrong type throws
	 * ClassCastException.
	 */
	public CountryRespPB fillTagValue(int paramInt, Object paramObject)
	{
		switch (paramInt)
		{
		case 1:
			this.adCode = ((String)paramObject);
			break;
		case 2:
			this.name = ((String)paramObject);
			break;
		case 3:
			this.nameEng = ((String)paramObject);
			break;
		case 4:
			this.fullSpell = ((String)paramObject);
			break;
		case 5:
			this.subProvinceLists = immutableCopyOf((List)paramObject);
			break;
		case 6:
			this.subCityLists = immutableCopyOf((List)paramObject);
		}
		return this;
	}

	public boolean equals(Object paramObject)
	{
		if (paramObject == this)
			return true;
		if (!(paramObject instanceof CountryRespPB))
			return false;
		CountryRespPB localCountryRespPB = (CountryRespPB)paramObject;
		// Compares fields in declaration order and stops at the first mismatch.
		return (equals(this.adCode, localCountryRespPB.adCode)) && (equals(this.name, localCountryRespPB.name)) && (equals(this.nameEng, localCountryRespPB.nameEng)) && (equals(this.fullSpell, localCountryRespPB.fullSpell)) && (equals(this.subProvinceLists, localCountryRespPB.subProvinceLists)) && (equals(this.subCityLists, localCountryRespPB.subCityLists));
	}

	public int hashCode()
	{
		// Zero marks a hash that is not yet computed. Once cached, the value does not reflect
		// later field changes.
		int i = this.hashCode;
		if (i == 0)
		{
			i = this.adCode != null ? this.adCode.hashCode() : 0;
			i = i * 37 + (this.name != null ? this.name.hashCode() : 0);
			i = i * 37 + (this.nameEng != null ? this.nameEng.hashCode() : 0);
			i = i * 37 + (this.fullSpell != null ? this.fullSpell.hashCode() : 0);
			// Null lists add 1 rather than 0. Example: with every field null, the four string
			// steps leave 0, subProvinceLists makes it 1, and subCityLists makes it 1 * 37 + 1 =
			// 38, which is then cached.
			i = i * 37 + (this.subProvinceLists != null ? this.subProvinceLists.hashCode() : 1);
			i = i * 37 + (this.subCityLists != null ? this.subCityLists.hashCode() : 1);
			this.hashCode = i;
		}
		return i;
	}
}
