/*
 * Carries an address-library update response as a Wire protobuf message. It holds a success flag,
 * a status code and text, and an md5 string. It also holds five repeated lists: country, province,
 * city and county records, and ModuleInfoPB entries. An instance is built empty, copied, or filled
 * tag by tag through fillTagValue. Copying sends each list through copyOf, and filling sends each
 * list through immutableCopyOf. equals and hashCode cover all nine fields, and the hash is cached
 * in the field inherited from Message, so fields should not change after hashing.
 */
package com.alipay.mobilelbs.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 地址库更新对象返回
 *
 * */
public final class GeoSelectResponsePB extends Message
{
	public static final Boolean DEFAULT_SUCCEED = Boolean.valueOf(false);
	public static final Integer DEFAULT_STATUS = Integer.valueOf(0);
	public static final String DEFAULT_INFO = "";
	public static final String DEFAULT_MD5VALUE = "";
	public static final List<CountryRespPB> DEFAULT_COUNTRYLISTS = Collections.emptyList();
	public static final List<ProvinceRespPB> DEFAULT_PROVINCELISTS = Collections.emptyList();
	public static final List<CityRespPB> DEFAULT_CITYLISTS = Collections.emptyList();
	public static final List<CountyRespPB> DEFAULT_COUNTYLISTS = Collections.emptyList();
	public static final List<ModuleInfoPB> DEFAULT_OVERSEASMODULE = Collections.emptyList();
	public static final int TAG_SUCCEED = 1;
	public static final int TAG_STATUS = 2;
	public static final int TAG_INFO = 3;
	public static final int TAG_MD5VALUE = 4;
	public static final int TAG_COUNTRYLISTS = 5;
	public static final int TAG_PROVINCELISTS = 6;
	public static final int TAG_CITYLISTS = 7;
	public static final int TAG_COUNTYLISTS = 8;
	public static final int TAG_OVERSEASMODULE = 9;
	/**
	 * 是否成功，true成功，false失败
	 */
	@ProtoField(tag = 1, type = Message.Datatype.BOOL)
	public Boolean succeed;
	/**
	 * INT32 status code with tag 2. The no-argument constructor leaves it null, even though
	 * DEFAULT_STATUS is 0.
	 */
	@ProtoField(tag = 2, type = Message.Datatype.INT32)
	public Integer status;

	/**
	 * Status text with tag 3.
	 */
	@ProtoField(tag = 3, type = Message.Datatype.STRING)
	public String info;
	/**
	 * md5值
	 */
	@ProtoField(tag = 4, type = Message.Datatype.STRING)
	public String md5Value;

	/**
	 * The four record lists are flat lists, each typed to its own level's message class.
	 */
	@ProtoField(tag = 5, label = Message.Label.REPEATED)
	public List<CountryRespPB> countryLists;

	@ProtoField(tag = 6, label = Message.Label.REPEATED)
	public List<ProvinceRespPB> provinceLists;

	@ProtoField(tag = 7, label = Message.Label.REPEATED)
	public List<CityRespPB> cityLists;

	@ProtoField(tag = 8, label = Message.Label.REPEATED)
	public List<CountyRespPB> countyLists;

	/**
	 * Repeated field with tag 9, holding ModuleInfoPB entries.
	 */
	@ProtoField(tag = 9, label = Message.Label.REPEATED)
	public List<ModuleInfoPB> overseasModule;

	/**
	 * A null source leaves every field null. The four scalar fields are immutable and shared by
	 * reference, and the five lists go through copyOf.
	 */
	public GeoSelectResponsePB(GeoSelectResponsePB paramGeoSelectResponsePB)
	{
		super();
		if (paramGeoSelectResponsePB == null)
			return;
		this.succeed = paramGeoSelectResponsePB.succeed;
		this.status = paramGeoSelectResponsePB.status;
		this.info = paramGeoSelectResponsePB.info;
		this.md5Value = paramGeoSelectResponsePB.md5Value;
		this.countryLists = copyOf(paramGeoSelectResponsePB.countryLists);
		this.provinceLists = copyOf(paramGeoSelectResponsePB.provinceLists);
		this.cityLists = copyOf(paramGeoSelectResponsePB.cityLists);
		this.countyLists = copyOf(paramGeoSelectResponsePB.countyLists);
		this.overseasModule = copyOf(paramGeoSelectResponsePB.overseasModule);
	}

