/*
 * Carries one error entry as a row of the exception_record table, as a JSON object with keys ec,
 * er, ed and erc, and as a Parcelable. Parcel writes and reads handle the base-class fields first,
 * then the four strings in a fixed order. Both read paths reset dt to DATATYPE_EXCEPTION, so a
 * record restored from a Parcel keeps its exception type.
 */
package com.milavan.wireless.locus.location.store;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Table;

/**
 * 异常数据对象
 */
@Table("exception_record")
public class ExceptionRecord extends BaseRecord implements Parcelable {
	public static final int TYPE_ERROR_LOCATION = 101;
	public static final int TYPE_ERROR_REPORT = 102;
	public static final int TYPE_ERROR_DEL_DATA = 103;
	
	/**
	 * Builds records through the protected Parcel constructor, so createFromParcel reads fields in
	 * exactly the order writeToParcel wrote them.
	 */
	public static final Parcelable.Creator<ExceptionRecord> CREATOR = new Parcelable.Creator<ExceptionRecord>() {
        @Override
		public ExceptionRecord createFromParcel(Parcel source) {
        	ExceptionRecord record = new ExceptionRecord(source);
            return record;
        }

        @Override
		public ExceptionRecord[] newArray(int size) {
            return new ExceptionRecord[size];
        }
    };

	/**
	 * The column names match the JSON keys on the accessors, so the stored form and the serialized
	 * form use the same short names.
	 */
	@Column("ec")
	private String ec;
	@Column("er")
	private String er;
	@Column("ed")
	private String ed;
	@Column("erc")
	private String erc;
	
	/**
	 * Tags every newly built record with the exception data type.
	 */
	public ExceptionRecord() {
		super();
		this.dt = DATATYPE_EXCEPTION;
	}
    
	/**
	 * 错误码
	 * @param ec
	 */
	@JSONField(name = "ec")
	public void setErrorCode(String ec) {
		this.ec = ec;
	}
	
	/**
	 * 错误码
	 * @return
	 */
	@JSONField(name = "ec")
	public String getErrorCode() {
		return this.ec;
	}
	
	/**
	 * 错误信息
	 * @param er
	 */
	@JSONField(name = "er")
	public void setErrorInfo(String er) {
		this.er = er;
	}
	
	/**
	 * 错误信息
	 * @return
	 */
	@JSONField(name = "er")
	public String getErrorInfo() {
		return this.er;
	}
	
	/**
	 * 异常详情
	 * @param ed
	 */
	@JSONField(name = "ed")
	public void setErrorDetail(String ed) {
		this.ed = ed;
	}
	
	/**
	 * 异常详情
	 * @return
	 */
	@JSONField(name = "ed")
	public String getErrorDetail() {
		return this.ed;
	}
	
	/**
	 * 异常内容
	 * @param erc
	 */
	@JSONField(name = "erc")
	public void setErrorContent(String erc) {
		this.erc = erc;
	}
	
	/**
	 * 异常内容
	 * @return
	 */
	@JSONField(name = "erc")
	public String getErrorContent() {
		return this.erc;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Base-class fields must come first, because readFromParcel and the Parcel constructor
		// read them first. Any change to this order must be made in all three places.
		super.writeToParcel(dest, flags);
		dest.writeString(ec);
		dest.writeString(er);
		dest.writeString(ed);
		dest.writeString(erc);
	}

	@Override
	public void readFromParcel(Parcel source) {
		super.readFromParcel(source);
		ec = source.readString();
		er = source.readString();
		ed = source.readString();
		erc = source.readString();
		// Set after reading so that the type is correct whatever the base class restored.
		this.dt = DATATYPE_EXCEPTION;
	}

	protected ExceptionRecord(Parcel in) {
		super(in);
		ec = in.readString();
		er = in.readString();
		ed = in.readString();
		erc = in.readString();
		this.dt = DATATYPE_EXCEPTION;
	}
	
}
