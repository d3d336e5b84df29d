/*
 * Serializable record for one region: its id, display name, the id of its parent region, a pinyin
 * initial and an English name. fatherAreaId links regions into a hierarchy by id. Both
 * constructors and the setters only assign fields, with no checks, so any field may be null.
 */
package com.milavan.cs.manual.model;

import java.io.Serializable;

/**
 * 省市区地址：省市区编号、名称及归属关系 AddressAreaDO
 */
public class AddressAreaDO implements Serializable {

    /**
     * Fixing the value keeps serialized instances readable as long as it is unchanged. Changing it
     * makes earlier serialized data fail to deserialize.
     */
    private static final long serialVersionUID = -6774802188437041255L;

    //地区Id
    public String areaId;

    //地区名称
    public String areaName;

    //父级地区id
    public String fatherAreaId;

    //地区首字母
    public String areaNamePinyin;

    //地区英文名称
    public String areaEnglishName;

    /**
     * 地址，构造函数
     *
     * @param areaId          地址编码
     * @param areaName        地址名字
     * @param fatherAreaId    父亲编码
     * @param areaNamePinyin  拼音子母
     * @param areaEnglishName 拼音全拼
     */
    public AddressAreaDO(String areaId, String areaName, String fatherAreaId, String
            areaNamePinyin, String areaEnglishName) {
        this.areaId = areaId;
        this.areaName = areaName;
        this.fatherAreaId = fatherAreaId;
        this.areaNamePinyin = areaNamePinyin;
        this.areaEnglishName = areaEnglishName;
    }

    /**
     * Leaves every field null until the setters are called.
     */
    public AddressAreaDO() {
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
        // Fields are joined by spaces, except fatherAreaId and areaNamePinyin, which are
        // concatenated directly; null fields print as null.
        return areaId + " " + areaName + " " + fatherAreaId + areaNamePinyin + " " +
                areaEnglishName;
    }
}
