/*
 * Records millisecond timestamps at stages of starting playback and derives durations between
 * them. The stages are the UPS request, receiving the video info, UI handling and player
 * preparation. Most durations are written only while still zero, so repeated calls keep the first
 * measurement. Each duration subtracts an earlier stage's timestamp, so the values are meaningful
 * only when the onX methods are called in stage order.
 */
package com.alipay.playerservice.statistics;

import com.alipay.player.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class PlayTimeTrack {
    private long preparePlayerStartTime;
    private long preparePlayerDoneTime;
    private long requestVideoTime;
    private long upsUrlReqTimes;
    private long dBeforeVideoGetted;
    private long dUi;
    private long dPrepareDone;
    private long dCreatePrepare;
    private long startReqUpsTime;
    private long endReqUpsTime;
    private long videoGettedTime;
    private long createTime;
    public long playStartTime = 0;
    private long prepareOffset = 0;

    private boolean tracking = false;
    private long pendingTime = 0;


    private Map<String, Long> timeStats = new HashMap<String, Long>();
    private Map<String, Long> extraStats = new HashMap<String, Long>();

    public PlayTimeTrack() {
    }

    public final void onStartReqUps() {
        Logger.d("PlayTimeTrack", "--------------------- onStartReqUps ---------------------");
        startReqUpsTime = now();
        // endReqUpsTime is set to the start time as well. Durations based on it, such as
        // dBeforeVideoGetted, then count from the request start if onEndReqUps never runs.
        endReqUpsTime = now();
        Logger.d("PlayTimeTrack", "startReqUpsTime --------->" + startReqUpsTime + " / endReqUpsTime :" + endReqUpsTime);
        Logger.d("SysTimeTrace", "onStartReqUps");
    }

    public final void onEndReqUps() {
        Logger.d("PlayTimeTrack", "--------------------- onEndReqUps ---------------------");
        endReqUpsTime = now();
        Logger.d("PlayTimeTrack", "endReqUpsTime ---------> " + endReqUpsTime);
        // Only the first request is timed: a start of 1000 and an end of 1350 store 350. A result
        // of exactly 0 lets a later call overwrite it.
        if (upsUrlReqTimes == 0) {
            upsUrlReqTimes = endReqUpsTime - startReqUpsTime;
            Logger.d("PlayTimeTrack", "ups_url_req_times ---------> " + upsUrlReqTimes);
            Logger.d("SysTimeTrace", "onEndReqUps");
        }
    }

    public final void onBeforeVideoInfoGetted() {
        Logger.d("PlayTimeTrack", "--------------------- onBeforeVideoInfoGetted ---------------------");
        videoGettedTime = now();
        Logger.d("PlayTimeTrack", "videoGettedTime ---------> " + videoGettedTime);
        if (dBeforeVideoGetted == 0) {
            dBeforeVideoGetted = videoGettedTime - endReqUpsTime;
            Logger.d("PlayTimeTrack", "D_before_videogeted ---------> " + dBeforeVideoGetted);
        }
    }

    public final void onVideoInfoGettedDone() {
        Logger.d("PlayTimeTrack", "--------------------- onVideoInfoGettedDone ---------------------");
        if (dUi == 0) {
            dUi = now() - videoGettedTime;
            Logger.d("PlayTimeTrack", "D_ui ---------> " + dUi);
        }
    }

    public final void onPreparePlayerDone() {
        Logger.d("PlayTimeTrack", "--------------------- onPreparePlayerDone ---------------------");

        preparePlayerDoneTime = now() - createTime;

        if (dPrepareDone == 0) {
            // The configured offset is subtracted from the time since the request ended. For
            // example, now 5000, end 3000 and offset 200 give 1800.
            dPrepareDone = now() - endReqUpsTime - prepareOffset;
            Logger.d("PlayTimeTrack", "D_prepareDone ----> " + dPrepareDone);
        }
        if (dCreatePrepare == 0) {
            dCreatePrepare = now() - preparePlayerStartTime;
            Logger.d("PlayTimeTrack", "D_create_prepare ----> " + dCreatePrepare);
        }
    }

    public final void onPreparePlayerStart() {
        Logger.d("PlayTimeTrack", "--------------------- onPreparePlayerStart ---------------------");
        // If no request start was recorded, starting preparation also starts the request timers,
        // so durations based on endReqUpsTime are not measured from zero.
        if (startReqUpsTime == 0) {
            onStartReqUps();
        }
        this.preparePlayerStartTime = now();
        Logger.d("PlayTimeTrack", "preparePlayerStart ----> " + this.preparePlayerStartTime);
    }

    public final void onRequestVideo() {
        Logger.d("PlayTimeTrack", "--------------------- onRequestVideo ---------------------");
        requestVideoTime = now() - createTime;
        Logger.d("SysTimeTrace", "onRequestVideo");
    }

    private static long now() {

        // System.nanoTime is monotonic but has no fixed origin. Dividing by 1,000,000 gives
        // milliseconds that are only meaningful as differences.
        return System.nanoTime() / 1000000;
    }
}
