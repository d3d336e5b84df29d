/*
 * Sets up one process-wide operator that, in the main process only, hooks framework lifecycle
 * pointcuts and client events to full-link observers, and turns a collected tree of timed steps
 * into one behaviour log event. getInstance creates the singleton and installs a FullLinkApiImpl
 * delegator on FullLinkApi the first time only, while requireInstance just returns an existing
 * one. reportNode takes a BIZ-level ConfigNode whose children are timed steps. It checks boot
 * type, child count and timestamps, may defer itself once by 5 seconds on a copy, then writes
 * steps, costs and extra data into a Behavor and logs it.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo;

import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.apm.util.HandlerFactory;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigManager;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.FullLinkApiImpl;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.EnvHelper;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.observer.BizReadyAdvice;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.observer.ClientEventObserver;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.observer.CommonAdvice;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.observer.MainLinkAdvice;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.observer.OnCreateAdvice;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.observer.OnGlobalLayoutAdvice;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.observer.OnStartAdvice;
import com.alipay.mobile.aspect.FrameworkPointCutManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.monitor.fulllink.FullLinkApi;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;

import java.util.List;
import java.util.Map;

@Deprecated
public class UeoFullLinkOperator {
    /**
     * Created lazily by the synchronized getInstance; requireInstance reads it without taking that
     * lock.
     */
    private static UeoFullLinkOperator instance;

    private ConfigManager configManager = new ConfigManager();

    /**
     * Holding the class lock makes creation and the delegator setup happen together, once, however
     * many threads call at the same time.
     */
    public static synchronized UeoFullLinkOperator getInstance() {
        if (null == instance) {
            instance = new UeoFullLinkOperator();
            FullLinkApi.getInstance().setDelegator(new FullLinkApiImpl());
        }
        return instance;
    }

    /**
     * Use this where the caller must not be the one to create the instance; it throws if
     * getInstance has not run yet.
     */
    public static UeoFullLinkOperator requireInstance() {
        if (null == instance) {
            throw new IllegalStateException("UeoFullLinkOperator need to create instance before use it!");
        }
        return instance;
    }

    /**
     * Construction method
     */
    private UeoFullLinkOperator() {
        // In any other process the constructor stops here, so no advice or client delegate is
        // registered there, though the field-initialised configManager still answers
        // getConfigNodes and hasConfig.
        if (!LoggerFactory.getProcessInfo().isMainProcess()) {
            return;
        }
        CommonAdvice commonAdvice = new CommonAdvice();
        // Entries are either full method signatures or plain event names; the whole array is bound
        // to the single advice passed with it.
        String[] commonAdvicePointCuts = new String[]{
                "void com.alipay.mobile.core.impl.MicroApplicationContextImpl.startApp(String, String, Bundle)",
                "void com.alipay.mobile.framework.app.ui.BaseActivity.onWindowFocusChanged(boolean)",
                "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onWindowFocusChanged(boolean)",
                "CLICK_BEFORE_STARTAPP",
                "APM_FRAMEWORK_FINISHED",
                "AFTER_DESTROY_APP"
        };
        FrameworkPointCutManager.getInstance().registerPointCutAdvice(commonAdvicePointCuts, commonAdvice);
        OnCreateAdvice onCreateAdvice = new OnCreateAdvice();
        String[] onCreatePointCuts = new String[]{
                "void com.alipay.mobile.framework.app.ui.BaseActivity.onCreate(Bundle)",
                "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onCreate(Bundle)",
                "void com.alipay.mobile.framework.app.fragment.BaseFragment.onCreate(Bundle)"
        };
        FrameworkPointCutManager.getInstance().registerPointCutAdvice(onCreatePointCuts, onCreateAdvice);
        OnStartAdvice onStartAdvice = new OnStartAdvice();
        String[] onStartPointCuts = new String[]{
                "void com.alipay.mobile.framework.app.ui.BaseActivity.onStart()",
                "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onStart()",
                "void com.alipay.mobile.framework.app.fragment.BaseFragment.onStart()"
        };
        FrameworkPointCutManager.getInstance().registerPointCutAdvice(onStartPointCuts, onStartAdvice);
        BizReadyAdvice onReadyAdvice = new BizReadyAdvice();
        String[] onReadyPointCuts = new String[]{
                "void com.alipay.mobile.framework.app.ui.BaseActivity.onReady(Bundle)",
                "void com.alipay.mobile.framework.app.fragment.BaseFragment.onReady(Bundle)",
                "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onReady(Bundle)",
                "void com.alipay.mobile.framework.app.ActivityApplication.onReady(Bundle)",
                "void com.alipay.mobile.framework.app.fragment.FragmentApplication.onReady(Bundle)"
        };
        FrameworkPointCutManager.getInstance().registerPointCutAdvice(onReadyPointCuts, onReadyAdvice);
        MainLinkAdvice mainLinkAdvice = new MainLinkAdvice();
        String[] mainLinkPoinCuts = new String[]{
                "void com.alipay.mobile.performance.mainlink.MainLinkRecorder.startLinkRecordPhase(String, String)",
                "long com.alipay.mobile.performance.mainlink.MainLinkRecorder.endLinkRecordPhase(String, String)",
                "long com.alipay.mobile.performance.mainlink.MainLinkRecorder.cancelLinkRecordPhase(String, String)",
                "void com.alipay.mobile.performance.mainlink.MainLinkRecorder.submitLinkRecordPhase(String, String, long)"
        };
        FrameworkPointCutManager.getInstance().registerPointCutAdvice(mainLinkPoinCuts, mainLinkAdvice);
        OnGlobalLayoutAdvice onGlobalLayoutAdvice = new OnGlobalLayoutAdvice();
        String[] onGlobalLayoutPointCuts = new String[]{
                "void com.alipay.mobile.framework.app.fragment.BaseFragment.onViewCreated(View, Bundle)"
        };
        FrameworkPointCutManager.getInstance().registerPointCutAdvice(onGlobalLayoutPointCuts, onGlobalLayoutAdvice);
        // Client auto events are routed to the observer under the key "ueoFullLink", separately
        // from the pointcut advices above.
        TianyanMonitorDelegator.putClientAutoEventDelegate("ueoFullLink", new ClientEventObserver());
    }

    public final List<ConfigNode> getConfigNodes() {
        return configManager.getConfigNodes();
    }

    public final boolean hasConfig() {
        return configManager.hasConfig();
    }

    /**
     * Only a non-null node of level BIZ is reported; anything else just logs an error. When
     * delayIfEmpty is true, missing boot or key data defers the report by 5 seconds. The deferred
     * call passes false, so one call leads to at most one retry.
     */
    public final void reportNode(ConfigNode node, boolean delayIfEmpty) {
        if (null != node && ConfigNode.NodeLevel.BIZ == node.level) {
            try {
                // Only when the first child has this id must the startup type be 0 or 1, with -1
                // meaning it is not known yet. An empty children list throws here and ends in the
                // catch below.
                if ("20000001".equals(node.children.get(0).id)) {
                    final int boot = EnvHelper.getStartupType();
                    if (delayIfEmpty && -1 == boot) {
                        LoggerFactory.getTraceLogger().error("UeoFullLink",
                                "Report full link information delay 5s, empty boot data, bizNode: " + node.id);
                        // The retry gets node.copy() and delayIfEmpty false, so after 5 seconds it
                        // either reports or drops the node for a bad boot type, and never delays
                        // again.
                        final ConfigNode copy = node.copy();
                        HandlerFactory.getInstance().getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reportNode(copy, false);
                            }
                        }, 5000L);
                        return;
                    } else if (0 != boot && 1 != boot) {
                        LoggerFactory.getTraceLogger().info("UeoFullLink",
                                "Report full link information error, invalid boot type, bizNode: " + node.id + ", boot: " + boot);
                        return;
                    }
                }
                // Having fewer children than expectedSize is allowed; having more means the config
                // node is invalid and nothing is reported.
                if (node.expectedSize < node.children.size()) {
                    LoggerFactory.getTraceLogger().error("UeoFullLink",
                            "Report full link information error, invalid config node, bizNode: " + node.id);
                    return;
                }
                // A true result from fillEnvData is treated as missing key data: it delays once if
                // allowed, and otherwise the report goes on with only a warning.
                if (EnvHelper.fillEnvData(node)) {
                    if (delayIfEmpty) {
                        LoggerFactory.getTraceLogger().error("UeoFullLink",
                                "Report full link information delay 5s, empty key data, bizNode: " + node.id);
                        final ConfigNode copy = node.copy();
                        HandlerFactory.getInstance().getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reportNode(copy, false);
                            }
                        }, 5000L);
                        return;
                    } else {
                        LoggerFactory.getTraceLogger().warn("UeoFullLink",
                                "Report full link information but absent key data, bizNode: " + node.id);
                    }
                }
                long totalCost = 0L;
                // All children are checked before anything is built, so one child with a
                // non-positive or reversed time range drops the whole report instead of sending a
                // partial one.
                for (ConfigNode config : node.children) {
                    if (config.startTime <= 0 || config.endTime <= 0 || config.startTime >= config.endTime) {
                        LoggerFactory.getTraceLogger().error("UeoFullLink",
                                "Skip report full link information because of invalid data, appId: " + config.id
                                        + ", startTime: " + config.startTime + ", endTime: " + config.endTime);
                        return;
                    }
                }
                Behavor behavor = new Behavor();
                behavor.setBehaviourPro("ueoFullLink");
                behavor.setSeedID("ueoFullLink");
                behavor.setParam1(node.id);
                boolean first = true;
                StringBuilder stepsStringBuilder = new StringBuilder();
                // Each child adds its duration to totalCost and "id:duration" to the '#'-joined
                // steps string, for example children A 100..250 and B 300..400 give "A:150#B:100"
                // and a total of 250.
                for (ConfigNode config : node.children) {
                    totalCost += config.endTime - config.startTime;
                    if (first) {
                        first = false;
                    } else {
                        stepsStringBuilder.append('#');
                    }
                    stepsStringBuilder.append(config.id).append(':').append(config.endTime - config.startTime);
                    // The ext param value is "id:start+end+extra", with '-' just before end when
                    // endMarked is set, e.g. "A:100+-250+x".
                    StringBuilder configBuilder = new StringBuilder().append(config.id).append(':').append(config.startTime)
                            .append('+');
                    if (config.endMarked) {
                        configBuilder.append('-');
                    }
                    configBuilder.append(config.endTime).append('+').append(config.extra);
                    if (!config.children.isEmpty()) {
                        // Only the first grandchild is looked at, and only when its status is
                        // TIME_STOP; it is appended as "#id_childId:start+end+extra" in the same
                        // form.
                        ConfigNode timeStop = config.children.get(0);
                        if (ConfigNode.NodeStatus.TIME_STOP == timeStop.status) {
                            configBuilder.append('#').append(config.id).append('_').append(timeStop.id).append(':').append(timeStop.startTime).append('+');
                            if (timeStop.endMarked) {
                                configBuilder.append('-');
                            }
                            configBuilder.append(timeStop.endTime).append('+').append(timeStop.extra);
                        }
                    }
                    if (null != config.extParams && !config.extParams.isEmpty()) {
                        for (Map.Entry<String, String> entry : config.extParams.entrySet()) {
                            configBuilder.append('#').append(entry.getKey()).append(':').append(entry.getValue());
                        }
                    }
                    behavor.addExtParam(config.id, configBuilder.toString());
                    // Each biz entry needs a non-empty "__cost__" value or it is skipped. Removing
                    // the cost from the child's own map keeps it from being repeated as a '$'
                    // param. For example {"b": {"__cost__": "30", "x": "1"}} becomes "b:30$x:1",
                    // stored under "id_biz".
                    Map<String, Map<String, String>> biz = config.bizParams;
                    if (null != biz && !biz.isEmpty()) {
                        StringBuilder bizBuilder = new StringBuilder();
                        for (Map.Entry<String, Map<String, String>> entry : biz.entrySet()) {
                            if (null == entry.getValue() || entry.getValue().isEmpty()) {
                                continue;
                            }
                            String s = entry.getValue().remove("__cost__");
                            if (TextUtils.isEmpty(s)) {
                                continue;
                            }
                            bizBuilder.append(entry.getKey()).append(':').append(s);
                            if (entry.getValue().isEmpty()) {
                                bizBuilder.append("#");
                                continue;
                            }
                            for (Map.Entry<String, String> param : entry.getValue().entrySet()) {
                                bizBuilder.append('$').append(param.getKey()).append(':').append(param.getValue());
                            }
                            bizBuilder.append("#");
                        }
                        // When every entry was skipped the builder is empty, and no "_biz" param
                        // is added for this child.
                        if (bizBuilder.length() > 0) {
                            // drop the trailing separator
                            bizBuilder.deleteCharAt(bizBuilder.length() - 1);
                            behavor.addExtParam(config.id + "_biz", bizBuilder.toString());
                        }
                    }
                }
                // A single child that asks for a custom cost reports its customCost string as
                // param2 in place of the summed durations.
                if (1 == node.children.size() && node.children.get(0).useCustomCost) {
                    behavor.setParam2(node.children.get(0).customCost);
                } else {
                    behavor.setParam2(String.valueOf(totalCost));
                }
                behavor.setParam3(stepsStringBuilder.toString());
                // Nodes marked important are logged at level 3, all others at level 1.
                behavor.setLoggerLevel(node.important ? 3 : 1);
                LoggerFactory.getBehavorLogger().event(null, behavor);
                // The steps builder is reused to write a readable copy of the sent event, with
                // param1, param2, param3 and each ext param on its own line, to the trace log.
                stepsStringBuilder.setLength(0);
                stepsStringBuilder.append("Full-link:\n").append(behavor.getParam1()).append('\n')
                        .append(behavor.getParam2()).append('\n').append(behavor.getParam3());
                for (Map.Entry<String, String> entry : behavor.getExtParams().entrySet()) {
                    stepsStringBuilder.append('\n').append(entry.getKey()).append(" = ").append(entry.getValue());
                }
                LoggerFactory.getTraceLogger().info("UeoFullLink.Report", stepsStringBuilder.toString());
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error("UeoFullLink", "Report full link information error", t);
            }
        } else {
            LoggerFactory.getTraceLogger().error("UeoFullLink", "Config node is null or unsupported");
        }
    }
}
