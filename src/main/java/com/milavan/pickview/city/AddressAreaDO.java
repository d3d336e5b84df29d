/*
 * Holds one area record as five public string fields: an id, a name, a father area id, a pinyin
 * name and an English name. A record can be filled by the five-argument constructor, by setters
 * after the no-argument constructor, or by writing the public fields directly, since nothing
 * guards them.
 */
package com.milavan.pickview.city;

import java.io.Serializable;

public class AddressAreaDO implements Serializable{

	/**
	 * A fixed serialVersionUID means Java serialization does not compute one from the class shape,
	 * so adding a getter does not on its own make older serialized records unreadable.
	 */
	private static final long serialVersionUID = -6774802188437041255L;
	public String areaId;
    public String areaName;
    public String fatherAreaId;
    public String areaNamePinyin;
    public String areaEnglishName;
	public AddressAreaDO(String areaId, String areaName,
			String fatherAreaId, String areaNamePinyin, String areaEnglishName) {
		super();
		this.areaId = areaId;
		this.areaName = areaName;
		this.fatherAreaId = fatherAreaId;
		this.areaNamePinyin = areaNamePinyin;
		this.areaEnglishName = areaEnglishName;
	}
	
	
	
	public AddressAreaDO() {
		super();
	}



	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getFatherAreaId() {
		return fatherAreaId;
	}

	public void setFatherAreaId(String fatherAreaId) {
		this.fatherAreaId = fatherAreaId;
	}

	public String getAreaNamePinyin() {
		return areaNamePinyin;
	}

	public void setAreaNamePinyin(String areaNamePinyin) {
		this.areaNamePinyin = areaNamePinyin;
	}

	public String getAreaEnglishName() {
		return areaEnglishName;
	}

	public void setAreaEnglishName(String areaEnglishName) {
		this.areaEnglishName = areaEnglishName;
	}
	
	@Override
    public String toString() {
        return areaId + " " + areaName + " " + fatherAreaId + areaNamePinyin + " " + areaEnglishName;
    }
	
}