	public GeoSelectResponsePB() {
	}

	/**
	 * Stores one value by tag and returns this. Tags 5 to 9 expect a List, which goes through
	 * immutableCopyOf. A tag outside 1 to 9 changes nothing, and a value of the wrong type throws
	 * ClassCastException.
	 */
	public GeoSelectResponsePB fillTagValue(int paramInt, Object paramObject)
	{
		switch (paramInt)
		{
		case 1:
			this.succeed = ((Boolean)paramObject);
			break;
		case 2:
			this.status = ((Integer)paramObject);
			break;
		case 3:
			this.info = ((String)paramObject);
			break;
		case 4:
			this.md5Value = ((String)paramObject);
			break;
		case 5:
			this.countryLists = immutableCopyOf((List)paramObject);
			break;
		case 6:
			this.provinceLists = immutableCopyOf((List)paramObject);
			break;
		case 7:
			this.cityLists = immutableCopyOf((List)paramObject);
			break;
		case 8:
			this.countyLists = immutableCopyOf((List)paramObject);
			break;
		case 9:
			this.overseasModule = immutableCopyOf((List)paramObject);
		}
		return this;
	}

	public boolean equals(Object paramObject)
	{
		if (paramObject == this)
			return true;
		if (!(paramObject instanceof GeoSelectResponsePB))
			return false;
		GeoSelectResponsePB localGeoSelectResponsePB = (GeoSelectResponsePB)paramObject;
		// All nine fields must match. The comparison stops at the first mismatch, and the cached
		// hash is not compared.
		return (equals(this.succeed, localGeoSelectResponsePB.succeed)) && (equals(this.status, localGeoSelectResponsePB.status)) && (equals(this.info, localGeoSelectResponsePB.info)) && (equals(this.md5Value, localGeoSelectResponsePB.md5Value)) && (equals(this.countryLists, localGeoSelectResponsePB.countryLists)) && (equals(this.provinceLists, localGeoSelectResponsePB.provinceLists)) && (equals(this.cityLists, localGeoSelectResponsePB.cityLists)) && (equals(this.countyLists, localGeoSelectResponsePB.countyLists)) && (equals(this.overseasModule, localGeoSelectResponsePB.overseasModule));
	}

	public int hashCode()
	{
		// Zero means not yet computed. Once cached, the value is returned unchanged even if fields
		// are later reassigned.
		int i = this.hashCode;
		if (i == 0)
		{
			i = this.succeed != null ? this.succeed.hashCode() : 0;
			i = i * 37 + (this.status != null ? this.status.hashCode() : 0);
			i = i * 37 + (this.info != null ? this.info.hashCode() : 0);
			i = i * 37 + (this.md5Value != null ? this.md5Value.hashCode() : 0);
			// Each null list adds 1 instead of 0. Example: with every field null, the four scalar
			// steps leave 0, and the five list steps give 1, 38, 1407, 52060 and finally 1926221,
			// which is cached.
			i = i * 37 + (this.countryLists != null ? this.countryLists.hashCode() : 1);
			i = i * 37 + (this.provinceLists != null ? this.provinceLists.hashCode() : 1);
			i = i * 37 + (this.cityLists != null ? this.cityLists.hashCode() : 1);
			i = i * 37 + (this.countyLists != null ? this.countyLists.hashCode() : 1);
			i = i * 37 + (this.overseasModule != null ? this.overseasModule.hashCode() : 1);
			this.hashCode = i;
		}
		return i;
	}
}
