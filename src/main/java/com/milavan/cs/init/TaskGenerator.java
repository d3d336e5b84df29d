/*
 * Names every app initialization step, builds each step's task object on request, and lays out two
 * dependency graphs of those steps. createTask turns a name string into a new Task subclass
 * instance, or null when nothing matches, and both builders are given this object as their task
 * creator. getStartUpTask chains start-up steps, most of them descending from COURIERSDK, while
 * getIdleTask chains a second set descending from NEBULA. Each add names a step and each after
 * names a step that must come before it, so the name constants are the shared keys between the
 * switch and the graphs.
 */
package com.milavan.cs.init;

import com.milavan.alphaplussdk.ITaskCreator;
import com.milavan.alphaplussdk.Project;
import com.milavan.alphaplussdk.Task;
import com.milavan.cs.cabinet.CRCTask;
import com.milavan.cs.delivery.DeliveryTask;
import com.milavan.cs.dynamicx.task.DinamicXEngineInitTask;
import com.milavan.cs.init.task.AITask;
import com.milavan.cs.init.task.ArupTask;
import com.milavan.cs.init.task.BgxResourceTask;
import com.milavan.cs.init.task.BgxRoutesTask;
import com.milavan.cs.init.task.DebugToolTask;
import com.milavan.cs.init.task.DiagnoseTask;
import com.milavan.cs.init.task.HumanRecognizeTask;
import com.milavan.cs.init.task.HybridEngineTask;
import com.milavan.cs.init.task.LifeCycleEventTask;
import com.milavan.cs.init.task.LocusTask;
import com.milavan.cs.init.task.LoginSdkTask;
import com.milavan.cs.init.task.MiniTask;
import com.milavan.cs.init.task.MtopTask;
import com.milavan.cs.init.task.NetWorkStateTask;
import com.milavan.cs.init.task.OctopusTask;
import com.milavan.cs.init.task.ReverseScanTask;
import com.milavan.cs.init.task.ServiceIntegrationTask;
import com.milavan.cs.init.task.WeexModuleTask;
import com.milavan.sdk.init.AccsTask;
import com.milavan.sdk.init.BleTask;
import com.milavan.sdk.init.BlueToothPrinterTask;
import com.milavan.sdk.init.CDSSTask;
import com.milavan.sdk.init.CNVoiceTask;
import com.milavan.sdk.init.ConfigCenterTask;
import com.milavan.sdk.init.CourierSdkInitTask;
import com.milavan.sdk.init.FaceTask;
import com.milavan.sdk.init.IMTask;
import com.milavan.sdk.init.IotDigitalTask;
import com.milavan.sdk.init.LiteOrmTask;
import com.milavan.sdk.init.LocalVoiceTask;
import com.milavan.sdk.init.MonitorTask;
import com.milavan.sdk.init.NebulaTask;
import com.milavan.sdk.init.OctanssTask;
import com.milavan.sdk.init.OrangeTask;
import com.milavan.sdk.init.PerformanceTask;
import com.milavan.sdk.init.RouterTask;
import com.milavan.sdk.init.SDKBaseComponentTask;
import com.milavan.sdk.init.ScreenShotFeedbackTask;
import com.milavan.sdk.init.ShareTask;
import com.milavan.sdk.init.TopTask;
import com.milavan.sdk.init.WeexSdkTask;
import com.milavan.sdk.init.WifiHandoverTask;
import com.milavan.sdk.init.WindvaneTask;

