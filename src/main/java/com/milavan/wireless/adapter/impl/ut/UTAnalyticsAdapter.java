/*
 * Forwards an app's user-tracking and monitoring calls to the UT analytics and AppMonitor
 * libraries. init copies optional settings from a key/value map into fields, then registers an
 * anonymous IUTApplication whose getters read those fields, so init has to run before any tracking
 * call. event sends custom events through TBS.Ext, folding any extra parameters into one string
 * with buildExtString. Page calls go to the default UT tracker, and the commit methods go to
 * AppMonitor tables, alarms and counters.
 */
package com.milavan.wireless.adapter.impl.ut;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.AppMonitorStatTable;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.milavan.wireless.adapter.ut.IUserTrackAdapter;
import com.milavan.wireless.adapter.ut.UserTrackBehavior;
import com.taobao.statistic.TBS;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;
import com.ut.mini.internal.UTTeamWork;

import java.util.HashMap;
import java.util.Map;

public class UTAnalyticsAdapter implements IUserTrackAdapter {

  private static String TAG = UTAnalyticsAdapter.class.getSimpleName();

  private Application mApplication = null;
  /**
   * Set only when init receives a non-null "realTimeParams" entry; it is then handed to UTTeamWork
   * to turn on real-time debugging.
   */
  private Map<String, String> mRealTimeParams;

  private String mChannel;
  private String mAppVersion;
  private boolean mEnableLog;
  private boolean mIsYunOS;
  private UTSecuritySDKRequestAuthentication mAuthentication;
  private IUTCrashCaughtListner mCrashHandler;
  /**
   * Starts as true, so the crash handler stays on unless init is given "enableCrashHandler" set to
   * false.
   */
  private boolean mEnableCrashHandler = true;

  /**
   * A null map logs an error and returns before the application is registered with UTAnalytics.
   * Each key overwrites its field only when its value is non-null, so a repeated call keeps
   * earlier values for keys it leaves out. A value of the wrong type throws ClassCastException at
   * its cast.
   */
  public void init(Context context, HashMap<String, Object> params) {
    if (params == null) {
      Log.e(TAG, "Invalid parameters.");
      return;
    }

    if (params.get("application") != null) {
      this.mApplication = ((Application) params.get("application"));
    }

    if (params.get("appVersion") != null) {
      this.mAppVersion = ((String) params.get("appVersion"));
    }

    if (params.get("channel") != null) {
      this.mChannel = ((String) params.get("channel"));
    }

    if (params.get("authentication") != null) {
      this.mAuthentication = ((UTSecuritySDKRequestAuthentication) params
          .get("authentication"));
    }

    if (params.get("enableLog") != null) {
      this.mEnableLog = ((Boolean) params.get("enableLog"));
    }

    if (params.get("isYunOS") != null) {
      this.mIsYunOS = ((Boolean) params.get("isYunOS"));
    }

    if (params.get("enableCrashHandler") != null) {
      this.mEnableCrashHandler = ((Boolean) params.get("enableCrashHandler"));
    }

    if (params.get("crashHandler") != null) {
      this.mCrashHandler = ((IUTCrashCaughtListner) params.get("crashHandler"));
    }

    // The getters read the adapter's fields on every call instead of capturing their values, so UT
    // always sees the current field contents.
    UTAnalytics.getInstance().setAppApplicationInstance(mApplication, new IUTApplication() {
      @Override
      public String getUTAppVersion() {
        return mAppVersion;
      }

      @Override
      public String getUTChannel() {
        return mChannel;
      }

      @Override
      public IUTRequestAuthentication getUTRequestAuthInstance() {
        return mAuthentication;
      }

      @Override
      public boolean isUTLogEnable() {
        return mEnableLog;
      }

      @Override
      public boolean isAliyunOsSystem() {
        return mIsYunOS;
      }

      @Override
      public IUTCrashCaughtListner getUTCrashCraughtListener() {
        return mCrashHandler;
      }

      @Override
      public boolean isUTCrashHandlerDisable() {
        // Returns the inverse of the "enableCrashHandler" value, so passing true keeps the handler
        // enabled.
        return !mEnableCrashHandler;
      }
    });

    if (params.get("realTimeParams") != null) {
      this.mRealTimeParams = ((Map<String, String>) params.get("realTimeParams"));
      if (this.mRealTimeParams != null) {
        UTTeamWork.getInstance().turnOnRealTimeDebug(this.mRealTimeParams);
      }
    }
  }

