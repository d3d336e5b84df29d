/*
 * Holds one city record as a Wire protobuf message: a code, several forms of the name, two flags,
 * a type string and a nested list of county records. An instance starts empty, is copied from
 * another instance, or is filled one decoded value at a time through fillTagValue, which returns
 * the same object so calls can be chained. equals and hashCode cover all nine fields. hashCode
 * caches its result in the field inherited from Message, so fields should not change once the
 * message has been hashed.
 */
package com.alipay.mobilelbs.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 市级数据
 *
 * */
public final class CityRespPB extends Message
{
	public static final String DEFAULT_ADCODE = "";
	public static final String DEFAULT_CITYTYPE = "p";
	public static final String DEFAULT_FULLSPELL = "";
	public static final String DEFAULT_NAME = "";
	public static final String DEFAULT_NAMEENG = "";
	public static final String DEFAULT_SIMPLENAME = "";
	public static final Boolean DEFAULT_CHINESEMAINLAND = Boolean.valueOf(true);
	public static final Boolean DEFAULT_ISMUNICIPALITY = Boolean.valueOf(false);
	public static final List<CountyRespPB> DEFAULT_SUBCOUNTYLISTS = Collections.emptyList();
	public static final int TAG_ADCODE = 1;
	public static final int TAG_NAME = 2;
	public static final int TAG_SIMPLENAME = 3;
	public static final int TAG_NAMEENG = 4;
	public static final int TAG_FULLSPELL = 5;
	public static final int TAG_CHINESEMAINLAND = 6;
	public static final int TAG_CITYTYPE = 7;
	public static final int TAG_ISMUNICIPALITY = 8;
	public static final int TAG_SUBCOUNTYLISTS = 9;
	/**
	 * 市编码
	 */
	@ProtoField(tag = 1, type = Message.Datatype.STRING)
	public String adCode;
	/**
	 * 市名
	 */
	@ProtoField(tag = 2, type = Message.Datatype.STRING)
	public String name;
	/**
	 *市区首字母缩写
	 */
	@ProtoField(tag = 3, type = Message.Datatype.STRING)
	public String simpleName;
	/**
	 * 市英文名
	 */
	@ProtoField(tag = 4, type = Message.Datatype.STRING)
	public String nameEng;
	/**
	 * 市名全拼
	 */
	@ProtoField(tag = 5, type = Message.Datatype.STRING)
	public String fullSpell;

	/**
	 * Boolean with tag 6. The no-argument constructor leaves it null, even though
	 * DEFAULT_CHINESEMAINLAND is true.
	 */
	@ProtoField(tag = 6, type = Message.Datatype.BOOL)
	public Boolean chineseMainLand;
	/**
	 * 城市类型
	 */
	@ProtoField(tag = 7, type = Message.Datatype.STRING)
	public String cityType;
	/**
	 * 是否是直辖市
	 */
	@ProtoField(tag = 8, type = Message.Datatype.BOOL)
	public Boolean isMunicipality;
	/**
	 * 县区
	 */
	@ProtoField(tag = 9, label = Message.Label.REPEATED)
	public List<CountyRespPB> subCountyLists;

	/**
	 * A null source leaves every field null. Strings and Booleans are shared by reference, which
	 * is harmless because both types are immutable. The county list goes through the base-class
	 * copyOf.
	 */
	public CityRespPB(CityRespPB paramCityRespPB)
	{
		super();
		if (paramCityRespPB == null)
			return;
		this.adCode = paramCityRespPB.adCode;
		this.name = paramCityRespPB.name;
		this.simpleName = paramCityRespPB.simpleName;
		this.nameEng = paramCityRespPB.nameEng;
		this.fullSpell = paramCityRespPB.fullSpell;
		this.chineseMainLand = paramCityRespPB.chineseMainLand;
		this.cityType = paramCityRespPB.cityType;
		this.isMunicipality = paramCityRespPB.isMunicipality;
		this.subCountyLists = copyOf(paramCityRespPB.subCountyLists);
	}
	
	public CityRespPB() {
	}

	/**
	 * Stores one value by tag number and returns this. A tag outside 1 to 9 changes nothing, and a
	 * value of the wrong type for its tag throws ClassCastException at the cast.
	 */
	public CityRespPB fillTagValue(int paramInt, Object paramObject)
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
			this.simpleName = ((String)paramObject);
			break;
		case 4:
			this.nameEng = ((String)paramObject);
			break;
		case 5:
			this.fullSpell = ((String)paramObject);
			break;
		case 6:
			this.chineseMainLand = ((Boolean)paramObject);
			break;
		case 7:
			this.cityType = ((String)paramObject);
			break;
		case 8:
			this.isMunicipality = ((Boolean)paramObject);
			break;
		case 9:
			// The list goes through the base-class immutableCopyOf instead of being assigned
			// directly.
			this.subCountyLists = immutableCopyOf((List)paramObject);
		}
		return this;
	}

	public boolean equals(Object paramObject)
	{
		if (paramObject == this)
			return true;
		if (!(paramObject instanceof CityRespPB))
			return false;
		CityRespPB localCityRespPB = (CityRespPB)paramObject;
		// Compares fields in declaration order with the base-class helper and stops at the first
		// mismatch. The cached hash is not compared.
		return (equals(this.adCode, localCityRespPB.adCode)) && (equals(this.name, localCityRespPB.name)) && (equals(this.simpleName, localCityRespPB.simpleName)) && (equals(this.nameEng, localCityRespPB.nameEng)) && (equals(this.fullSpell, localCityRespPB.fullSpell)) && (equals(this.chineseMainLand, localCityRespPB.chineseMainLand)) && (equals(this.cityType, localCityRespPB.cityType)) && (equals(this.isMunicipality, localCityRespPB.isMunicipality)) && (equals(this.subCountyLists, localCityRespPB.subCountyLists));
	}

	public int hashCode()
	{
		// A cached value of 0 means the hash is not yet computed. A message whose hash works out
		// to 0 is therefore recomputed on every call.
		int i = this.hashCode;
		if (i == 0)
		{
			// Each step computes i * 37 plus the field's hash, and a null string or Boolean adds
			// 0. Example: with only chineseMainLand set to true (hash 1231), i becomes 1231, then
			// 45547 and 1685239 for the two null fields after it, and 62353844 after the null list
			// adds 1.
			i = this.adCode != null ? this.adCode.hashCode() : 0;
			i = i * 37 + (this.name != null ? this.name.hashCode() : 0);
			i = i * 37 + (this.simpleName != null ? this.simpleName.hashCode() : 0);
			i = i * 37 + (this.nameEng != null ? this.nameEng.hashCode() : 0);
			i = i * 37 + (this.fullSpell != null ? this.fullSpell.hashCode() : 0);
			i = i * 37 + (this.chineseMainLand != null ? this.chineseMainLand.hashCode() : 0);
			i = i * 37 + (this.cityType != null ? this.cityType.hashCode() : 0);
			i = i * 37 + (this.isMunicipality != null ? this.isMunicipality.hashCode() : 0);
			// A null list adds 1, the same amount an empty list adds under the List hashCode
			// contract, so null and empty county lists hash alike.
			i = i * 37 + (this.subCountyLists != null ? this.subCountyLists.hashCode() : 1);
			this.hashCode = i;
		}
		return i;
	}
}
