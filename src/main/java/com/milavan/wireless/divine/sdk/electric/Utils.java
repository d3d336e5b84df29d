/*
 * Shared helpers: a day boundary computed in a fixed UTC+8 offset, and a reporter that sends named
 * events with their parameters to the tracking SDK and logs them.
 */
package com.milavan.wireless.divine.sdk.electric;

import com.alibaba.fastjson.JSON;
import com.milavan.android.log.CNLog;
import com.milavan.hunter.sdk.HunterTrack;

import java.util.HashMap;
import java.util.Map;

public class Utils {
    public static final String TAG = "Elec";
    private static long EIGHT_HOUR_MILLIS = 8*60*60*1000;
    private static long ONE_DAY_TIME_MILLIS= 1000*60*60*24;


    public static long getCurrentZero(long time){
        // Shifts the time into UTC+8, drops the rest of the day and shifts back. For example, day
        // 1 plus 20h UTC plus 8h is 2 days plus 4h; removing the 4h remainder leaves 2 days, and
        // subtracting 8h gives day 1 plus 16h, which is midnight of day 2 in UTC+8.
        return time+EIGHT_HOUR_MILLIS-(time+EIGHT_HOUR_MILLIS)%ONE_DAY_TIME_MILLIS-EIGHT_HOUR_MILLIS;
    }



    /**
     * A null map is replaced with an empty one. Any exception from the tracker is caught and only
     * logged, so callers never see a failure.
     */
    public static void doHit(String event, Map<String, Object> map){
        try
        {
            if(map==null)
                map = new HashMap<String, Object>();
            HunterTrack.getInstance().hit(event,null,map);
            CNLog.v(TAG,"commit ut:"+event+(map!=null&&map.size()>0? JSON.toJSONString(map):""));
        }
        catch (Exception e){
            CNLog.v(TAG,"commit ut fail!!!:"+event);

        }

    }
}