public class TaskGenerator implements ITaskCreator {
    /**
     * The switch matches these values exactly and case-sensitively, which is why TOP is the
     * lowercase "top" and IM is "im". Changing a value stays consistent only while every use goes
     * through the constant.
     */
    public static final String COURIERSDK ="CourierSdk";//框架初始化
    public static final String DEBUG_TOOL ="DebugTool";//调试工具初始化
    public static final String BGX_ROUTES = "BgxRoutes";//路由
    public static final String ROUTER = "Router";//SDK路由表
    public static final String BGX_RESOURCE ="BgxResource";//资源
    public static final String NETWORK_STATE ="NetWorkState";//网络监听
    public static final String CONFIG ="Config";//通用配置
    public static final String ACCS = "Accs";
    public static final String CDSS = "CDSS";
    public static final String ORANGE = "Orange";
    public static final String SDK_COMPONENT = "SDKComponent";
    public static final String TOP = "top";
    public static final String MTOP = "Mtop";
    public static final String LOGIN_SDK = "LoginSdk";
    public static final String ARUP = "ARUP";
    public static final String BGX_WEEX_MODULE = "BgxWeexModule";
    public static final String OCTANS = "Octans";
    public static final String CNVOICE = "CNVoice";
    public static final String WEEXSDK = "WeexSdk";
    public static final String LOCUS ="Locus";
    public static final String WINDVANE ="Windvane";
    public static final String PERFORMANCE = "Performance";
    public static final String LIFECYCLE = "Lifecycle";
    public static final String IM = "im";
    public static final String LITEORM="Liteorm";
    public static final String OCTOPUS = "Octopus";
    public static final String SHARE = "Share";
    public static final String DELIVERY = "Delivery";
    public static final String NEBULA = "Nebula";
    public static final String HYBRIDENGINE = "HybridEngine";
    public static final String DYNAMICX = "Dynamicx";
    public static final String PRINTER = "Printer";
    public static final String MONITOR = "Monitor";
    public static final String REVERSE_SCAN = "ReverseScan";
    public static final String LOCAL_VOICE = "local_voice";
    public static final String MINI = "Mini";
    public static final String BLE = "BLE";
    public static final String FACE_REALNAME="FaceRealName";
    public static final String IOT_DIGITAL = "IOT_DIGITAL";
    public static final String SCREENSHOTFEEDBACK="ScreenShotFeedbackTask";
    public static final String CABINET_REMOTE_CONTROL = "cabinet_remote_control";
    public static final String WIFI_HANDOVER = "wifi_handover";
    public static final String AI = "Ai";
    /**
     * This constant has the same name as the imported HumanRecognizeTask class. In expression
     * context, such as the after() argument in getIdleTask, the name means this String; after new,
     * it means the class.
     */
    public static final String HumanRecognizeTask = "HumanRecognizeTask";//ai人脸识别口罩初始化
    public static final String SERVICE_INTEGRATION = "serviceIntegration";//服务子app
    public static final String DIAGNOSE="diagnose";//网络体检


