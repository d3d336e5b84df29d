/*
 * Measures how long the battery takes to drop one percent while the app is in the foreground. It
 * keeps separate running means for normal use and for use with power-saving mode on, and compares
 * them once per collection day to show a savings message. Readings arrive through onBatteryChanged
 * and feed saveTimeUse, which persists the means to SharedPreferences. On init, checkDateTime and
 * calOpTime turn the previous day's means into opTime and the canShow flag that showOpMsg
 * consumes. With the mode on, it dims each activity window by scaling the system brightness
 * setting on every activity start. All state lives in one eagerly created singleton, init runs
 * once, and both prompts do nothing until init has run.
 */
package com.milavan.wireless.divine.sdk.electric.lowpower;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.Toast;

import com.milavan.android.log.CNLog;
import com.milavan.ui.CustomDialog;
import com.milavan.wireless.divine.sdk.electric.Utils;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LowPowerManager implements SensorEventListener {
    public static final String TAG = "LowPowerManager";
    /**
     * Created when the class loads, so every caller shares these fields; no method here
     * synchronizes access to them.
     */
    private static LowPowerManager instance = new LowPowerManager();

    /**
     * Preference keys for the baseline: the mean seconds per one-percent drop and its sample
     * count.
     */
    public static final String AVG_TIME = "cn_avg_time";
    public static final String AVG_COUNT = "cn_avg_count";

    /**
     * Preference keys for the mean and count gathered while the mode is counted as on; both are
     * reset at each new collection day.
     */
    public static final String AVG_TIME_LP = "cn_avg_time_lp";
    public static final String AVG_COUNT_LP = "cn_avg_count_lp";
    /**
     * Preference key for the epoch millis of the UTC+8 midnight that starts the current collection
     * day.
     */
    public static final String DATE_COLLECT_LP = "cn_date_collect_lp";


    public static final String LOW_POWER = "cn_low_power";
    /**
     * Serves both as the option name passed to setLPModeOption and as the preference key for that
     * option's on/off state.
     */
    private static final String LP_OPTION_SCREEN = "screen_light";

    /**
     * Null until initCache runs, so the mode switches and option setters need init first.
     */
    SharedPreferences cache = null;

    private LowPowerManager() {
    }


    public static LowPowerManager getInstance(){
        return instance;
    }

    /**
     * In-memory copies of the persisted means and counts; avgTime and avgCount form the baseline,
     * and the LP pair holds samples taken with the mode on.
     */
    long avgTime = 0;
    int avgCount = 0;
    long avgTimeLP = 0;
    int avgCountLP = 0;
    /**
     * The collection day as UTC+8 midnight millis, or 0 when none was ever stored.
     */
    long dateTime = 0;
    private boolean enable = false;
    private boolean disableToast = false,disableDialog=false;
    /**
     * Whether screen dimming is wanted; loaded from preferences and defaulting to true.
     */
    private boolean isScreenLpOpen=false;
    private float lightRate = 0.7f;
    private float lightRateOff = -1f;

    private long maxOp = 40;  //最大美化%数值
    private long maxOpTime = 120; //最大美化时间

    private long minOp = 10;  //最小美化%数值
    /**
     * Fraction of the baseline mean that showOpMsg adds to the saved time; at 0 it adds nothing
     * until set.
     */
    private float baseLine = 0;  //基线比例
    private Map<String,String> bizParam = null;

    Context context = null;

    /**
     * Set at the end of init; it stops repeat calls and gates canOpen and both prompts.
     */
    boolean isInted = false;

    public LowPowerManager setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public LowPowerManager setLightRate(float lightRate) {
        this.lightRate = lightRate;
        return this;
    }

    public LowPowerManager setLightRateOff(float lightRateOff) {
        this.lightRateOff = lightRateOff;
        return this;
    }

    public LowPowerManager setDisableToast(boolean disableToast) {
        this.disableToast = disableToast;
        return this;
    }

    public LowPowerManager setDisableDialog(boolean disableDialog) {
        this.disableDialog = disableDialog;
        return this;
    }

    public LowPowerManager setMaxOp(long maxOp) {
        this.maxOp = maxOp;
        return this;
    }

    public LowPowerManager setMaxOpTime(long maxOpTime) {
        this.maxOpTime = maxOpTime;
        return this;
    }

    public LowPowerManager setMinOp(long minOp) {
        this.minOp = minOp;
        return this;
    }

    public LowPowerManager setBaseLine(float baseLine) {
        this.baseLine = baseLine;
        return this;
    }

    /**
     * Later calls return at once, so a second application or bizParam is ignored. The cache must
     * be opened before loadScreenMode reads from it.
     */
    public void init(final Application application, final Map<String, String> bizParam){
        if(isInted)
            return;
        context = application.getApplicationContext();

        this.bizParam = bizParam;
        initCache(application.getApplicationContext());
        loadScreenMode();
        hookEvent(application);

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("screen",""+(isScreenLpOpen?1:0));
        doHit("low_power_mode_inited",map);

        isInted = true;

    }


    /**
     * Sets the baseline sample count that canOpen needs to 1 in debug and 3 otherwise. Both are
     * below the field's starting value of 10, so any call lowers the threshold.
     */
    public LowPowerManager setDebug(boolean isDebug){
        if(isDebug)
            CANOPEN_COUNT = 1;
        else
            CANOPEN_COUNT = 3;

        return this;
    }


    /**
     * 展示数据,触发提示
     * @param context
     */
    public void showOpMsg(Context context){
        showOpMsg(context,null);
    }
    /**
     * Returns without showing or reporting unless the feature is enabled, the mode is on, init has
     * run and checkDateTime found a new day with usable means. canShow is not cleared here;
     * resetOpTime does that, so repeated calls in the same session show the message again.
     */
    public void showOpMsg(Context context,ILPAction action){
        try
        {
            if(!enable)
                return;

            if(getStatus()!=LowPowerManager.SWITCH_OPENED)
                return;

            if(!canShow)
                return;

            if(!isInted)
                return;

            HashMap<String,Object> hitParams = new HashMap<String, Object>();

            // canShow is only true after calOpTime set opTime to 0 or to a positive gap, so
            // realDevTime is never negative here.
            long realDevTime = getOpTime();
            hitParams.put("raw_op_time",""+realDevTime);
            long realUseTime = getRawTime();
            hitParams.put("raw_time",""+realUseTime);

            // Adds the baseline share to the measured gap and truncates to whole seconds; for
            // example, opTime 60, avgTime 600 and baseLine 0.1 give 120.
            long virOpTime = (long) (realDevTime+realUseTime*baseLine);

            if(virOpTime>0&&realUseTime>0) {

                // With those numbers, show_per is 120*100/600 = 20 and show_time is 120*100/60 =
                // 200.
                long show_per = virOpTime*100 / realUseTime;
                long show_time = virOpTime*100 / 60;

                if(show_per>0&&show_time>0&&!disableToast) {
                    // 展示值受最大美化数值限制
                    long showPerLimited = Math.min(show_per,maxOp);
                    // For the example, this gives min(20, 40) = 20 percent and min(200, 120) = 120
                    // minutes; the event below still reports the uncapped op_per and op_time.
                    long showTimeLimited = Math.min(show_time,maxOpTime);

                    // A caller-supplied action replaces the default toast. A failure in either is
                    // logged and does not stop the event.
                    try {
                        if (action != null) {
                            action.onAction(showPerLimited,showTimeLimited);
                        } else {
                            Toast.makeText(context, "省电模式已开启，昨日为您省电" + showPerLimited + "%，充满一次电能多使用" + showTimeLimited + "分钟", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        CNLog.e(e);
                    }

                    hitParams.put("show_per", ""+showPerLimited);
                    hitParams.put("show_time", ""+showTimeLimited);
                    hitParams.put("show", "1");
                }
                else
                {
                    // show is 0 when the toast is disabled or a figure truncated to zero; the day
                    // event is still sent.
                    hitParams.put("show", "0");
                }
                hitParams.put("cn_avg_time_lp",""+avgTimeLP);
                hitParams.put("cn_avg_count_lp", ""+avgCountLP);
                hitParams.put("cn_avg_count", "" + avgCount);
                hitParams.put("cn_avg_time",""+avgTime);
                hitParams.put("op_time", "" + show_time);
                hitParams.put("op_per", "" + show_per);
                hitParams.put("base_line", "" + baseLine);
                doHit("cnlowpower_mode_day", hitParams);

            }
            else
            {
                // Reached when the summed time or the baseline mean is not positive; this event
                // reports the summed value instead of the derived figures.
                hitParams.put("cn_avg_time_lp",""+avgTimeLP);
                hitParams.put("cn_avg_count_lp", ""+avgCountLP);
                hitParams.put("cn_avg_count", "" + avgCount);
                hitParams.put("cn_avg_time",""+avgTime);
                hitParams.put("op_time", "" + virOpTime);
                doHit("cnlowpower_mode_fail",hitParams);
            }
        }
        catch (Exception e)
        {
            CNLog.e(e);
        }
    }

    private String msgTurnOn="省电模式已开启，为您提升续航时间。您可以在\"我-设置\"里进行设置";
    private String msgTurnOff="省电模式未开启，您可以在\"我-设置\"里进行打开，为您提升续航时间";

    public LowPowerManager setMsgTurnOn(String msg){
        this.msgTurnOn = msg;
        return this;
    }
    public LowPowerManager setMsgTurnOff(String msg){
        this.msgTurnOff = msg;
        return this;
    }

    /**
     * Offers the switch only while the mode is not on, so a user who chose off earlier still gets
     * the prompt. Pressing back dismisses it without changing the status, but touching outside it
     * does not dismiss it.
     */
    public void showOpenDialog(final Activity activity,String message, final ILPListener listener){
        try
        {
            if(!isInted)
                return;

            if(!enable)
                return;

            if(disableDialog)
                return;


            if(getStatus()==SWITCH_OPENED)
                return;

            final CustomDialog.Builder builder = new CustomDialog.Builder(activity).setTitle("开启省电模式");

            builder.setMessage(message);

            builder.setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Brightness is applied again after the status change so getTargetLight sees
                    // the new mode; the listener then receives SWITCH_OPENED.
                    turnOn(1);
                    trySetLight(activity);
                    Toast.makeText(activity,msgTurnOn,Toast.LENGTH_SHORT).show();
                    if(listener!=null)
                        listener.onAction(getStatus());}
            });
            builder.setNegativeButton("暂不开启", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // With the status closed, getTargetLight returns -1, which releases the
                    // window's brightness override.
                    turnOff(1);
                    trySetLight(activity);
                    Toast.makeText(activity,msgTurnOff,Toast.LENGTH_SHORT).show();
                    if(listener!=null)
                        listener.onAction(getStatus());}
            });
            builder.setCancelable(true);
            builder.setCanceledOnTouchOutside(false);
            CustomDialog dialog = builder.create();
            dialog.show();
        }
        catch (Exception e)
        {
            CNLog.e(e);
        }
    }

    /**
     * Persisted status values; SWITCH_UNSELECTED means the user has not chosen either way.
     */
    public static final int SWITCH_UNSELECTED = 0;
    public static final int SWITCH_OPENED = 1;
    public static final int SWITCH_CLOSED = -1;
    /**
     * Loads every persisted value into the fields before checkDateTime, which may consume and
     * reset the LP pair.
     */
    private void initCache(Context context){
        try
        {
            cache = context.getSharedPreferences("cn_bgx_low_power",Context.MODE_PRIVATE);
            lowpowerModeOpen = cache.getInt(LOW_POWER,0);
            avgTime = cache.getLong(AVG_TIME,0);
            avgCount = cache.getInt(AVG_COUNT,0);
            dateTime = cache.getLong(DATE_COLLECT_LP,0);
            avgTimeLP = cache.getLong(AVG_TIME_LP,0);
            avgCountLP = cache.getInt(AVG_COUNT_LP,0);
            CNLog.v(TAG, "lowpowerModeOpen:" + lowpowerModeOpen + "  avgTime:" + avgTime + "   avgCount:" + avgCount + "  avgTimeLP:" + avgTimeLP + "   avgCountLP:" + avgCountLP + "  dateTime:" + dateTime);
            checkDateTime();
        }
        catch (Exception e)
        {
            CNLog.e(e);
        }
    }


    /**
     * Compares today's UTC+8 midnight with the stored collection day. A later day turns the stored
     * means into opTime and restarts LP collection from today. The same day leaves canShow false.
     * No stored day, or one in the future, starts a fresh collection day with nothing to show.
     */
    private void checkDateTime(){
        long dateTimeLocal = Utils.getCurrentZero(System.currentTimeMillis());
        if (dateTime != 0 && dateTimeLocal >= dateTime) {
            if (dateTimeLocal > dateTime) {
                // Must run before the LP fields are zeroed, because it reads the previous day's
                // avgTimeLP.
                calOpTime();
                // Also drops the battery anchor, so the next reading starts a new interval.
                clear();
                avgTimeLP = 0;
                avgCountLP = 0;

                dateTime = dateTimeLocal;
                cache.edit().putLong(DATE_COLLECT_LP, dateTime).putLong(AVG_TIME_LP, 0).putInt(AVG_COUNT_LP, 0).commit();
                CNLog.v(TAG,"calOpTime and change dateTime:"+dateTime+"  opTime:"+opTime);
            }
            else
                canShow = false;
        } else {

            dateTime = dateTimeLocal;
            cache.edit().putLong(DATE_COLLECT_LP, dateTime).putLong(AVG_TIME_LP, 0).putInt(AVG_COUNT_LP, 0).commit();
            CNLog.v(TAG,"change dateTime:"+dateTime);
            canShow = false;
        }
    }


    /**
     * Replaces the baseline and persists it; used both for normal sample updates and when
     * calOpTime adopts the LP mean.
     */
    private void rebase(long mean, int count) {
        avgTime = mean;
        avgCount = count;
        cache.edit().putLong(AVG_TIME, mean).putInt(AVG_COUNT, count).commit();
    }

    /**
     * Needs both means to be positive. With a baseline of 360 s and an LP mean of 300 s, opTime is
     * 60. With a baseline of 300 s and an LP mean of 360 s, the LP mean and count become the new
     * baseline and opTime is 0. Otherwise opTime becomes -1 and canShow is left unchanged.
     */
    private void calOpTime() {
        if (avgTime > 0 && avgTimeLP > 0) {
            if (avgTime <= avgTimeLP) {
                rebase(avgTimeLP,avgCountLP);
                opTime = 0;
                canShow = true;
            } else {
                opTime = avgTime - avgTimeLP;
                canShow = true;
            }
        } else
            opTime = -1;

    }


    /**
     * -1 means no comparison is available; only calOpTime and resetOpTime set this field.
     */
    long opTime = -1;

    public long getOpTime() {
        return opTime;
    }

    public long getRawTime(){
        return avgTime;
    }
    /**
     * Clears the pending message, so showOpMsg stays silent until init runs checkDateTime again on
     * a later day in a new process.
     */
    public void resetOpTime(){
        opTime = -1;
        canShow = false;
    }

    /**
     * True only after calOpTime found both means; cleared by resetOpTime or by a same-day check.
     */
    boolean canShow = false;

    /**
     * Minimum number of baseline samples before LP samples are collected; setDebug changes it.
     */
    int CANOPEN_COUNT= 10;

    /**
     * Needs both a positive baseline mean and enough baseline samples; until then, saveTimeUse
     * keeps feeding the baseline even with the mode on.
     */
    public boolean canOpen() {
        return isInted&&avgTime>0 && avgCount >= CANOPEN_COUNT;
    }


    /**
     * Sets the brightness of this window only, where -1 leaves the system level in charge. The
     * write is skipped when the change is within 0.005, but the log line runs either way.
     */
    public void setLight(Activity activity, float value) {
        try {
            WindowManager.LayoutParams a = activity.getWindow().getAttributes();
            float old = a.screenBrightness;
            if (Math.abs(old - value) > 0.005) {
                a.screenBrightness = value;
                activity.getWindow().setAttributes(a);
            }
            CNLog.v(TAG, "change light from " + old + " to " + a.screenBrightness );
        } catch (Exception e) {
            CNLog.e(e);
        }
    }

    /**
     * Writes the global brightness setting on its 0–255 scale and notifies observers of that
     * setting. Writing system settings needs the write-settings permission, and no exception is
     * caught here.
     */
    public void saveBrightness(Context context, int brightness) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Settings.System.getUriFor("screen_brightness");
        Settings.System.putInt(resolver, "screen_brightness",
                brightness);
        context.getContentResolver().notifyChange(uri, null);
    }


    /**
     * Switches the system brightness mode (1 automatic, 0 manual) only when it differs from the
     * current mode. A missing setting or a refused write is caught and logged.
     */
    public void changeBrightnessMode(Context context, boolean state) {

        ContentResolver cr = context.getContentResolver();
        try {
            int systemBrightnessMode = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE);

            if (systemBrightnessMode != (state ? 1 : 0)) {
                Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE,
                        state ? 1 : 0);
                CNLog.v("change screen mode："+systemBrightnessMode);

            }
        } catch (Exception e) {
            CNLog.e(e);
        }
    }



    /**
     * Anchor for timing a one-percent drop: the last accepted level and when it was reached, both
     * -1 when unset.
     */
    int lastLevel = -1;
    long lastLevelTime = -1;


    /**
     * Only the time between consecutive one-level drops counts. Charging, background use, a
     * non-positive level, or a local hour outside 8 to 21 resets the anchor. Example: an anchor of
     * 80 at time t, then 79 at t+300 s, records 300 and re-anchors at 79.
     */
    public void onBatteryChanged(int level, boolean isCharging, boolean isForeground) {
        try {
            if(level<=0||isCharging||!isForeground){
                CNLog.v(TAG, "onBatteryChanged  but unuseful level:" + level + "   isCharging:" + isCharging + "  isForeground:" + isForeground);
                clear();
                return;
            }

            long delSeconds = 0;
            long now = System.currentTimeMillis();
            // Date.getHours uses the device's default time zone, not the fixed UTC+8 offset used
            // for the day boundary.
            int hour = new Date(now).getHours();
            if(hour<8||hour>21){
                CNLog.v(TAG, "onBatteryChanged   but unuseful not work time");
                clear();
                return;
            }

            CNLog.v(TAG, "onBatteryChanged  level:" + level + "   isCharging:" + isCharging + "  isForeground:" + isForeground);

            if (lastLevel < 0 || lastLevelTime < 0) {

                lastLevel = level;
                lastLevelTime = now;
            } else {
                int levelDiff = (level - lastLevel);
                // A drop of exactly one is timed and a rise re-anchors. No change, or a drop of
                // two or more, returns with the old anchor kept, so later levels are measured
                // against it and nothing is timed until a rise or a reset re-anchors.
                if (levelDiff == -1) {
                    delSeconds = (now - lastLevelTime) / 1000;
                    saveTimeUse(delSeconds);
                    lastLevel = level;
                    lastLevelTime = now;
                } else if (levelDiff > 0) {
                    lastLevel = level;
                    lastLevelTime = now;
                } else
                    return;
            }

        } catch (Exception e) {
            CNLog.e(e);
        }

    }

    /**
     * Only forgets the battery anchor; the stored means stay.
     */
    public void clear() {
        lastLevel = -1;
        lastLevelTime = -1;
    }

    /**
     * bizParam is merged after the caller's values, so it wins on shared keys, and lp_mode_status
     * is written last over both.
     */
    private void doHit(String event, Map<String, Object> map){
        try
        {
            if(map==null)
                map = new HashMap<String, Object>();
            if(bizParam!=null)
                map.putAll(bizParam);

            map.put("lp_mode_status", ""+getStatus());
            Utils.doHit(event,map);
        }
        catch (Exception e){
            CNLog.v(TAG,"commit ut fail!!!:"+event);

        }

    }


    /**
     * Adds one sample to an integer running mean, (oldMean*oldCount + new)/(oldCount + 1); for
     * example, a mean of 300 over 4 samples plus a new 400 gives 1600/5 = 320. The LP pair is
     * updated only when the mode is on and canOpen holds; otherwise the sample goes to the
     * baseline.
     */
    private void saveTimeUse(long delSeconds) {

        if(cache==null)
            return;

        CNLog.v(TAG,"saveTimeUse  timeUse:"+delSeconds);

        if(getStatus()==SWITCH_OPENED && canOpen()) {
            long oldMean = this.avgTimeLP;
            int oldCount = this.avgCountLP;
            this.avgTimeLP = (oldMean * oldCount + delSeconds) / (oldCount + 1);
            this.avgCountLP = oldCount + 1;
            cache.edit().putInt(AVG_COUNT_LP, avgCountLP).putLong(AVG_TIME_LP, this.avgTimeLP).commit();
        }
        else
        {
            long oldMean = this.avgTime;
            int oldCount = this.avgCount;
            this.avgTime = (oldMean*oldCount + delSeconds) / (oldCount + 1);
            this.avgCount = oldCount + 1;
            rebase(avgTime,avgCount);
        }

        Map<String,Object> hitParma = new HashMap<String,Object>();
        hitParma.put("time_use",""+delSeconds);
        hitParma.put("lp_mode",""+getStatus());
        doHit("cnlowpower_timeuse",hitParma);
    }



    /**
     * Restarts LP collection from today's UTC+8 midnight with zeroed means and a fresh battery
     * anchor, so the next day's check compares only data gathered after switching on. The cache
     * must exist first; without it the fields still change but the write fails and is only logged.
     */
    public void turnOn(int from) {
        try {
            lowpowerModeOpen = SWITCH_OPENED;
            clear();
            avgTimeLP = 0;
            avgCountLP = 0;
            dateTime = Utils.getCurrentZero(System.currentTimeMillis());
            cache.edit().putInt(LOW_POWER, lowpowerModeOpen).putLong(DATE_COLLECT_LP,dateTime).putLong(AVG_TIME_LP, 0).putInt(AVG_COUNT_LP, 0).commit();

            Map<String,Object> hitParams = new HashMap<String,Object>();
            hitParams.put("from",""+from);
            doHit("cnlow_power_open",hitParams);
        }
        catch (Exception e) {
            CNLog.v(TAG, e);
        }
    }

    /**
     * Only the status changes; the LP means and the collection day are kept.
     */
    public void turnOff(int from) {
        try {
            lowpowerModeOpen = SWITCH_CLOSED;
            cache.edit().putInt(LOW_POWER, lowpowerModeOpen).commit();

            Map<String,Object> hitParams = new HashMap<String,Object>();
            hitParams.put("from",""+from);
            doHit("cnlow_power_off",hitParams);
        } catch (Exception e) {
            CNLog.v(TAG, e);
        }
    }

    public int getStatus(){
        return lowpowerModeOpen;
    }

    /**
     * Applies the same test as canOpen.
     */
    public boolean canUse(){
        return canOpen();
    }


    int lowpowerModeOpen = SWITCH_UNSELECTED;


    /**
     * Returns a new array on each call, holding the one supported option.
     */
    public String[] getLPModeOptions(){
        return new String[]{LP_OPTION_SCREEN};
    }


    /**
     * Unknown names are ignored; a null name throws, as any switch on a null String does.
     */
    public void setLPModeOption(String option,boolean isEnable){
        switch (option) {
            case LP_OPTION_SCREEN:
                setScreenMode(isEnable);
                break;
            default:
                break;
        }
    }


    /**
     * Persists the choice, then dims the last created activity again if it is still reachable;
     * screenLight is used only for the log.
     */
    private void setScreenMode(boolean isOpen){
        isScreenLpOpen = isOpen;
        cache.edit().putBoolean(LP_OPTION_SCREEN,isOpen).commit();
        float screenLight = -1;
        if(currentActivity!=null) {
            Activity a = currentActivity.get();
            if(a!=null) {
                screenLight = getTargetLight();
                trySetLight(a);
            }
        }

        CNLog.v(TAG,"setScreenMode:"+isScreenLpOpen+"  screenLight:"+screenLight);
    }


    /**
     * Defaults to on when nothing was stored; needs the cache from initCache.
     */
    private void loadScreenMode(){
        isScreenLpOpen = cache.getBoolean(LP_OPTION_SCREEN,true);
        CNLog.v(TAG,"isScreenLpOpen:"+isScreenLpOpen+"  lightRate:"+lightRate);
    }


    /*====================================================
	 *==================================================
	 *           控制屏幕亮度
	 *==================================================
	 *====================================================**/

    WeakReference<Activity> currentActivity = null;


    /**
     * Receives the status after a button in showOpenDialog is pressed.
     */
    public interface ILPListener{
        void onAction(int status);
    }
    /**
     * Receives the capped percentage and minutes in place of the default toast.
     */
    public interface ILPAction{
        void onAction(long per,long minute);
    }


    /**
     * Called on every activity start, after either dialog button, and when the screen option
     * changes.
     */
    public void trySetLight(Activity activity) {
        setLight(activity, getTargetLight());
    }
    /**
     * When the status is unselected and lightRateOff is positive, that rate is used regardless of
     * the screen option. Otherwise, only the opened status with the option on and a positive
     * lightRate dims the window. Example: a system brightness of 200 at rate 0.7 gives 200/255*0.7
     * ≈ 0.549. A result above 1, or a missing setting, yields -1.
     */
    private float getTargetLight(){
        int status = getStatus();
        float lightRateWill = lightRate;
        if(status==SWITCH_UNSELECTED&&lightRateOff>0){
            lightRateWill = lightRateOff;
        }
        else if (status < SWITCH_OPENED || !isScreenLpOpen || lightRateWill <= 0)
            return -1f;
        float screenLight = -1;
        try {
            // Reads the system brightness on its 0–255 scale and needs the context set in init.
            float screenBrightEx = Settings.System.getFloat(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            float targetLight = 1f / 255f * screenBrightEx * lightRateWill;
            if (targetLight>1){ // 亮度超过1 会有异常
                screenLight = -1;
            }else {
                screenLight = targetLight;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return screenLight;
    }
    /**
     * The callbacks stay registered for the life of the application; only creation and start do
     * any work.
     */
    private void hookEvent(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // Held weakly so the manager does not keep a finished activity alive; it tracks
                // the latest created activity, which is not necessarily the visible one.
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Window brightness applies to one window only, so each started activity gets the
                // target applied.
                trySetLight(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /*====================================================
     *==================================================
     *           光感获取
     *==================================================
     *====================================================**/
    float envLight = -1;
    /**
     * Keeps the first value of each light-sensor event, the ambient level in lux; other sensor
     * types are ignored.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        float values[] = event.values;
        if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
            envLight = values[0];
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
