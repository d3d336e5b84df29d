/*
 * Keeps the region state in memory and persists the current region and a restart marker in
 * SharedPreferences. loadCurrentRegion runs first, then initAfterLoggerAvailable. A change runs
 * beginRegionChange, then updateCurrentRegion or setFrameworkRegionChanging, then endRegionChange.
 * setIsSuicide writes the marker that checkBootFromSuicide consumes on the next main-process
 * start.
 */
package com.alipay.mobile.common.region.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.common.logging.util.LoggingAsyncTaskExecutor;

final class RegionManagerImpl implements RegionManager, RegionManager.Mutator {

    private boolean regionChanging = false;

    private boolean frameworkRegionChanging = false;

    private boolean bootFromChangeRegionSuicide = false;

    private boolean forceToCn = false;

    /**
     * Null until loadCurrentRegion runs; getCurrentRegion reports that state as an empty string.
     */
    private String currentRegion = null;
    /**
     * Set only by updateCurrentRegion, so it stays null until a real change happens in this run.
     */
    private String previousRegion = null;
    /**
     * fromRegion and toRegion are set only by beginRegionChange and cleared by endRegionChange.
     */
    private String fromRegion = null;
    private String toRegion = null;
    /**
     * Stored by loadCurrentRegion; every preference read or write below dereferences it.
     */
    private Context context;

    public RegionManagerImpl() {
    }

    @Override
    public final boolean isRegionChanging() {
        return regionChanging;
    }

    @Override
    public final boolean isFrameworkRegionChanging() {
        return frameworkRegionChanging;
    }

    @Override
    public final boolean isBootFromChangeRegionSuicide() {
        return bootFromChangeRegionSuicide;
    }

    @Override
    public final boolean isForceToCn() {
        return forceToCn;
    }

    @Override
    public final String getCurrentRegion() {
        return currentRegion == null ? "" : currentRegion;
    }

    @Override
    public final String getPreviousRegionSinceStart() {
        return previousRegion;
    }

    @Override
    public final String getFromRegion() {
        return fromRegion;
    }

    @Override
    public final String getToRegion() {
        return toRegion;
    }

    @Override
    public final Mutator mutate() {
        return this;
    }

    /**
     * Falls back to CN when no region is stored. If the force flag is set in the default
     * preferences and the stored region is not CN, CN wins. For example, stored MO with the flag
     * gives currentRegion CN and forceToCn true, while stored CN with the flag leaves forceToCn
     * false. Nothing is written here.
     */
    public final void loadCurrentRegion(Context context) {
        this.context = context;
        String current = getPreferences(context).getString("framework_current_region", null);

        if (TextUtils.isEmpty(current)) {
            current = Region.CN;
        }

        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("change_region_force_to_cn", false)
                && !Region.CN.equals(current)) {
            forceToCn = true;
            current = Region.CN;
        }

