/*
 * A serializable city record whose toString gives the name shown in the UI. If HomeCityConfig
 * enables districts and the record is a marketing district with a non-empty districtName, that
 * name is shown. Otherwise it shows the configured display name for code, falling back to name or
 * to an empty string.
 */
package com.alipay.mobile.openplatform.biz.city;

import android.text.TextUtils;

import com.alipay.mobile.city.cfg.HomeCityConfig;

import java.io.Serializable;

/**
 * 城市实体类
 */
public class HomeCityInfo implements Serializable {
  /**
   * 业务方定义的bizCode
   */
  public String bizCode;
  /**
   * 城市code
   */
  public String code;
  /**
   * 城市名称
   */
  public String name;
  /**
   * 城市全称
   */
  public String fullName;
  /**
   * 是否被手动选中
   */
  public boolean isManualSelected = false;
  /**
   * 城市更新时间，毫秒
   */
  public long selectedTime = 0;
  /**
   * 行政区code
   */
  public String districtCode;
  /**
   * 行政区名称
   */
  public String districtName;
  /**
   * 是否是大陆
   */
  public boolean isMainLand;
  /**
   * 国家code
   */
  public String countryCode;
  /**
   * 国家名称
   */
  public String countryName;
  /**
   * 是否是行政区
   */
  public boolean isMarketingDistrict = false;

  // 具体选择出现的在界面展示的城市名
  @Override
  public String toString() {
    if (HomeCityConfig.INSTANCE.isDistrictEnabled()) {
      if(isMarketingDistrict){
        if(!TextUtils.isEmpty(this.districtName)){
          return this.districtName;
        }
        return this.getCityDisplayName();
      }
      return this.getCityDisplayName();
    }
    return this.getCityDisplayName();
  }

  protected String getCityDisplayName() {
    // A display name configured for this code overrides the stored name; the result is never null.
    String realName = HomeCityConfig.INSTANCE.getDisplayName(this.code);
    if (!TextUtils.isEmpty(realName)) {
      return realName;
    } else {
      return TextUtils.isEmpty(this.name) ? "" : this.name;
    }
  }

  public String format(){
    return toString();
  }

  /**
   * Only a non-district record has its district fields reset, to empty strings; the return value
   * reports whether that happened.
   */
  public boolean clearDistrict(){
    if (!this.isMarketingDistrict) {
      this.districtName = "";
      this.districtCode = "";
      return true;
    }
    return false;
  }
}
