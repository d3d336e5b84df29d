/*
 * Runs diagnose commands sent to the app and reports their results, through one instance built at
 * class load. Modules, recover actions and info-collecting actions are registered into in-memory
 * maps. executeCommand filters the list with skipCommand, then sends each diagnose command to a
 * collection path and every other command to a recover action. Each outcome becomes a
 * DCommandResponse for commandResponse: batch ones leave as a UT custom event, realtime ones are
 * written to a private temp file, uploaded and acknowledged by ack. lazyInit starts the periodic
 * store upload and delayed file cleanup once.
 */
package com.milavan.wireless.divine.support;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.divine.DiagnoseService;
import com.milavan.wireless.divine.action.CollectDiagnoseInfoAction;
import com.milavan.wireless.divine.action.RecoverAction;
import com.milavan.wireless.divine.cache.next.NextCacheManager;
import com.milavan.wireless.divine.model.DCommand;
import com.milavan.wireless.divine.model.DModule;
import com.milavan.wireless.divine.sdk.DiagnoseConfig;
import com.milavan.wireless.divine.sdk.DiagnoseSDK;
import com.milavan.wireless.divine.sdk.EnvEnum;
import com.milavan.wireless.divine.support.app.AppModule;
import com.milavan.wireless.divine.support.data.DCommandData;
import com.milavan.wireless.divine.support.data.DCommandResponse;
import com.milavan.wireless.divine.support.log.LogCache;
import com.milavan.wireless.divine.support.log.LogFileManager;
import com.milavan.wireless.divine.support.model.DModuleSupport;
import com.milavan.wireless.divine.support.model.DiagnoseResponse;
import com.milavan.wireless.divine.support.mtop.DiagnoseRequest;
import com.milavan.wireless.divine.support.store.DiagnoseFileIO;
import com.milavan.wireless.divine.support.store.DiagnoseStore;
import com.milavan.wireless.divine.util.AliThreadPool;
import com.milavan.wireless.divine.util.FileUtil;
import com.milavan.wireless.divine.util.Handler_;
import com.milavan.wireless.divine.util.MD5;
import com.milavan.wireless.divine.util.TimeLooper;
import com.milavan.wireless.divine.util.UTLog;
import com.ta.utdid2.device.UTDevice;
import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;
import com.uploader.export.UploaderCreator;
import com.uploader.export.UploaderGlobal;
import com.uploader.portal.UploaderDependencyImpl;
import com.uploader.portal.UploaderEnvironmentImpl2;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class DiagnoseServiceSupport implements DiagnoseService {

    /**
     * Created at class load; the private constructor leaves instance() as the only way to reach
     * it.
     */
    private static DiagnoseServiceSupport instance = new DiagnoseServiceSupport();

    public static final String DIAGNOSE_TEMP_DIR = "diagnose_temp";
    /**
     * Base name of the single file each realtime response is written to before upload; ".txt" is
     * appended.
     */
    private static final String DIAGNOSE_TEMP_UPLOAD_FILE = "diagnose_temp_upload_file";

    /**
     * Cache key under which skipCommand stores the map of finished batch send ids to their expiry
     * data.
     */
    private static final String FINISH_COMMANDS = "finish_commands";
    /**
     * 0 online, 1 prepare, 2 anything else, set by init; the same numbering uploadUseAUS uses for
     * the appkey slots.
     */
    private int envMode;

    private String appkeyOnline;
    private String appkeyDaily;
    private String appkeyPre;

    public static DiagnoseServiceSupport instance() {
        return instance;
    }

    private Map<String, DModule> moduleMap = new HashMap<String, DModule>();
    private Map<String, RecoverAction> recoverActionMap = new HashMap<String, RecoverAction>();

    /**
     * Module name, then action name, then collector; the module "APP_MODULE" holds global
     * collectors looked up by command name for every collection command.
     */
    private Map<String, Map<String, CollectDiagnoseInfoAction>> collectDiagnoseInfoActionMap = new HashMap<>();

    private DiagnoseServiceSupport() {
    }

    /**
     * Guards lazyInit so its tasks are registered only once.
     */
    private boolean init = false;

    private AppModule appModule;

    private NextCacheManager nextCacheManager;

    {
        // Runs once when the singleton is built; the cache named DIAGNOSE keeps finished batch ids
        // between skipCommand calls.
        appModule = new AppModule();
        nextCacheManager = new NextCacheManager("DIAGNOSE");
    }

    @Override
    public DModule createModule(String moduleName) {
        // Get or create: repeated calls with one name return the same DModuleSupport.
        DModule module = moduleMap.get(moduleName);
        if (module == null) {
            module = new DModuleSupport(moduleName);
            moduleMap.put(moduleName, module);
        }
        return module;
    }

    @Override
    public void registerRecoverAction(RecoverAction recoverAction) {
        // Keyed as module&action, e.g. module net and action reset give "net&reset";
        // executeRecoverActon builds the same key from the command, and a later registration with
        // that key replaces the earlier one.
        recoverActionMap.put(recoverAction.getModuleName() + "&" + recoverAction.getActionName(), recoverAction);
    }

    @Override
    public void registerCollectDiagnoseInfoAction(CollectDiagnoseInfoAction collectDiagnoseInfoAction) {
        //查询是否已经有模块了
        Map<String, CollectDiagnoseInfoAction> collectDiagnoseInfoActionMap_ = collectDiagnoseInfoActionMap.get(collectDiagnoseInfoAction.getModuleName());
        // Creates the inner map for a new module; the outer put below stores it, and re-putting an
        // existing inner map changes nothing. A repeated action name within a module replaces the
        // earlier collector.
        if (collectDiagnoseInfoActionMap_ == null) {
            collectDiagnoseInfoActionMap_ = new HashMap<>();
        }
        collectDiagnoseInfoActionMap_.put(collectDiagnoseInfoAction.getActionName(), collectDiagnoseInfoAction);

        collectDiagnoseInfoActionMap.put(collectDiagnoseInfoAction.getModuleName(), collectDiagnoseInfoActionMap_);
    }

    @Override
    public void executeCommand(List<DCommand> commandList) {
        List<DCommand> validCommand;
        validCommand = skipCommand(commandList);
        for (final DCommand command : validCommand) {
            // A cmdType other than "diagnose", null included, goes to the recover path; only
            // loadHygea2log is posted to Handler_, the other diagnose commands run on the caller's
            // thread.
            if ("diagnose".equals(command.getCmdType())) {
                //旧诊断
                if ("loadHygea2log".equals(command.getCmdName())) {
                    //新的综合版诊断
                    Handler_.getInstance(false).post(new Runnable() {
                        @Override
                        public void run() {
                            executeCollectionActionV2(command);
                        }
                    });
                } else {
                    executeCollectionAction(command);
                }
            } else {
                executeRecoverActon(command);
            }
        }
    }

    /**
     * Drops batch commands that already ran or have expired, and returns non-batch commands
     * unchanged. A batch id found in the cache stays cached until it expires.
     */
    public List<DCommand> skipCommand(List<DCommand> commandList) {
        // Works on a copy so the cached map object is not changed in place; the unchecked cast
        // relies on the map type stored at the end of this method.
        Map<Long, DCommandData> finishCommands = new HashMap<>();
        Map<Long, DCommandData> old_finishCommands = (Map<Long, DCommandData>)nextCacheManager.get(FINISH_COMMANDS);
        if (old_finishCommands != null && !old_finishCommands.isEmpty()) {
            finishCommands.putAll(old_finishCommands);
        }

        List<DCommand> finalCommandList = new ArrayList<>();
        //过滤掉执行的命令
        for (DCommand command : commandList) {
            // Example at time T: the cache holds id 7; batch 7 is dropped as already run, batch 8
            // with expireTime T-1 is dropped as expired, batch 9 with expireTime T+60000 is kept,
            // and any non-batch command passes.
            if (!command.isBatchCommand()) {
                finalCommandList.add(command);
                continue;
            }
            if (finishCommands.containsKey(command.getCmdSendId())) {
                continue;
            }
            if (command.getExpireTime() > System.currentTimeMillis()) {
                finalCommandList.add(command);
            }
        }// 过滤过期的批量命令

        //重新计算缓存的执行命令数据
        for (DCommand command : finalCommandList) {
            if (!command.isBatchCommand()) {
                continue;
            }
            // Kept batch commands are recorded as finished before they run, so a later resend with
            // the same send id is skipped whatever this run's outcome.
            finishCommands.put(command.getCmdSendId(), new DCommandData(command.getCmdSendId(), command.getExpireTime()));
        }

        final Map<Long, DCommandData> cacheData = new HashMap<>();
        for (long cmdSendId : finishCommands.keySet()) {
            DCommandData commandData = finishCommands.get(cmdSendId);
            long expireTime = System.currentTimeMillis();
            // Prunes with the same boundary as the filter above: an entry whose expireTime equals
            // now is dropped, as are null entries.
            if (commandData == null || commandData.getExpireTime() <= expireTime) {
                continue;
            }
            cacheData.put(cmdSendId, commandData);
        }

        // The cache write happens off the calling thread; an empty result removes the key rather
        // than storing an empty map.
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (cacheData.isEmpty()) {
                    nextCacheManager.remove(FINISH_COMMANDS);
                    return;
                }
                nextCacheManager.put(FINISH_COMMANDS, cacheData);
            }
        });

        return finalCommandList;
    }

    public void executeRecoverActon(DCommand command) {
        //recover
        RecoverAction recoverAction = recoverActionMap.get(command.getModuleName() + "&" + command.getCmdName());
        // Uses the same module&action key as registerRecoverAction; each of the four outcomes
        // (true, false, exception, no action) sends exactly one response.
        if (recoverAction != null) {
            DCommandResponse commandResponse = new DCommandResponse();
            commandResponse.setCmdSendLogId(command.getCmdSendId());
            try {
                if (recoverAction.doRecover(command.getCmdParams())) {
                    //success
                    executeCommandSuccess(command.isBatchCommand(), command.getCmdSendId());
                } else {
                    //fail
                    executeCommandFail(command.isBatchCommand(), command.getCmdSendId(), "命令执行失败", "命令对应执行动作存在但执行过程返回false");
                }
            } catch (Exception e) {
                //exception
                executeCommandFail(command.isBatchCommand(), command.getCmdSendId(), e);
            }
        } else {
            //notice error
            executeCommandFail(command.isBatchCommand(), command.getCmdSendId(), "命令执行失败", "命令对应的action为空");
        }
    }

    public void executeCollectionAction(DCommand command) {
        // Gathers up to four entries into one map: the global collector's result, the module
        // collector's result, and the stored and in-memory diagnose info for the module. A failing
        // try block records a stack trace under a key ending in _Exception and the method carries
        // on, so it always reports success.
        Map<String, Object> errorInfo = new HashMap<>();

        // 查找全局
        Map<String, CollectDiagnoseInfoAction> collectDiagnoseInfoActionMap_ = collectDiagnoseInfoActionMap.get("APP_MODULE");
        if (collectDiagnoseInfoActionMap_ != null) {
            CollectDiagnoseInfoAction collectDiagnoseInfoAction = collectDiagnoseInfoActionMap_.get(command.getCmdName());
            if (collectDiagnoseInfoAction != null) {
                try {
                    errorInfo.put("GlobalInfo", collectDiagnoseInfoAction.collectDiagnoseInfo(command.getCmdParams()));
                } catch (Exception e) {
                    errorInfo.put("GlobalInfo_Exception", getExceptionInfo(e));
                }
            }
        }

        // 查找某个具体模块
        collectDiagnoseInfoActionMap_ = collectDiagnoseInfoActionMap.get(command.getModuleName());
        if (collectDiagnoseInfoActionMap_ != null) {
            CollectDiagnoseInfoAction collectDiagnoseInfoAction = collectDiagnoseInfoActionMap_.get(command.getCmdName());
            if (collectDiagnoseInfoAction != null) {
                try {
                    errorInfo.put("ModuleDataInfo", collectDiagnoseInfoAction.collectDiagnoseInfo(command.getCmdParams()));
                } catch (Exception e) {
                    errorInfo.put("ModuleDataInfo_Exception", getExceptionInfo(e));
                }
            }
        }

        try {
            errorInfo.put("ModuleErrorInfo", DiagnoseStore.instance().getDiagnoseInfo(command.getModuleName()));
            errorInfo.put("ModuleDiagnoseInfoInMemory", DiagnoseStore.instance().getMemoryDiagnoseInfo(command.getModuleName()));
        } catch (Exception e) {
            errorInfo.put("ModuleErrorInfo_Exception", getExceptionInfo(e));
        }

        // Passed with batchCommand false, so this JSON always takes the file upload path rather
        // than the UT event.
        executeCommandSuccess(false, command.getCmdSendId(), "诊断信息", JSON.toJSONString(errorInfo));
    }

    public void executeCollectionActionV2(DCommand command) {
        // Builds a plain-text report of CRLF-separated sections, each framed by a begin line and
        // an end line with a row of # after each; a collector section appears only when a matching
        // collector is registered, while the log section is always written.
        StringBuilder result = new StringBuilder();

        // 查找全局
        Map<String, CollectDiagnoseInfoAction> collectDiagnoseInfoActionMap_ = collectDiagnoseInfoActionMap.get("APP_MODULE");
        if (collectDiagnoseInfoActionMap_ != null) {
            CollectDiagnoseInfoAction collectDiagnoseInfoAction = collectDiagnoseInfoActionMap_.get(command.getCmdName());
            if (collectDiagnoseInfoAction != null) {
                result.append("GlobalInfo begin");
                result.append("\r\n");
                result.append("########################################");
                result.append("\r\n");
                try {
                    // A collector returning null makes toString throw, which lands in the catch
                    // and puts the stack trace in the report instead.
                    result.append(collectDiagnoseInfoAction.collectDiagnoseInfo(command.getCmdParams()).toString());
                } catch (Exception e) {
                    result.append(getExceptionInfo(e));
                }
                result.append("\r\n");
                result.append("GlobalInfo end");
                result.append("\r\n");
                result.append("########################################");
                result.append("\r\n");
            }
        }

        // 查找某个具体模块
        collectDiagnoseInfoActionMap_ = collectDiagnoseInfoActionMap.get(command.getModuleName());
        if (collectDiagnoseInfoActionMap_ != null) {
            CollectDiagnoseInfoAction collectDiagnoseInfoAction = collectDiagnoseInfoActionMap_.get(command.getCmdName());
            if (collectDiagnoseInfoAction != null) {
                result.append("ModuleInfo begin");
                result.append("\r\n");
                result.append("########################################");
                result.append("\r\n");
                try {
                    result.append(collectDiagnoseInfoAction.collectDiagnoseInfo(command.getCmdParams()).toString());
                } catch (Exception e) {
                    result.append(getExceptionInfo(e));
                }
                result.append("\r\n");
                result.append("ModuleInfo end");
                result.append("\r\n");
                result.append("########################################");
                result.append("\r\n");
            }
        }

        result.append("log begin");
        result.append("\r\n");
        result.append("########################################");
        result.append("\r\n");
        try {
            // The log file name is page followed by the MD5 of url and then of logKey, each only
            // when present; e.g. page "home" with only url set reads "home" plus MD5(url). A
            // missing page becomes the text "null" through string concatenation, and params that
            // fail to parse end in the catch.
            JSONObject jsonObject = JSONObject.parseObject(command.getCmdParams());
            String page = jsonObject.getString("page");
            String url = jsonObject.getString("url");
            String logKey = jsonObject.getString("logKey");
            if (!TextUtils.isEmpty(url)) {
                page = page + MD5.getNewMD5(url);
            }
            if (!TextUtils.isEmpty(logKey)) {
                page = page + MD5.getNewMD5(logKey);
            }
            result.append(LogCache.getInstance().readFile(page));
        } catch (Exception e) {
            result.append(LogCache.getInstance().readFile(getExceptionInfo(e)));
        }
        result.append("\r\n");
        result.append("log end");
        result.append("\r\n");
        result.append("########################################");
        result.append("\r\n");
        executeCommandSuccess(false, command.getCmdSendId(), "诊断信息", result.toString());
    }

    private void executeCommandSuccess(boolean batchCommand, long cmdSendId) {
        // Success with no file content; the fixed message travels in errorInfo.
        executeCommandSuccess(batchCommand, cmdSendId, "命令执行成功", "");
    }

    private void executeCommandSuccess(boolean batchCommand, long cmdSendId, String errorInfo, String fileStr) {
        DCommandResponse commandResponse = new DCommandResponse();
        commandResponse.setCmdSendLogId(cmdSendId);
        // 1 marks success here and 0 in executeCommandFail; the message goes into errorInfo either
        // way.
        commandResponse.setSuccess(1);
        commandResponse.setErrorInfo(errorInfo);
        commandResponse.setFileStr(fileStr);
        commandResponse(batchCommand, commandResponse);
    }

    private void executeCommandFail(boolean batchCommand, long cmdSendId, Exception exception) {
        executeCommandFail(batchCommand, cmdSendId, "命令执行异常", getExceptionInfo(exception));
    }

    private String getExceptionInfo(Exception exception) {
        // Captures the full printStackTrace text, cause chain included, as one string.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        exception.printStackTrace(pw);
        return sw.toString();
    }

    private void executeCommandFail(boolean batchCommand,long cmdSendId, String errorMsg, String fileStr) {
        DCommandResponse commandResponse = new DCommandResponse();
        commandResponse.setCmdSendLogId(cmdSendId);
        commandResponse.setSuccess(0);
        commandResponse.setErrorInfo(errorMsg);
        commandResponse.setFileStr(fileStr);
        commandResponse(batchCommand, commandResponse);
    }

    private void commandResponse(boolean batchCommand,DCommandResponse commandResponse){
        // Batch responses carry their whole content, fileStr included, as JSON inside the UT event
        // property, stamped with the ack time; no file is written for them.
        if (batchCommand){
            //mini批量命令
            commandResponse.setAckTime(System.currentTimeMillis());
            Properties properties = new Properties();
            properties.put("CommandResponseData", JSON.toJSONString(commandResponse));
            if (DiagnoseSDK.isDebug()) {
                Log.d("COMMAND_RESPONSE_DATA", JSON.toJSONString(commandResponse));
            }
            UTLog.customEvent("1688appHygeaCommondResponse", properties);
        }else {
            //mini实时命令
            String fileStr = commandResponse.getFileStr();
            File file;
            // Every realtime response reuses the same file in the app's private diagnose_temp dir,
            // deleting the older copy first.
            File textDir = DiagnoseSDK.getContext().getDir(DIAGNOSE_TEMP_DIR, Context.MODE_PRIVATE);
            file = new File(textDir, DIAGNOSE_TEMP_UPLOAD_FILE+".txt");
            try {
                if (file.exists()) {
                    file.delete();
                }
                FileUtil.writeToFile(file, fileStr);
            } catch (Exception e) {
                Log.e(getClass().getSimpleName(), "write log to file error", e);
                // When the file cannot be written the server is told twice: once with the marker
                // WriteLogToFileFail and once with the content itself, since ack stores its second
                // argument as fileStr; no upload follows.
                ack(commandResponse, "WriteLogToFileFail");
                ack(commandResponse, fileStr);
                return;
            }
            uploadUseAUS(commandResponse, file);
        }
    }

    /**
     * Configures the global uploader on every call, then starts an async upload of the file.
     * Appkeys go to slots 0 online, 1 prepare, 2 daily, and synchronized keeps one call's setup
     * from interleaving with another's. Success deletes the file and then acks UploadLogToFile.
     * Failure keeps the file and acks with the uploader's code, subcode and info. The other
     * listener callbacks do nothing.
     */
    public synchronized void uploadUseAUS(final DCommandResponse commandResponse, final File uploadFile) {
        UploaderGlobal.setContext(DiagnoseSDK.getContext());

        UploaderGlobal.putElement(0,appkeyOnline);
        UploaderGlobal.putElement(2,appkeyDaily);
        UploaderGlobal.putElement(1, appkeyPre);
        UploaderEnvironmentImpl2 uploaderEnvironment = new UploaderEnvironmentImpl2(DiagnoseSDK.getContext());
        uploaderEnvironment.setEnvironment(0); // 设置环境
        UploaderGlobal.putDependency(new UploaderDependencyImpl(DiagnoseSDK.getContext(), uploaderEnvironment));
        UploaderCreator.get().uploadAsync(new IUploaderTask() {
            @Override
            public String getFilePath() {
                return uploadFile.getAbsolutePath();
            }

            @Override
            public Map<String, String> getMetaInfo() {
                Map<String, String> metaInfo = new HashMap<>();
                metaInfo.put("cmdSendLogId", String.valueOf(commandResponse.getCmdSendLogId()));
                // Stamped when the uploader asks for meta info, not when the response was built.
                metaInfo.put("ackTime", String.valueOf(System.currentTimeMillis()));
                return metaInfo;
            }

            @Override
            public String getBizType() {
                return "1688_log_oss";
            }

            @Override
            public String getFileType() {
                return "txt";
            }

        }, new ITaskListener() {
            @Override
            public void onPause(IUploaderTask task) {

            }

            @Override
            public void onStart(IUploaderTask task) {

            }

            @Override
            public void onProgress(IUploaderTask task, int progress) {

            }

            @Override
            public void onSuccess(IUploaderTask task, ITaskResult result) {
                uploadFile.delete();
                ack(commandResponse,"UploadLogToFile");
            }

            @Override
            public void onFailure(IUploaderTask task, TaskError error) {
                ack(commandResponse,"UploadDiagnoseFileError, errCode="+error.code+", subErrCode="+error.subcode+", errInfo="+error.info);
            }

            @Override
            public void onWait(IUploaderTask task) {

            }

            @Override
            public void onCancel(IUploaderTask task) {

            }

            @Override
            public void onResume(IUploaderTask task) {

            }

        }, null);
    }

    public void ack(DCommandResponse commandResponse,String uploadMethod) {
        final DiagnoseRequest diagnoseRequest = new DiagnoseRequest();
        // Adds the device utdid, and overwrites fileStr with uploadMethod, so each ack carries the
        // given string in place of what fileStr held before.
        commandResponse.setUtdid(UTDevice.getUtdid(DiagnoseSDK.getContext()));
        diagnoseRequest.params = commandResponse;
        commandResponse.setFileStr(uploadMethod);
        // The request goes out through the SDK's net service on an AliThreadPool thread, so ack
        // returns at once.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                DiagnoseSDK.instance().getNetService().asyncConnect(diagnoseRequest, DiagnoseResponse.class);
            }
        });
    }

    public void init(DiagnoseConfig config) {
        appkeyDaily = config.getAppkeyDialy();
        appkeyPre = config.getAppkeyPre();
        appkeyOnline = config.getAppkeyOnline();
        EnvEnum envEnum = config.getEnv();
        // ONLINE maps to 0, PREPARE to 1, and any other value to 2, null included, since equals on
        // the constant is false for null.
        if (EnvEnum.ONLINE.equals(envEnum)){
            envMode = 0;
        }else if (EnvEnum.PREPARE.equals(envEnum)){
            envMode = 1;
        }else {
            envMode = 2;
        }
    }

    public void lazyInit() {
        // Only the first call gets past this flag and registers the tasks; later calls return at
        // once.
        if (init) {
            return;
        }
        init = true;
        // Uploads the diagnose store every 60,000 ms, since 1*60*1000 is one minute.
        TimeLooper.instance().registerTask("UploadDiagnoseInfo", new Runnable() {
            @Override
            public void run() {
                DiagnoseStore.instance().upload();
            }
        },1 * 60 * 1000,false);
        // After 30,000 ms one task clears expired diagnose and log files and only then calls
        // restore.
        Handler_.getInstance(false).postDelayed(new Runnable() {
            @Override
            public void run() {
                DiagnoseFileIO.clearExpireFiles();
                LogFileManager.clearExpireFiles();
                DiagnoseStore.instance().restore();
            }
        }, 30*1000);

    }

    private static final int UPLOAD_INTERVAL = 1 * 60 * 1000;
}
