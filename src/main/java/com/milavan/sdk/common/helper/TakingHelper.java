/*
 * Starts map navigation from the device's latest known position to an order sender's coordinates,
 * in the map app picked by mapType. navigationMapByType gathers both points and shows a toast
 * instead when either is missing, then navigationChooseByType hands them to MapNavigateUtil.
 */
package com.milavan.sdk.common.helper;

import android.app.Activity;
import android.location.Location;
import android.widget.Toast;

import com.milavan.sdk.common.model.Custom;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.common.util.LocationUtils;
import com.milavan.sdk.common.util.MapNavigateUtil;
import com.milavan.wireless.locus.SimpleLocation;

/**
 * 用户出现位置的帮助类
 */

public class TakingHelper {

  /**
   * The values navigationMapByType accepts; any other mapType starts no navigation and shows
   * nothing.
   */
  public static final int MAP_BAIDU = 1;
  public static final int MAP_GAODE = 2;

  public static void navigationMapByType(Activity activity, Order order, final int mapType) {
    SimpleLocation myLocation = LocationUtils.getLatestLocation(activity);

    Custom sender = order.getSender();

    Location toLocation = null;
    String markerName = null;
    if (sender != null) {
      markerName = order.getSender().getAddress();
      toLocation = new Location("");
      toLocation.setLatitude(order.getSender().getLatitude());
      toLocation.setLongitude(order.getSender().getLongitude());
    }

    // The current position is checked first, so when both points are missing only the
    // current-position toast appears.
    if (myLocation == null) {
      Toast.makeText(activity, "未获取到当前位置", Toast.LENGTH_SHORT).show();
    } else if (toLocation == null) {
      Toast.makeText(activity, "未获取到寄件人位置", Toast.LENGTH_SHORT).show();
    } else {
      navigationChooseByType(activity, myLocation.getLatitude(), myLocation.getLongitude(),
          toLocation.getLatitude(), toLocation.getLongitude(), markerName, mapType);
    }
  }

  private static void navigationChooseByType(Activity activity, double mLatitude,
      double mLongitude, double tLatitude, double tLongitude, String markerName, final int mapType) {
    // 传来的地址是mars 需要坐标转换
    double[] mars2Bd = MapNavigateUtil.marsToBaidu(tLatitude, tLongitude);
    // Only the MAP_BAIDU branch uses the converted pair; MAP_GAODE gets the unconverted target
    // plus the start point.
    if (mapType == 1) {
      MapNavigateUtil.baiduNavigate(activity, mars2Bd[0], mars2Bd[1], markerName);
    } else if (mapType == MAP_GAODE) {
      MapNavigateUtil.aMapNavigate(activity, mLatitude, mLongitude, tLatitude, tLongitude);
    }
  }
}
