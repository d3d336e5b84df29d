/*
 * Carries the result of a dynamic address-library request as a Wire protobuf message. It holds a
 * success flag, a status code and text, an md5 string, a configuration version string and a
 * repeated list of SelectCountyPB entries. An instance is built empty, copied, or filled tag by
 * tag through fillTagValue. equals and hashCode cover all six fields, and the hash is cached in
 * the field inherited from Message.
 */
package com.alipay.mobilelbs.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 动态地址库返回数据
 *
 * */
public final class CustomSelectResponsePB extends Message
{
	public static final Boolean DEFAULT_SUCCEED = Boolean.valueOf(false);
	public static final Integer DEFAULT_STATUS = Integer.valueOf(0);
	public static final String DEFAULT_INFO = "";
	public static final String DEFAULT_MD5VALUE = "";
	public static final String DEFAULT_CONFIGVERSION = "";
	public static final List<SelectCountyPB> DEFAULT_SELECTCOUNTIES = Collections.emptyList();
	public static final int TAG_SUCCEED = 1;
	public static final int TAG_STATUS = 2;
	public static final int TAG_INFO = 3;
	public static final int TAG_MD5VALUE = 4;
	public static final int TAG_CONFIGVERSION = 5;
	public static final int TAG_SELECTCOUNTIES = 6;
	/**
	 * 是否成功：true/false
	 */
	@ProtoField(tag = 1, type = Message.Datatype.BOOL)
	public Boolean succeed;
	/**
	 * 状态码
	 */
	@ProtoField(tag = 2, type = Message.Datatype.INT32)
	public Integer status;
	/**
	 * 状态情况说明
	 */
	@ProtoField(tag = 3, type = Message.Datatype.STRING)
	public String info;
	/**
	 * md5值
	 */
	@ProtoField(tag = 4, type = Message.Datatype.STRING)
	public String md5Value;
	/**
	 * 配置版本
	 */
	@ProtoField(tag = 5, type = Message.Datatype.STRING)
	public String configVersion;

	/**
	 * Repeated field with tag 6. The copy constructor passes it through copyOf and fillTagValue
	 * through immutableCopyOf.
	 */
	@ProtoField(tag = 6, label = Message.Label.REPEATED)
	public List<SelectCountyPB> selectCounties;

	/**
	 * A null source leaves every field null, including succeed and status, which are not set to
	 * their DEFAULT_ values. Scalar fields are immutable boxes or strings and are shared by
	 * reference.
	 */
	public CustomSelectResponsePB(CustomSelectResponsePB paramCustomSelectResponsePB)
	{
		super();
		if (paramCustomSelectResponsePB == null)
			return;
		this.succeed = paramCustomSelectResponsePB.succeed;
		this.status = paramCustomSelectResponsePB.status;
		this.info = paramCustomSelectResponsePB.info;
		this.md5Value = paramCustomSelectResponsePB.md5Value;
		this.configVersion = paramCustomSelectResponsePB.configVersion;
		this.selectCounties = copyOf(paramCustomSelectResponsePB.selectCounties);
	}

	public CustomSelectResponsePB() {
	}

	/**
	 * Tag 2 needs an Integer. Another boxed number, such as a Long, throws ClassCastException at
	 * the cast. Any tag outside 1 to 6 is ignored, and the method always returns this.
	 */
	public CustomSelectResponsePB fillTagValue(int paramInt, Object paramObject)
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
			this.configVersion = ((String)paramObject);
			break;
		case 6:
			this.selectCounties = immutableCopyOf((List)paramObject);
		}
		return this;
	}

	public boolean equals(Object paramObject)
	{
		if (paramObject == this)
			return true;
		if (!(paramObject instanceof CustomSelectResponsePB))
			return false;
		CustomSelectResponsePB localCustomSelectResponsePB = (CustomSelectResponsePB)paramObject;
		// Compares fields in declaration order and stops at the first mismatch.
		return (equals(this.succeed, localCustomSelectResponsePB.succeed)) && (equals(this.status, localCustomSelectResponsePB.status)) && (equals(this.info, localCustomSelectResponsePB.info)) && (equals(this.md5Value, localCustomSelectResponsePB.md5Value)) && (equals(this.configVersion, localCustomSelectResponsePB.configVersion)) && (equals(this.selectCounties, localCustomSelectResponsePB.selectCounties));
	}

	public int hashCode()
	{
		// Zero marks a hash that is not yet computed, so an all-zero result is recomputed on each
		// call.
		int i = this.hashCode;
		if (i == 0)
		{
			// Nulls add 0, except the list, which adds 1. Example: with only status set to 200, i
			// goes 0, 200, 7400, 273800, 10130600, and then 374832201 after the null list adds 1.
			i = this.succeed != null ? this.succeed.hashCode() : 0;
			i = i * 37 + (this.status != null ? this.status.hashCode() : 0);
			i = i * 37 + (this.info != null ? this.info.hashCode() : 0);
			i = i * 37 + (this.md5Value != null ? this.md5Value.hashCode() : 0);
			i = i * 37 + (this.configVersion != null ? this.configVersion.hashCode() : 0);
			i = i * 37 + (this.selectCounties != null ? this.selectCounties.hashCode() : 1);
			this.hashCode = i;
		}
		return i;
	}
}
