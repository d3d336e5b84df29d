/*
 * Opens turn-by-turn navigation in an external map app, from the device's last known position to a
 * given destination. navigationMapByType reads the last fix from Locus and, when there is none,
 * shows a short toast and stops. Otherwise it passes both coordinate pairs to
 * navigationChooseByType, which picks the app by the map-type constant; any other value does
 * nothing.
 */
package com.milavan.one.hybrid.common.module.guoguo;

import android.app.Activity;
import android.location.Location;
import android.widget.Toast;

import com.milavan.sdk.common.util.MapNavigateUtil;

import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.SimpleLocation;

public class TakingHelper {
	
	public static final int MAP_BAIDU = 1;
	public static final int MAP_GAODE = 2;

	public static void navigationMapByType(Activity activity,String endName, double endLatitude, double endLongitude, int mapType){
		SimpleLocation mCurLocation = Locus.getLastLocation(activity);
		Location mEndLocation=new Location("");
		mEndLocation.setLatitude(endLatitude);
		mEndLocation.setLongitude(endLongitude);
		if(mCurLocation==null){
			Toast.makeText(activity, "未获取到当前位置", Toast.LENGTH_SHORT).show();
		}else{
			navigationChooseByType(activity,mCurLocation.getLatitude(),mCurLocation.getLongitude(),mEndLocation.getLatitude(),
					mEndLocation.getLongitude(),endName,mapType);
		}
	}
	
	
	private static void navigationChooseByType(Activity activity,double curLatitude, double curLongitude, double endLatitude,double endLongitude,String endName, int mapType) {
		// The destination is converted before branching, but only the Baidu branch uses the
		// converted pair; the Gaode branch gets the raw coordinates.
		double[] ends=MapNavigateUtil.marsToBaidu(endLatitude, endLongitude);
		if(mapType==MAP_BAIDU){
			MapNavigateUtil.baiduNavigate(activity, ends[0], ends[1], endName);
		}else if(mapType==MAP_GAODE){
			// Only this branch passes the start point; the Baidu call receives just the
			// destination.
			MapNavigateUtil.aMapNavigate(activity, curLatitude, curLongitude, endLatitude, endLongitude);
		}
	}
}
