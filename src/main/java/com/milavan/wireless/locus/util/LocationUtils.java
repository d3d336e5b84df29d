/*
 * Checks and opens the device location settings, and copies location data between three shapes. An
 * AMapLocation from the AMap SDK becomes a SimpleLocation, and a SimpleLocation plus optional
 * event and extension parameters becomes a LocationRecord. Both converters fill the object passed
 * in, or create one when given null, and return it. Mode values use the Settings.Secure
 * LOCATION_MODE constants where they exist and plain integers otherwise. getLocationMode derives a
 * mode from the enabled providers, while toSimpleLocationFromLocation derives one from the fix's
 * location type.
 */
package com.milavan.wireless.locus.util;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.amap.api.location.AMapLocation;
import com.milavan.wireless.locus.EventParams;
import com.milavan.wireless.locus.ExtendParams;
import com.milavan.wireless.locus.SimpleLocation;
import com.milavan.wireless.locus.location.store.LocationRecord;

import java.util.Date;

public class LocationUtils {

	public static final String TAG = LocationUtils.class.getSimpleName();
	/**
	 * 判断手机是否开启了定位服务(不一定是精准定位)
	 * @param context
	 * @return true表示开启，false表示未开启
	 */
	public static boolean isLocateEnabled(Context context) {
		if (context == null) {
			return false;
		}
		boolean bEnabled = false;// 定位服务是否开启
		LocationManager locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// 拿到网络定位的标志
		boolean  net_work = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// gps定位
		boolean  gps = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// Either provider being on counts as enabled, so network-only location returns true even
		// without GPS.
		if (net_work || gps) {
			bEnabled = true;
		}
		return bEnabled;
	}

	public static void gotoLocationSetting(Context context) {
		if (context == null) {
			return;
		}
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// NEW_TASK is needed because the given Context may not be an Activity, and starting an
		// activity from a non-Activity context requires this flag.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		context.startActivity(intent);
	}

	public final static int getLocationMode(Context context) {
        try {

            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean netEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // GPS is checked first, so with both providers on the result is
            // LOCATION_MODE_SENSORS_ONLY, not HIGH_ACCURACY.
            if (gpsEnabled) {
                return Settings.Secure.LOCATION_MODE_SENSORS_ONLY;
            } else if (netEnabled) {
                return Settings.Secure.LOCATION_MODE_BATTERY_SAVING;
            }
        } catch (Exception localException) {
        }
        // Reached when neither provider is enabled, or when any call above throws, for example on
        // a null context.
        return 4;
    }

    /**
     * 根据SimpleLocation对象构建LocationRecord
     */

    public static LocationRecord toLocationFromSimpleLocation(SimpleLocation simpleLocation, LocationRecord locationRecord,
                                                                EventParams eventParams, ExtendParams extendParams) {

        // simpleLocation must not be null. A null locationRecord gets a fresh instance; otherwise
        // the fields of the given record are overwritten in place.
        if (locationRecord == null) {
            locationRecord = new LocationRecord();
        }

        // Success means an error code of exactly 0. Any other code marks the record as failed, but
        // all fields are still copied.
        if (simpleLocation.getErrorCode() == 0) {
            locationRecord.setSuc(true); // 标识为定位成功
        } else {
            locationRecord.setSuc(false); // 标识为定位失败
        }

        locationRecord.setCs(1);
        locationRecord.setLi(simpleLocation.getLm());
        locationRecord.setEc(simpleLocation.getErrorCode());
        locationRecord.setEr(simpleLocation.getErrorInfo());
        // A location time of 0 or less falls back to the current clock for the device time, while
        // pickTime below still stores the raw value, which may be 0.
        if (simpleLocation.getTime() > 0) {
            locationRecord.setDeviceTime(new Date(simpleLocation.getTime())); //定位时间
        } else {
            locationRecord.setDeviceTime(new Date()); //设备时间
        }


        locationRecord.setPickTime(simpleLocation.getTime());
        locationRecord.setLat(simpleLocation.getLatitude());
        locationRecord.setLon(simpleLocation.getLongitude());
        locationRecord.setSp(simpleLocation.getSpeed());
        locationRecord.setBe(simpleLocation.getBearing());
        locationRecord.setAc(simpleLocation.getAccuracy());
        // Zero or negative satellite counts are skipped, so a reused record keeps its earlier
        // value.
        if (simpleLocation.getSatellites() > 0) {
            locationRecord.setSa(simpleLocation.getSatellites());
        }
        if (eventParams != null) {
            locationRecord.setEis(eventParams.getEventId());
            locationRecord.setEp(eventParams.getStringEventParams());
        }

        if (extendParams != null) {
            String extString = extendParams.parseExtendInfoString();
            // An empty extension string leaves the record's existing ext untouched.
            if (!"".equalsIgnoreCase(extString)) {
                locationRecord.setExt(extString);
            }

        }

        return locationRecord;
    }