  @Override
  public void event(String eventId, UserTrackBehavior behavior) {
    if (behavior.getExtraParams() != null) {
      TBS.Ext.commitEvent(behavior.getViewId(), Integer.parseInt(eventId), behavior.getParam1(),
          behavior.getParam2(), behavior.getParam3(),
          new String[] { buildExtString(behavior.getExtraParams()) });
    } else {
      TBS.Ext.commitEvent(behavior.getViewId(), Integer.parseInt(eventId), behavior.getParam1(),
          behavior.getParam2(), behavior.getParam3());
    }
  }

  /**
   * Concatenates the entries in the map's iteration order. A key equal to "args" in any letter
   * case adds its value as-is, and every other entry becomes "[key:value]". For example,
   * "args"→"a=1" followed by "k"→"v" gives "a=1[k:v]". An empty map gives "", and a null key
   * throws on toLowerCase.
   */
  private String buildExtString(Map<String, String> param) {
    StringBuilder extArgs = new StringBuilder("");
    for (Map.Entry<String, String> entry : param.entrySet()) {
      if (entry.getKey().toLowerCase().equals("args")) {
        extArgs.append(entry.getValue());
      } else {
        extArgs.append("[");
        extArgs.append(entry.getKey());
        extArgs.append(":");
        extArgs.append(entry.getValue());
        extArgs.append("]");
      }
    }

    return extArgs.toString();
  }

  @Override
  public void updatePageName(Object page, String pageName) {
    // The call is skipped when there is no page object or the new name is null or empty.
    if (null != page && !TextUtils.isEmpty(pageName)) {
      UTAnalytics.getInstance().getDefaultTracker().updatePageName(page, pageName);
    }
  }

  @Override
  public void commitKeyBizTrace(String module, String monitorPoint, Map<String, String> dimensions,
      Map<String, String> measures) {
    AppMonitorStatTable table = new AppMonitorStatTable(module, monitorPoint);
    DimensionSet dimensionSet = DimensionSet.create();
    DimensionValueSet dimensionValueSet = DimensionValueSet.create();
    String key;
    if (null != dimensions) {
      for (Map.Entry<String, String> entry : dimensions.entrySet()) {
        key = entry.getKey();
        dimensionSet.addDimension(key);
        dimensionValueSet.setValue(key, entry.getValue());
      }
    }

    MeasureSet measureSet = MeasureSet.create();
    MeasureValueSet measureValueSet = MeasureValueSet.create();
    if (null != measures) {
      for (Map.Entry<String, String> entry : measures.entrySet()) {
        key = entry.getKey();
        measureSet.addMeasure(key);
        measureValueSet.setValue(key, Double.valueOf(entry.getValue()));
      }
    }

    // The columns have to be registered before update, so the value sets match the table's layout.
    table.registerRowAndColumn(dimensionSet, measureSet, false);
    table.update(dimensionValueSet, measureValueSet);
  }

  @Override
  public void commitSuccess(String module, String monitorPoint, String arg,
      Map<String, String> measures) {
    // measures is accepted but not forwarded, because the alarm call takes only module, point and
    // arg.
    AppMonitor.Alarm.commitSuccess(module, monitorPoint, arg);
  }

  @Override
  public void commitFail(String module, String monitorPoint, String errorCode, String errorMsg,
      String arg, Map<String, String> measures) {
    AppMonitor.Alarm.commitFail(module, monitorPoint, errorCode, errorMsg, arg);
  }

  @Override
  public void commitCount(String module, String monitorPoint, String arg, double value,
      Map<String, String> measures) {
    // As with commitSuccess, measures is dropped and only the single value is counted.
    AppMonitor.Counter.commit(module, monitorPoint, arg, value);
  }

  @Override
  public void updateUserAccount(String userNick, String userId) {
    UTAnalytics.getInstance().updateUserAccount(userNick, userId);
  }

  @Override
  public void pageAppear(Object pageObj) {
    UTAnalytics.getInstance().getDefaultTracker().pageAppear(pageObj);
  }

  @Override
  public void pageDisAppear(Object pageObj) {
    UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(pageObj);
  }

  @Override
  public void updatePageProperties(Object page, Map<String, String> properties) {
    UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(page, properties);
  }

  @Override
  public void updateNextPageProperties(Map<String, String> properties) {
    UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
  }

}
