/*
 * Holds one county or district record as a Wire protobuf message with seven scalar fields and no
 * nested list. It is the element type of the county lists in the city and update responses. An
 * instance is built empty, copied from another one, or filled tag by tag through fillTagValue.
 * equals and hashCode compare and combine all seven fields, and the hash is cached in the field
 * inherited from Message.
 */
package com.alipay.mobilelbs.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 县级数据返回
 *
 * */
public final class CountyRespPB extends Message
{
	public static final String DEFAULT_ADCODE = "";
	public static final String DEFAULT_NAME = "";
	public static final String DEFAULT_SIMPLENAME = "";
	public static final String DEFAULT_NAMEENG = "";
	public static final String DEFAULT_FULLSPELL = "";
	public static final Boolean DEFAULT_CHINESEMAINLAND = Boolean.valueOf(true);
	public static final String DEFAULT_COUNTYTYPE = "";
	public static final int TAG_ADCODE = 1;
	public static final int TAG_NAME = 2;
	public static final int TAG_SIMPLENAME = 3;
	public static final int TAG_NAMEENG = 4;
	public static final int TAG_FULLSPELL = 5;
	public static final int TAG_CHINESEMAINLAND = 6;
	public static final int TAG_COUNTYTYPE = 7;
	/**
	 * 区县编码
	 */
	@ProtoField(tag = 1, type = Message.Datatype.STRING)
	public String adCode;
	/**
	 * 区县名称
	 */
	@ProtoField(tag = 2, type = Message.Datatype.STRING)
	public String name;
	
	/**
	 * 区县名字简拼
	 */
	@ProtoField(tag = 3, type = Message.Datatype.STRING)
	public String simpleName;

	@ProtoField(tag = 4, type = Message.Datatype.STRING)
	public String nameEng;

	@ProtoField(tag = 5, type = Message.Datatype.STRING)
	public String fullSpell;

	/**
	 * The no-argument constructor leaves this null, even though DEFAULT_CHINESEMAINLAND is true.
	 */
	@ProtoField(tag = 6, type = Message.Datatype.BOOL)
	public Boolean chineseMainLand;

	@ProtoField(tag = 7, type = Message.Datatype.STRING)
	public String countyType;

	/**
	 * A null source leaves every field null. Every field here is a String or Boolean, both
	 * immutable, so plain assignment is enough to give a copy that changes to the source cannot
	 * affect.
	 */
	public CountyRespPB(CountyRespPB paramCountyRespPB)
	{
		super();
		if (paramCountyRespPB == null)
			return;
		this.adCode = paramCountyRespPB.adCode;
		this.name = paramCountyRespPB.name;
		this.simpleName = paramCountyRespPB.simpleName;
		this.nameEng = paramCountyRespPB.nameEng;
		this.fullSpell = paramCountyRespPB.fullSpell;
		this.chineseMainLand = paramCountyRespPB.chineseMainLand;
		this.countyType = paramCountyRespPB.countyType;
	}
	
	public CountyRespPB() {
	}

	/**
	 * Stores one value by tag and returns this so calls can be chained. Tags outside 1 to 7 are
	 * ignored. Tag 6 needs a Boolean and the others a String, otherwise the cast throws
	 * ClassCastException.
	 */
	public CountyRespPB fillTagValue(int paramInt, Object paramObject)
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
			this.countyType = ((String)paramObject);
			break;
		}
		return this;
	}

	public boolean equals(Object paramObject)
	{
		if (paramObject == this)
			return true;
		if (!(paramObject instanceof CountyRespPB))
			return false;
		CountyRespPB localCountyRespPB = (CountyRespPB)paramObject;
		// All seven fields must match. The check stops at the first field that differs.
		return (equals(this.adCode, localCountyRespPB.adCode)) && (equals(this.name, localCountyRespPB.name)) && (equals(this.simpleName, localCountyRespPB.simpleName)) && (equals(this.nameEng, localCountyRespPB.nameEng)) && (equals(this.fullSpell, localCountyRespPB.fullSpell)) && (equals(this.chineseMainLand, localCountyRespPB.chineseMainLand)) && (equals(this.countyType, localCountyRespPB.countyType));
	}

	public int hashCode()
	{
		// Zero means not yet computed. A county with every field null hashes to 0, because each
		// null adds 0 and there is no list to add 1, so its hash is recomputed on every call.
		int i = this.hashCode;
		if (i == 0)
		{
			// Each step computes i * 37 plus the field's hash, and int overflow simply wraps
			// around.
			i = this.adCode != null ? this.adCode.hashCode() : 0;
			i = i * 37 + (this.name != null ? this.name.hashCode() : 0);
			i = i * 37 + (this.simpleName != null ? this.simpleName.hashCode() : 0);
			i = i * 37 + (this.nameEng != null ? this.nameEng.hashCode() : 0);
			i = i * 37 + (this.fullSpell != null ? this.fullSpell.hashCode() : 0);
			i = i * 37 + (this.chineseMainLand != null ? this.chineseMainLand.hashCode() : 0);
			i = i * 37 + (this.countyType != null ? this.countyType.hashCode() : 0);
			this.hashCode = i;
		}
		return i;
	}
}