    @Override
    public Task createTask(String taskName) {
        Task task;
        // A string switch compares exact values, and a null taskName throws NullPointerException
        // before any case is tried.
        switch(taskName){
            // Each case builds a new instance, so two calls with the same name return two separate
            // task objects.
            case TaskGenerator.COURIERSDK:
                task = new CourierSdkInitTask(taskName,false);
                return task;
            case TaskGenerator.BGX_ROUTES:
                task = new BgxRoutesTask(taskName,false);
                return task;
            case TaskGenerator.ROUTER:
                task = new RouterTask(taskName,false);
                return task;
            case TaskGenerator.BGX_RESOURCE:
                task = new BgxResourceTask(taskName,false);
                return task;
            case TaskGenerator.NETWORK_STATE:
                // The second constructor argument is true for 11 names (NETWORK_STATE,
                // SDK_COMPONENT, MTOP, LOGIN_SDK, LOCUS, CDSS, CNVOICE, HumanRecognizeTask,
                // DYNAMICX, BLE and DIAGNOSE) and false for the rest.
                task = new NetWorkStateTask(taskName,true);
                return task;
            case TaskGenerator.CONFIG:
                // CONFIG is the only case whose constructor takes just the name, with no second
                // argument.
                task = new ConfigCenterTask(taskName);
                return task;
            case TaskGenerator.SDK_COMPONENT:
                task = new SDKBaseComponentTask(taskName,true);
                return task;
            case TaskGenerator.TOP:
                task = new TopTask(taskName,false);
                return task;
            case TaskGenerator.MTOP:
                task = new MtopTask(taskName,true);
                return task;
            case TaskGenerator.LOGIN_SDK:
                task = new LoginSdkTask(taskName,true);
                return task;
            case TaskGenerator.WEEXSDK:
                task = new WeexSdkTask(taskName,false);
                return task;
            case TaskGenerator.WINDVANE:
                task = new WindvaneTask(taskName,false);
                return task;
            case TaskGenerator.ORANGE:
                task = new OrangeTask(taskName,false);
                return task;
            case TaskGenerator.ACCS:
                task = new AccsTask(taskName,false);
                return task;
            case TaskGenerator.LOCUS:
                task = new LocusTask(taskName,true);
                return task;
            case TaskGenerator.ARUP:
                task = new ArupTask(taskName,false);
                return task;
            case TaskGenerator.CDSS:
                task = new CDSSTask(taskName, true);
                return task;
            case TaskGenerator.REVERSE_SCAN:
                task = new ReverseScanTask(taskName,false);
                return task;
            case TaskGenerator.BGX_WEEX_MODULE:
                task = new WeexModuleTask(taskName,false);
                return task;
            case TaskGenerator.OCTANS:
                task = new OctanssTask(taskName,false);
                return task;
            case TaskGenerator.CNVOICE:
                task = new CNVoiceTask(taskName,true);
                return task;
            case TaskGenerator.PERFORMANCE:
                task = new PerformanceTask(taskName,false);
                return task;
            case TaskGenerator.LIFECYCLE:
                task = new LifeCycleEventTask(taskName,false);
                return task;
            case TaskGenerator.MONITOR:
                task = new MonitorTask(taskName,false);
                return task;
            case TaskGenerator.IM:
                task = new IMTask(taskName,false);
                return task;
            case TaskGenerator.HumanRecognizeTask:
                task = new HumanRecognizeTask(taskName,true);
                return task;
            case TaskGenerator.DEBUG_TOOL:
                task = new DebugToolTask(taskName, false);
                return task;
            case TaskGenerator.LITEORM:
                task = new LiteOrmTask(taskName,false);
                return task;
            case TaskGenerator.OCTOPUS:
                task = new OctopusTask(taskName,false);
                return task;
            case TaskGenerator.SHARE:
                task = new ShareTask(taskName,false);
                return task;
            case TaskGenerator.DELIVERY:
                task = new DeliveryTask(taskName,false);
                return task;
            case TaskGenerator.NEBULA:
                task = new NebulaTask(taskName,false);
                return task;
            case TaskGenerator.HYBRIDENGINE:
                task = new HybridEngineTask(taskName, false);
                return task;
            case TaskGenerator.DYNAMICX:
                task = new DinamicXEngineInitTask(taskName,true);
                return task;
            case TaskGenerator.AI:
                task = new AITask(taskName, false);
                return task;
            case TaskGenerator.CABINET_REMOTE_CONTROL:
                task = new CRCTask(taskName, false);
                return task;
            case TaskGenerator.PRINTER:
                task = new BlueToothPrinterTask(taskName, false);
                return task;
            case TaskGenerator.FACE_REALNAME:
                task = new FaceTask(taskName, false);
                return task;
            case TaskGenerator.MINI:
                task = new MiniTask(taskName, false);
                return task;
            case TaskGenerator.BLE:
                task = new BleTask(taskName, true);
                return task;
            case TaskGenerator.IOT_DIGITAL:
                task = new IotDigitalTask(taskName, false);
                return task;
            case TaskGenerator.SCREENSHOTFEEDBACK:
                task = new ScreenShotFeedbackTask(taskName, false);
                return task;
            case TaskGenerator.LOCAL_VOICE:
                task = new LocalVoiceTask(taskName, false);
                return task;
            case TaskGenerator.WIFI_HANDOVER:
                task = new WifiHandoverTask(taskName, false);
                return task;
            case TaskGenerator.SERVICE_INTEGRATION:
                task = new ServiceIntegrationTask(taskName, false);
                return task;
            case TaskGenerator.DIAGNOSE:
                task = new DiagnoseTask(taskName, true);
                return task;
            default:
                // Names outside the constants reach here and yield null rather than an exception,
                // including a different-case spelling: "Top" misses the "top" case.
                break;
        }
        return null;
    }
    /**
     * Declares the start-up graph on a new builder each call and returns the builder itself, not a
     * built project, with this object as its task creator.
     */
    public Project.Builder getStartUpTask(){
        Project.Builder builder = new Project.Builder().withTaskCreator(this);

        // col1
        builder.add(COURIERSDK);
        builder.add(BGX_ROUTES).after(COURIERSDK);
        // The SDK router's tables (keys opened through Phoenix) load after the courier SDK too.
        builder.add(ROUTER).after(COURIERSDK);
        // ORANGE waits on BGX_ROUTES, which waits on COURIERSDK, and both SCREENSHOTFEEDBACK and
        // DELIVERY below wait on ORANGE.
        builder.add(ORANGE).after(BGX_ROUTES);
        builder.add(SDK_COMPONENT).after(COURIERSDK);

        builder.add(DEBUG_TOOL).after(COURIERSDK);

        // TOP and MTOP both follow SDK_COMPONENT, and LOGIN_SDK below needs both of them, so it
        // joins these two branches.
        builder.add(TOP).after(SDK_COMPONENT);
        // col2
        builder.add(MTOP).after(SDK_COMPONENT);
        builder.add(DIAGNOSE).after(MTOP);// 网络诊断
        builder.add(DYNAMICX).after(SDK_COMPONENT);
        // col3
        builder.add(LOGIN_SDK).after(MTOP).after(TOP);
        // col4
        builder.add(WEEXSDK).after(LOGIN_SDK);

        // Worked chain: COURIERSDK, then SDK_COMPONENT, then MTOP and TOP, then LOGIN_SDK, then
        // WEEXSDK, so SERVICE_INTEGRATION is the sixth level down, sharing WEEXSDK as a
        // prerequisite with BGX_WEEX_MODULE.
        builder.add(SERVICE_INTEGRATION).after(WEEXSDK);
        builder.add(OCTOPUS).after(LOGIN_SDK);

        builder.add(BGX_WEEX_MODULE).after(WEEXSDK);
        // col5
        builder.add(PERFORMANCE).after(COURIERSDK);
        // PERFORMANCE, LIFECYCLE and REVERSE_SCAN form a separate chain that depends only on
        // COURIERSDK.
        builder.add(LIFECYCLE).after(PERFORMANCE);

        builder.add(REVERSE_SCAN).after(LIFECYCLE);
        // col6
        builder.add(MONITOR).after(ACCS).after(ARUP);
        // col7
        builder.add(OCTANS).after(COURIERSDK);
        // The chain here runs OCTANS, then CONFIG, then ARUP. MONITOR, added above, already names
        // ARUP and ACCS as prerequisites even though their add calls come later in this method.
        builder.add(CONFIG).after(OCTANS);
        builder.add(ARUP).after(CONFIG);
        // col8

        builder.add(ACCS).after(COURIERSDK);
        // ACCS, CDSS and IM form a straight chain, so IM comes three levels after COURIERSDK.
        builder.add(CDSS).after(ACCS);
        builder.add(IM).after(CDSS);
        builder.add(SCREENSHOTFEEDBACK).after(ORANGE);
        builder.add(WINDVANE).after(COURIERSDK);
        // DELIVERY waits on both BGX_ROUTES and ORANGE. Since ORANGE itself follows BGX_ROUTES,
        // DELIVERY sits at least three levels after COURIERSDK.
        builder.add(DELIVERY).after(BGX_ROUTES).after(ORANGE);
        // col10
        builder.add(BGX_RESOURCE);
        // BGX_RESOURCE, just above, and COURIERSDK are the only start-up steps added without any
        // after call. The whole graph carries the project name "start_up_init".
        builder.setProjectName("start_up_init");

        return builder;
    }