    public static SimpleLocation toSimpleLocationFromLocation(AMapLocation amapLocation, SimpleLocation simpleLocation) {

        if (null == simpleLocation) {
            simpleLocation = new SimpleLocation();
        }

        if (amapLocation.getErrorCode() == 0) {
            simpleLocation.setSuccess(true);
        } else {
            simpleLocation.setSuccess(false);
        }
        simpleLocation.setCs(1);
        simpleLocation.setLm(LocationUtils.getLocationMode(ApplicationUtil.getApplication()));
        simpleLocation.setSatellites(amapLocation.getSatellites());
        simpleLocation.setErrorCode(amapLocation.getErrorCode());
        simpleLocation.setErrorInfo(amapLocation.getErrorInfo());
        simpleLocation.setTime(amapLocation.getTime());
        // Both time and locationTime take the same getTime value.
        simpleLocation.setLocationTime(amapLocation.getTime());
        simpleLocation.setLatitude(amapLocation.getLatitude());
        simpleLocation.setLongitude(amapLocation.getLongitude());
        simpleLocation.setAltitude(amapLocation.getAltitude());
        simpleLocation.setSpeed(amapLocation.getSpeed());
        simpleLocation.setBearing(amapLocation.getBearing());
        simpleLocation.setAccuracy(amapLocation.getAccuracy());

        simpleLocation.setPoiName(amapLocation.getPoiName());
        simpleLocation.setAoiName(amapLocation.getAoiName());
        simpleLocation.setAddress(amapLocation.getAddress());
        simpleLocation.setCountry(amapLocation.getCountry());
        simpleLocation.setProvince(amapLocation.getProvince());
        simpleLocation.setCity(amapLocation.getCity());
        simpleLocation.setDistrict(amapLocation.getDistrict());
        simpleLocation.setStreet(amapLocation.getStreet());
        simpleLocation.setAdCode(amapLocation.getAdCode());
        simpleLocation.setCityCode(amapLocation.getCityCode());
        simpleLocation.setProvider(amapLocation.getProvider());
        simpleLocation.setBuildId(amapLocation.getBuildingId());
        simpleLocation.setTrustedLevel(amapLocation.getTrustedLevel());

        // Maps the fix's location type to the stored mode. Type 1 gives SENSORS_ONLY, 6 gives
        // BATTERY_SAVING and 5 gives HIGH_ACCURACY. Types 2 and 4 become 5 and 6, types 7 to 9
        // keep their own number, and any other type becomes 4. This chain runs last and each
        // branch sets lm, so its value is what the returned object carries.
        if (amapLocation.getLocationType() == 1) {
            simpleLocation.setLm(Settings.Secure.LOCATION_MODE_SENSORS_ONLY);
        } else if (amapLocation.getLocationType() == 6) {
            simpleLocation.setLm(Settings.Secure.LOCATION_MODE_BATTERY_SAVING);
        } else if (amapLocation.getLocationType() == 5) {
            simpleLocation.setLm(Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        } else if (amapLocation.getLocationType() == 2) {
            simpleLocation.setLm(5);
        } else if (amapLocation.getLocationType() == 4) {
            simpleLocation.setLm(6);
        } else if (amapLocation.getLocationType() == 7) {
            simpleLocation.setLm(7);
        } else if (amapLocation.getLocationType() == 8) {
            simpleLocation.setLm(8);
        } else if (amapLocation.getLocationType() == 9) {
            simpleLocation.setLm(9);
        } else {
            simpleLocation.setLm(4);
        }


        return simpleLocation;
    }

}
