/*
 * Keeps a server-aligned clock: syncTime asks the server for its time, adds half the measured
 * round trip, and saves that value together with SystemClock.elapsedRealtime in the private
 * preferences file "opt-syncTime". getTime then extrapolates the current server time by adding the
 * elapsed time since that save. The isTimeSync flag lives only in memory, so after the process
 * restarts getTime falls back to the device clock until a sync succeeds again, even though the
 * saved values remain.
 */
package com.milavan.android.totp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.milavan.android.totp.network.HttpHelper;
import com.milavan.android.totp.network.HttpResponse;
import com.milavan.android.totp.network.model.Time;
import com.milavan.android.totp.network.reqeust.TimeSyncRequest;

import java.util.Date;

/**
 * @fileName: TimeSyncService.java
 * @Description: com.milavan.android.totp TimeSyncService, 时间同步及校准服务
 */

public class TimeSyncService {


    private static boolean isTimeSync = false;


    /**
     * 同步时间，同步到currentServerTimeMillis
     */
    public static boolean syncTime(Context context) {
        //开机后经过的时间 millis
        long currentBootTime = SystemClock.elapsedRealtime();
        //获取服务器时间 millis
        HttpResponse<Time> response = HttpHelper.syncRequest(new TimeSyncRequest(), Time.class, null);
        // Only a successful response whose round trip is under 10 seconds is accepted; every other
        // outcome returns false and leaves the stored values untouched.
        if (response.isSuccess) {
            // Half the round trip approximates the one-way latency; e.g. a request taking 800 ms
            // gives delay 400, so result + 400 is stored as the server time.
            long delay = (SystemClock.elapsedRealtime() - currentBootTime) / 2;
            if (delay < 5 * 1000) {
                syncTime(response.data.result + delay, context);
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public static boolean isTimeSync() {
        return isTimeSync;
    }

    /**
     * 同步时间，同步到currentServerTimeMillis
     */
    private static void syncTime(long currentServerTimeMillis, Context context) {
        // The flag is raised before the preferences are written; apply updates the in-memory
        // preferences at once, so a following getTime already sees the new pair.
        isTimeSync = true;
        SharedPreferences.Editor editor = context.getSharedPreferences("opt-syncTime", Context.MODE_PRIVATE).edit();
        //服务器时间 millis
        editor.putLong("serverUTCTime", currentServerTimeMillis);

        //开机时间 millis
        editor.putLong("bootTime", SystemClock.elapsedRealtime());
        editor.apply();
    }


    /**
     * Example: serverUTCTime 1,000,000 saved at bootTime 50,000 and a current elapsedRealtime of
     * 80,000 give 1,030,000.
     */
    static long getTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("opt-syncTime", Context.MODE_PRIVATE);
        long serverUTCTime = sp.getLong("serverUTCTime", -1);
        long currentBootTime = SystemClock.elapsedRealtime();
        long bootTime = sp.getLong("bootTime", -1);
        Date date;
        if (isTimeSync) {
            date = new Date(serverUTCTime + currentBootTime - bootTime);
        } else {
            // Without a sync in this process the device wall clock is used, and the -1 defaults
            // read above are ignored.
            date = new Date();
        }
        return date.getTime();
    }
}