    /**
     * Declares the idle-time graph on a new builder, where NEBULA is the only step added without a
     * prerequisite.
     */
    public Project.Builder getIdleTask(){
        Project.Builder builder = new Project.Builder().withTaskCreator(this);
        // col1
        builder.add(NEBULA);
        // col2
        builder.add(SHARE).after(NEBULA);
        builder.add(FACE_REALNAME).after(NEBULA);
        // col3
        builder.add(LITEORM).after(NEBULA);
        builder.add(CNVOICE).after(NEBULA);
        // PRINTER and LOCAL_VOICE both wait on CNVOICE. The longest chain runs NEBULA, CNVOICE,
        // LOCAL_VOICE, BLE, WIFI_HANDOVER, HumanRecognizeTask, then IOT_DIGITAL or NETWORK_STATE,
        // which is seven levels deep.
        builder.add(PRINTER).after(CNVOICE);
        // col3
        builder.add(HYBRIDENGINE).after(NEBULA);
        builder.add(AI).after(NEBULA);
        builder.add(CABINET_REMOTE_CONTROL).after(NEBULA);
        // HYBRIDENGINE, AI, CABINET_REMOTE_CONTROL and MINI, like SHARE, FACE_REALNAME and
        // LITEORM, depend on NEBULA alone.
        builder.add(MINI).after(NEBULA);
        // col4
        builder.add(LOCAL_VOICE).after(CNVOICE);
        // col5
        builder.add(BLE).after(LOCAL_VOICE);
        // col6
        builder.add(WIFI_HANDOVER).after(BLE);
        // col7
        builder.add(HumanRecognizeTask).after(WIFI_HANDOVER);
        // col8
        builder.add(IOT_DIGITAL).after(HumanRecognizeTask);
        // col9
        builder.add(NETWORK_STATE).after(HumanRecognizeTask);
        // IOT_DIGITAL and NETWORK_STATE both follow HumanRecognizeTask, so the idle graph ends in
        // two leaves on the same level.
        return builder;
    }
}
