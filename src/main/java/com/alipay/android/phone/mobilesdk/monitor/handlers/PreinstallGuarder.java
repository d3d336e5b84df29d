/*
 * Adjusts the enabled state of this app's own components from remote config, in the main process
 * only. A singleton is made by createInstance and fetched by getInstance. applyComponentPolicy
 * re-enables one fixed provider, resets components recorded as disabled in a private preferences
 * file and reports the states of components named in config. applyForcedStates sets components to
 * configured states, either unconditionally or only when they are currently disabled. Each of
 * these two public methods acts only on its second call, and the work is posted to the APMTimer
 * thread.
 */
package com.alipay.android.phone.mobilesdk.monitor.handlers;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.apm.util.APMTimer;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.api.ClientMonitorAgent;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

import java.util.Map;

public class PreinstallGuarder {
    private Context context;
    private int checkCount = 0;
    private int forceCount = 0;
    private static PreinstallGuarder instance;

    private PreinstallGuarder(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is kept; later calls return the existing instance and ignore
     * their argument.
     */
    public static synchronized PreinstallGuarder createInstance(Context context) {
        if (null == instance) {
            instance = new PreinstallGuarder(context);
        }
        return instance;
    }

    /**
     * Throws until createInstance has run, so callers must create the instance before using it.
     */
    public static PreinstallGuarder getInstance() {
        if (null == instance) {
            throw new IllegalStateException("need createInstance befor use");
        }
        return instance;
    }

    public final void applyComponentPolicy() {
        if (!LoggerFactory.getProcessInfo().isMainProcess()) {
            return;
        }
        // Calls 1 and 3 onward return here, so only the second call in the main process posts the
        // work.
        checkCount++;
        if (checkCount != 2) {
            return;
        }
        APMTimer.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // 开关
                if (!"true".equals(TianyanLoggingStatus.getConfigValueByKey("PreinstallGuarder_DoNot_AliAuthLoginContentProvider", ""))) {
                    setComponentState("com.alipay.mobile.authlogin.common.provider.AliAuthLoginContentProvider", PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
                }
                // 开关
                if (!"true".equals(TianyanLoggingStatus.getConfigValueByKey("PreinstallGuarder_DoNot_reverseAllDisabledComponent", ""))) {
                    reverseAllDisabledComponents();
                }

                // The config holds component class names separated by '#'; the result is written
                // as name:state joined by '&', for example "A#B" gives "A:1&B:2", and -2 marks a
                // failed lookup.
                String configValueByKey1 = TianyanLoggingStatus.getConfigValueByKey("PreinstallGuarder_checkComponentState", "");
                if (!TextUtils.isEmpty(configValueByKey1)) {
                    StringBuilder list = new StringBuilder();
                    String[] split = configValueByKey1.split("#");
                    for (String value : split) {
                        if (!TextUtils.isEmpty(value)) {
                            int result = getComponentState(value);
                            if (list.length() > 0) list.append("&");
                            list.append(value);
                            list.append(":");
                            list.append(result);
                        }
                    }
                    ClientMonitorAgent.putLinkedExtParam("CheckCompStates", list.toString());
                }
            }
        });
    }

    public final void applyForcedStates() {
        if (!LoggerFactory.getProcessInfo().isMainProcess()) {
            return;
        }
        // Counted apart from checkCount, so the policy and the forced states each fire on their
        // own second call.
        forceCount++;
        if (forceCount != 2) {
            return;
        }
        APMTimer.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Entries look like class=state separated by '#'; entries that do not split into
                // exactly two non-empty parts, such as "A=" or "A=1=2", are skipped.
                String allConfig = TianyanLoggingStatus.getConfigValueByKey("PreinstallGuarder_setComponentToStateForcedly", "");
                if (!TextUtils.isEmpty(allConfig)) {

                    String[] split = allConfig.split("#");
                    for (String s : split) {
                        if (!TextUtils.isEmpty(s)) {
                            String[] compToState = s.split("=");
                            if (compToState.length == 2) {
                                String comp = compToState[0];
                                String stateStr = compToState[1];
                                if (!TextUtils.isEmpty(comp) && !TextUtils.isEmpty(stateStr)) {
                                    int state;
                                    try {
                                        // A state that is not an integer is logged and only that
                                        // entry is skipped; the rest still apply.
                                        state = Integer.parseInt(stateStr);
                                    } catch (Throwable t) {
                                        LoggerFactory.getTraceLogger().error("PreinstallGuarder", t);
                                        continue;
                                    }
                                    setComponentState(comp, state);
                                }
                            }
                        }
                    }
                }

                // Same format as above, but each state is applied only to components whose current
                // setting is DISABLED.
                allConfig = TianyanLoggingStatus.getConfigValueByKey("PreinstallGuarder_setComponentToStateIfDisabled", "");
                if (!TextUtils.isEmpty(allConfig)) {

                    String[] split = allConfig.split("#");
                    for (String s : split) {
                        if (!TextUtils.isEmpty(s)) {
                            String[] compToState = s.split("=");
                            if (compToState.length == 2) {
                                String comp = compToState[0];
                                String stateStr = compToState[1];
                                if (!TextUtils.isEmpty(comp) && !TextUtils.isEmpty(stateStr)) {
                                    int state;
                                    try {
                                        state = Integer.parseInt(stateStr);
                                    } catch (Throwable t) {
                                        LoggerFactory.getTraceLogger().error("PreinstallGuarder", t);
                                        continue;
                                    }

                                    setComponentStateIfDisabled(comp, state);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads the private "channel_disabled_component" preferences and resets each component whose
     * value prints as "1" to its manifest default state.
     */
    private void reverseAllDisabledComponents() {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("channel_disabled_component", Context.MODE_PRIVATE);
            Map<String, ?> map = sharedPreferences.getAll();
            if (map == null) return;
            LoggerFactory.getTraceLogger().info("PreinstallGuarder", "reverseAllDisabledComponent, size: " + map.size());
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (TextUtils.isEmpty(key) || null == value) continue;
                try {
                    if ("1".equals(value.toString())) {
                        setComponentState(key, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT);
                        // The entry is removed with a synchronous commit only after the reset
                        // call, so the next pass does not reset it again; a failure on one entry
                        // is logged and the loop goes on.
                        sharedPreferences.edit().remove(key).commit();
                    }
                } catch (Throwable t) {
                    LoggerFactory.getTraceLogger().error("PreinstallGuarder", t);
                }
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("PreinstallGuarder", t);
        }
    }

    /**
     * 强制设置组件状态
     */
    private void setComponentState(String componentName, int newState) {
        try {
            // The ComponentName is built from this app's context, so only components of this app's
            // own package can be targeted.
            ComponentName componentName1 = new ComponentName(context, componentName);
            PackageManager packageManager = context.getPackageManager();
            // DONT_KILL_APP asks the package manager to change the state without stopping the
            // running app.
            packageManager.setComponentEnabledSetting(componentName1, newState, PackageManager.DONT_KILL_APP);
            LoggerFactory.getTraceLogger().info("PreinstallGuarder", "setComponentToStateForcedly, className: " + componentName + ", newState: " + newState);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("PreinstallGuarder", t);
        }
    }

    private void setComponentStateIfDisabled(String componentName, int newState) {
        try {
            ComponentName componentName1 = new ComponentName(context, componentName);
            PackageManager packageManager = context.getPackageManager();
            int currentState = packageManager.getComponentEnabledSetting(componentName1);
            // Components in any other state, including DEFAULT or ENABLED, are left alone and
            // their current state is logged.
            if (currentState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                packageManager.setComponentEnabledSetting(componentName1, newState, PackageManager.DONT_KILL_APP);
                LoggerFactory.getTraceLogger().info("PreinstallGuarder", "setComponentToStateIfDisabled, className: " + componentName + ", newState: " + newState);
            } else {
                LoggerFactory.getTraceLogger().info("PreinstallGuarder", "setComponentToStateIfDisabled, className: " + componentName + ", newState: " + newState + ", currentState: " + currentState);
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("PreinstallGuarder", t);
        }
    }

    private int getComponentState(String componentName) {
        // -2 is returned when the lookup throws, which is outside the package manager's own state
        // constants.
        int resultState = -2;
        try {
            ComponentName componentName1 = new ComponentName(context, componentName);
            PackageManager packageManager = context.getPackageManager();
            int currentState = packageManager.getComponentEnabledSetting(componentName1);
            resultState = currentState;
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("PreinstallGuarder", t);
        }

        LoggerFactory.getTraceLogger().info("PreinstallGuarder", "getComponentStateValue, className: " + componentName + ", resultState: " + resultState);
        return resultState;
    }
}
