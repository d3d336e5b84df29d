/*
 * Holds one location fix as a row of the location_record table and as a Parcelable. It carries a
 * success flag, latitude and longitude, accuracy and other numeric readings, an error code and
 * message, and an index kept only in memory. Nullable fields are boxed types written with
 * writeValue, and primitives are written with writeInt or writeDouble. The Parcel constructor and
 * readFromParcel read them back after the base-class fields, in the same order writeToParcel wrote
 * them, and both reset dt to DATATYPE_LOCATION.
 */
package com.milavan.wireless.locus.location.store;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Table;

import java.text.SimpleDateFormat;

/**
 * 位置数据对象
 */
@Table("location_record")
public class LocationRecord extends BaseRecord {
	/**
	 * Delegates to the protected Parcel constructor, so reading follows the write order exactly.
	 */
	public static final Parcelable.Creator<LocationRecord> CREATOR = new Parcelable.Creator<LocationRecord>() {
        @Override
		public LocationRecord createFromParcel(Parcel source) {
        	LocationRecord record = new LocationRecord(source);
            return record;
        }

        @Override
		public LocationRecord[] newArray(int size) {
            return new LocationRecord[size];
        }
    };

	/**
	 * 是否定位成功
	 */
	@Column("suc")
	private Boolean suc;

	@Column("cs")
	private int cs;

	/**
	 * 纬度
	 */
	@Column("lat")
	private Double lat;
	/**
	 * 经度
	 */
	@Column("lon")
	private Double lon;
	/**
	 * 定位精度
	 */
	@Column("ac")
	private double ac;
	// 不入库，仅随 Parcel 传递
	private int locationIndex;

	@Column("be")
	private double be;
	/**
	 * 速度
	 */
	@Column("sp")
	private double sp;
	
	/**
	 * Boxed, so a record can carry no error code at all; writeValue keeps that null through a
	 * Parcel.
	 */
	@Column("ec")
	private Integer ec;

	@Column("er")
	private String er;
	
	/**
	 * Boxed like ec, so a null value survives the Parcel round trip.
	 */
	@Column("sa")
	private Integer sa;

	/**
	 * Tags every newly built record with the location data type.
	 */
	public LocationRecord(){
		this.dt = DATATYPE_LOCATION;
	}

	public Boolean getSuc() {
		return suc;
	}

	/**
	 * 是否定位成功，true表示成功，false表示失败
	 * @return
	 */
	public Boolean isSuc() {
		// Returns the same field as getSuc, so the result may be null as well as true or false.
		return suc;
	}
	
	public void setSuc(Boolean suc) {
		this.suc = suc;
	}

	public int getCs() {
		return cs;
	}

	public void setCs(int cs) {
		this.cs = cs;
	}

	public Double getLat() {
		return lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public Double getLon() {
		return lon;
	}

	public void setLon(Double lon) {
		this.lon = lon;
	}

	public double getAc() {
		return ac;
	}

	public void setAc(double ac) {
		this.ac = ac;
	}


	public double getBe() {
		return be;
	}

	public void setBe(double be) {
		this.be = be;
	}

	public double getSp() {
		return sp;
	}

	public void setSp(double sp) {
		this.sp = sp;
	}

	public Integer getEc() {
		return ec;
	}

	public void setEc(Integer ec) {
		this.ec = ec;
	}

	public String getEr() {
		return er;
	}

	public void setEr(String er) {
		this.er = er;
	}

	/**
	 * Stores locationIndex, which has no column annotation and so travels only inside a Parcel.
	 */
	public void setLi(int locationIndex) {
		this.locationIndex = locationIndex;
	}

	public int getLi() {
		return locationIndex;
	}

	public void setSa(Integer sa) {
		this.sa = sa;
	}

	public Integer getSa() {
		return sa;
	}

	@Override
	public String toString() {
		// Formats t with the pattern yyyy-MM-dd HH:mm:ss, and prints boxed fields as null when
		// they are unset.
		return "LocationRecord{" +
				"id=" + id +
				", suc=" + suc +
				", cs=" + cs +
				", t=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(t) +
				", lat=" + lat +
				", lon=" + lon +
				", ac=" + ac +
				", li=" + locationIndex +
				", be=" + be +
				", sp=" + sp +
				", ec=" + ec +
				", er='" + er + '\'' +
				", eis=" + eis +
				", ep='" + ep + '\'' +
				", ext='" + ext + '\'' +
				", sa='" + sa + '\'' +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here defines the Parcel layout: base fields, then suc, cs, locationIndex, lat,
		// lon, ac, be, sp, ec, er and sa. Both read paths must match it field for field, or every
		// later value is read into the wrong field.
		super.writeToParcel(dest, flags);
		dest.writeValue(suc);
		dest.writeInt(cs);
		dest.writeInt(locationIndex);
		dest.writeValue(lat);
		dest.writeValue(lon);
		dest.writeDouble(ac);
		dest.writeDouble(be);
		dest.writeDouble(sp);
		dest.writeValue(ec);
		dest.writeString(er);
		dest.writeValue(sa);
	}

	@Override
	public void readFromParcel(Parcel source) {
		super.readFromParcel(source);
		suc = (Boolean) source.readValue(Boolean.class.getClassLoader());
		cs = source.readInt();
		locationIndex = source.readInt();
		lat = (Double) source.readValue(Double.class.getClassLoader());
		lon = (Double) source.readValue(Double.class.getClassLoader());
		ac = source.readDouble();
		be = source.readDouble();
		sp = source.readDouble();
		ec = (Integer) source.readValue(Integer.class.getClassLoader());
		er = source.readString();
		sa = (Integer) source.readValue(Integer.class.getClassLoader());
		// Set after reading so the record is typed as a location whatever the base class restored.
		this.dt = DATATYPE_LOCATION;
	}

	protected LocationRecord(Parcel in) {
		super(in);
		suc = (Boolean) in.readValue(Boolean.class.getClassLoader());
		cs = in.readInt();
		locationIndex = in.readInt();
		lat = (Double) in.readValue(Double.class.getClassLoader());
		lon = (Double) in.readValue(Double.class.getClassLoader());
		ac = in.readDouble();
		be = in.readDouble();
		sp = in.readDouble();
		ec = (Integer) in.readValue(Integer.class.getClassLoader());
		er = in.readString();
		sa = (Integer) in.readValue(Integer.class.getClassLoader());
		this.dt = DATATYPE_LOCATION;
	}
	
}