        currentRegion = current;
    }

    final void initAfterLoggerAvailable() {
        final TraceLogger logger = LoggerFactory.getTraceLogger();

        // Check if boot from change region suicide.
        // Only check in main process.
        if (LoggerFactory.getProcessInfo().isMainProcess()) {
            // Other processes skip the check and keep the flag false.
            bootFromChangeRegionSuicide = checkBootFromSuicide();
        }

        logger.debug("RegionManagerImpl", "start: current region = " + getCurrentRegion()
                + ", boot from suicide: " + bootFromChangeRegionSuicide + ", forceCn: " + forceToCn);

        // Writes the CN override into the stored region so later loads read CN directly; the
        // overwritten value is only logged.
        if (forceToCn) {
            final SharedPreferences prefs = getPreferences(context);
            final String old = prefs.getString("framework_current_region", null);
            prefs.edit().putString("framework_current_region", Region.CN).apply();
            logger.debug("RegionManagerImpl", "force cn, original region: " + old);
        }
    }

    private boolean checkBootFromSuicide() {
        final TraceLogger logger = LoggerFactory.getTraceLogger();
        final SharedPreferences frameworkPrefs = getPreferences(context);
        // The flag is read and then removed even when false, so each marker is consumed by at most
        // one start.
        final boolean flag = frameworkPrefs.getBoolean("framework_change_region_suicide", false);
        frameworkPrefs.edit().remove("framework_change_region_suicide").apply();
        if (!flag) {
            return false;
        }
        logger.debug("RegionManagerImpl", "has change region suicide key");
        final SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns true only if the marker was set less than or equal to 15000 ms ago and the
        // region helper process exists. For example, a marker at 100000 read at 108000 gives 8000,
        // which passes. A missing timestamp defaults to -15000, so any positive clock gives more
        // than 15000 and returns false.
        long time = defaultPrefs.getLong("framework_change_region_suicide_time", -15000);
        defaultPrefs.edit().remove("framework_change_region_suicide_time").apply();
        long changeTime = SystemClock.elapsedRealtime() - time;
        logger.debug("RegionManagerImpl", "change region time: " + changeTime);
        if (changeTime > 15000) {
            logger.error("RegionManagerImpl", "change region timeout: " + changeTime);
            return false;
        } else {
            boolean regionRelatedProcessRunning = LoggerFactory.getProcessInfo().isRegionHelperProcessExist();
            if (regionRelatedProcessRunning) {
                logger.debug("RegionManagerImpl", "boot from change region suicide");
                return true;
            } else {
                logger.error("RegionManagerImpl", "region_helper process not exist");
                return false;
            }
        }
    }

    /**
     * Requires an open change and a non-empty region. Setting the same region again returns early
     * and leaves previousRegion alone. Otherwise, for example, current CN updated to MO gives
     * current MO and previous CN. The write uses commit, so it is on disk before the method
     * returns.
     */
    @Override
    public final void updateCurrentRegion(String region) {
        final TraceLogger logger = LoggerFactory.getTraceLogger();
        logger.debug("RegionManagerImpl", "updateCurrentRegion() called with: region = ["
                + region + "]");
        if (!isRegionChanging()) {
            throw new IllegalStateException("region not changing");
        }

        if (TextUtils.isEmpty(region)) {
            throw new IllegalArgumentException("region cannot be null, should be Region.XX");
        }

        if (currentRegion != null && currentRegion.equals(region)) {
            logger.debug("RegionManagerImpl", "region already set: " + region);
            return;
        }

        final String oldRegion = currentRegion;
        final String oldPrevRegion = previousRegion;
        currentRegion = region;
        previousRegion = oldRegion;
        getPreferences(context).edit()
                .putString("framework_current_region", currentRegion).commit();
        logger.debug("RegionManagerImpl", "region changed from " + oldRegion
                + " to " + region + ", prevRegion from " + oldPrevRegion + " to " + this.previousRegion);
    }

    @Override
    public final void beginRegionChange(String fromRegion, String toRegion) {
        LoggerFactory.getTraceLogger().debug("RegionManagerImpl", "beginRegionChange() called with: fromRegion = ["
                + fromRegion + "], toRegion = [" + toRegion + "]");
        // Both regions must be non-empty. The method does not check for a change already in
        // progress, so a second call overwrites the pair.
        if (TextUtils.isEmpty(fromRegion) || TextUtils.isEmpty(toRegion)) {
            throw new IllegalArgumentException("from or to is null: " + fromRegion + ", " + toRegion);
        }

        this.fromRegion = fromRegion;
        this.toRegion = toRegion;
        this.regionChanging = true;
        LoggerFactory.getTraceLogger().debug("RegionManagerImpl", "begin chang region, from " + fromRegion + " to " + toRegion);
    }

    @Override
    public final void setFrameworkRegionChanging(boolean isChanging) {
        LoggerFactory.getTraceLogger().debug("RegionManagerImpl", "setFrameworkRegionChanging() called with: changing = [" + isChanging + "]");

        // Only turning the flag on requires an open region change; turning it off is always
        // allowed.
        if (isChanging && !regionChanging) {
            throw new IllegalStateException("region not changing: "
                    + frameworkRegionChanging + ", from=" + fromRegion + ", to=" + toRegion);
        }

        final boolean oldValue = this.frameworkRegionChanging;
        this.frameworkRegionChanging = isChanging;
        LoggerFactory.getTraceLogger().debug("RegionManagerImpl", "framework region changing: from=" + oldValue
                + ", to=" + isChanging + ", region from=" + fromRegion + ", to=" + toRegion);
    }

    @Override
    public final void endRegionChange() {
        LoggerFactory.getTraceLogger().debug("RegionManagerImpl", "endRegionChange() called");
        String target = toRegion;
        regionChanging = false;
        fromRegion = null;
        toRegion = null;

        LoggerFactory.getTraceLogger().debug("RegionManagerImpl", "end region change, new region: " + currentRegion + ", toRegion: " + target);
        requestLogStrategy();
    }

    private void requestLogStrategy() {
        // The catch covers only submitting the task to the IO executor, not exceptions thrown
        // later inside run.
        try {
            LoggingAsyncTaskExecutor.executeIO(new Runnable() {
                @Override
                public final void run() {
                    LoggerFactory.getTraceLogger().debug("RegionManagerImpl", "region change, request log config.");
                    LoggerFactory.getLogContext().queryStrategy("regionchange", true);
                }
            });
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("RegionManagerImpl", "innerLogsdkRegionProcess ex=" + e.toString());
        }
    }

    @Override
    public final void setIsSuicide(boolean isDead) {
        LoggerFactory.getTraceLogger().debug("RegionManagerImpl", "set suicide: " + isDead);
        final SharedPreferences.Editor frameworkEditor = getPreferences(context).edit();
        final SharedPreferences.Editor defaultEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (isDead) {
            frameworkEditor.putBoolean("framework_change_region_suicide", true);
            defaultEditor.putLong("framework_change_region_suicide_time", SystemClock.elapsedRealtime());
        } else {
            frameworkEditor.remove("framework_change_region_suicide");
            defaultEditor.remove("framework_change_region_suicide_time");
        }
        frameworkEditor.commit();
        defaultEditor.commit();
    }

    private static SharedPreferences getPreferences(Context context) {
        // All framework keys live in this private "framework_preferences" file, while the force
        // and timestamp keys use the default preferences.
        return context.getSharedPreferences("framework_preferences", Context.MODE_PRIVATE);
    }
}
