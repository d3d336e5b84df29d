/*
 * Watches finished pipeline tasks for names that ran on unusually many threads, and reports them.
 * Each onTaskFinish call is posted to a handler, where recordTask groups tasks by name with digits
 * removed and collects thread names per group in static maps. Once checkIntervalTime has passed,
 * analyzeTaskCost flags groups with more than maxThreadNum runs and at least maxThreadNum distinct
 * threads, skips whitelisted groups, and clears the counts. Flagged entries go to the monitor
 * logger at most once per reportWaitTime, with the last report time kept in SharedPreferences.
 */
package com.alipay.android.phone.mobilesdk.apm.diagnosis;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.apm.util.HandlerFactory;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.pipeline.ITaskListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RunnableTaskWatcher implements ITaskListener {

    public static final String TAG = "RunnableTaskWatcher";

    public static final String BIZ_TYPE = "APM_RUNNABLE_TASK_CHECK";
    public static final String APM_RUNNABLE_TASK_CHECK = "apm_runnable_task_check";

    /**
     * Static, so counts from every instance land in the same groups; the key is the task name with
     * its digits stripped.
     */
    private static HashMap<String, Integer> taskCounts = new HashMap<String,Integer>();

    /**
     * Threads seen per group. The set is created empty on a group's first run and only later runs
     * add their thread, so the first run's thread is not recorded at that point.
     */
    private static HashMap<String, HashSet<String>> threadNamesByTask = new HashMap<String, HashSet<String>>();

    private static HashMap<String, String> reportInfo = new HashMap<String, String>();

    /**
     * Pending report text per group; the first entry found for a group stays until reportTaskInfo
     * sends and clears it, even across several analyses.
     */
    private HashMap<String, String> reportInfoByTask = new HashMap<String, String>();
    private List<String> whiteTaskList = new ArrayList<String>();

    // check间隔时间
    private long checkIntervalTime;
    // 相同的检测时间间隔不能频繁上报
    private long reportWaitTime;

    private int maxThreadNum;

    private boolean firstRun = true;

    /**
     * Static wall-clock time, reset by each constructor and after every analysis.
     */
    private static long lastCheckTime;

    private final SharedPreferences prefs;

    /**
     * All config keys are optional; the defaults are 5000 ms between checks, 5 minutes between
     * reports, and 20 as the run and thread threshold.
     */
    public RunnableTaskWatcher(JSONObject config){

        lastCheckTime = System.currentTimeMillis();
        Context context = LoggerFactory.getLogContext().getApplicationContext();
        prefs = context.getSharedPreferences("thread_detect_default", Context.MODE_PRIVATE);

        if(config.containsKey("check_interval_time")){
            checkIntervalTime = config.getLongValue("check_interval_time");
        } else {
            checkIntervalTime = 5000L;
        }

        if(config.containsKey("report_wait_time")){
            reportWaitTime = config.getLongValue("report_wait_time");
        } else {
            reportWaitTime = 5 * 60 * 1000L; // 默认5分钟
        }

        if(config.containsKey("max_thread_num")){
            maxThreadNum = config.getIntValue("max_thread_num");
        } else {
            maxThreadNum = 20;
        }

        if(config.containsKey("white_task_list")){
            String[] arrs = new String[config.getJSONArray("white_task_list").size()];
            whiteTaskList = Arrays.asList(config.getJSONArray("white_task_list").toArray(arrs));
        }

    }

    @Override
    public void onTaskFinish(final long delayTime, final long coseTime, final String taskName, final String threadName) {

        // recordTask runs as a message on this handler instead of on the thread that finished the
        // task.
        HandlerFactory.a().b().post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "delayTime " + delayTime + ",costTime: " + coseTime
                        + ",taskName: " + taskName + ",threadName: " + threadName);
                recordTask(taskName, threadName);
            }
        });

    }

    private void recordTask(String taskName, String threadName){
        try {

            // The interval check runs before the current task is counted, so a task that triggers
            // analysis lands in the freshly cleared maps.
            if ((System.currentTimeMillis() - lastCheckTime) > checkIntervalTime) {

                // 框架启动初始化，第一次的时候不做处理
                if(firstRun){
                    lastCheckTime = System.currentTimeMillis();
                    firstRun = false;
                    return;
                }

                long costTime = System.currentTimeMillis();

                analyzeTaskCost();

                Log.e(TAG, "sync analysisTaskCost() cost：" + (System.currentTimeMillis() - costTime));
            }

            // 按名称进行分组统计
            String name = taskName.replaceAll("\\d+", "");

            if (taskCounts.containsKey(name)) {

                int c = taskCounts.get(name);

                taskCounts.put(name, c + 1);

                if(threadNamesByTask.get(name) != null){
                    HashSet<String> threadNames = threadNamesByTask.get(name);
                    threadNames.add(threadName);
                }
            } else {
                taskCounts.put(name, 1);
                threadNamesByTask.put(name, new HashSet<String>());
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "onTaskFinish: ", e);
        }
    }

    private void analyzeTaskCost(){
        try {
            Set<String> taskKeySet = taskCounts.keySet();

            boolean ingoreTask = false;

            for (String taskKey : taskKeySet) {

                // A group needs more than maxThreadNum runs here and, further down, at least
                // maxThreadNum distinct thread names; with the default 20, 25 runs over 21 threads
                // is flagged, but 25 runs on 3 threads is not.
                if (taskCounts.get(taskKey) > maxThreadNum) {

                    // 多线程任务白名单
                    for(String whiteTask : whiteTaskList) {
                        // The match is a substring test on the set's printed form, so a whitelist
                        // entry can hit any part of any thread name in the group.
                        if (threadNamesByTask.get(taskKey).toString().contains(whiteTask)) {

                            ingoreTask = true;

                            Log.e(TAG, "whiteTaskList ignore the task: " + taskKey + " threadName: " + whiteTask);

                            break;
                        }
                    }

                    if(!ingoreTask){

                        HashSet<String> differentThreadNames = new HashSet<String>();

                        StringBuilder threadNames = new StringBuilder();

                        HashSet<String> taskThreadNames = threadNamesByTask.get(taskKey);

                        if(taskThreadNames.size() >= maxThreadNum) {

                            for (String threadName : taskThreadNames) {
                                // Thread names are also digit-stripped, so pool-1-thread-3 and
                                // pool-2-thread-9 both appear once in threadInfo, as
                                // pool--thread-.
                                differentThreadNames.add(threadName.replaceAll("\\d+", ""));
                            }

                            for (String threadName : differentThreadNames) {
                                threadNames.append(threadName);
                                threadNames.append("&");
                            }

                            threadNames.deleteCharAt(threadNames.length() - 1);

                            // Produces e.g.
                            // Name?totalThreadNum=25?diffthreadNum=21?threadInfo=pool--thread-&main,
                            // with dollar signs removed from the name and a trailing comma that
                            // separates joined entries.
                            String errorTaskInfo = String.format("%s?totalThreadNum=%s?diffthreadNum=%s?threadInfo=%s,", taskKey.replace("$",""), taskCounts.get(taskKey), taskThreadNames.size(), threadNames.toString());

                            LoggerFactory.getTraceLogger().info(TAG, "errorTaskInfo: " + errorTaskInfo);

                            if(!reportInfoByTask.containsKey(taskKey)) {
                                reportInfoByTask.put(taskKey, errorTaskInfo);
                            }
                        }
                    }

                    // Reset for each over-threshold group, so that one whitelisted group does not
                    // suppress the next.
                    ingoreTask = false;
                }
            }

            if(reportInfoByTask.size() == 0){
                Log.e(TAG, "reportInfo is empty so return");
            } else {
                // With no stored time the interval is the full wall-clock value, so the first
                // report goes out at once; after that, reports wait at least reportWaitTime.
                long lastDetectTime = prefs.getLong("lastReportTime",0L),
                        detectInterval = System.currentTimeMillis() - lastDetectTime;
                if( detectInterval < reportWaitTime ){
                    Log.e(TAG, String.format("last_detect_time interval is %s 小于阈值 %s，so return", detectInterval, reportWaitTime));
                } else {
                    reportTaskInfo();
                }

            }

        } catch (Throwable e){
            LoggerFactory.getTraceLogger().error(TAG, e);
        } finally {
            // Runs whether or not a report was sent or an error was thrown, so each window counts
            // from zero, while pending text in reportInfoByTask is kept.
            taskCounts.clear();
            threadNamesByTask.clear();
            lastCheckTime = System.currentTimeMillis();
        }
    }

    private void reportTaskInfo(){
        try {
            StringBuilder taskInfo = new StringBuilder();

            for(String info : reportInfoByTask.values()){
                taskInfo.append(info);
            }

            // Removes the comma after the last entry; the map is not empty here because
            // analyzeTaskCost checks its size before calling.
            taskInfo.deleteCharAt(taskInfo.length() -1 );

            reportInfo.put("runnableTaskInfo", taskInfo.toString());

            LoggerFactory.getTraceLogger().info(TAG, "upload message: " + JSON.toJSONString(reportInfo));

            LoggerFactory.getMonitorLogger().mtBizReport(BIZ_TYPE, "THREAD_CHECK", "1002", reportInfo);

            // The time is stamped only after mtBizReport returns, so a thrown report keeps the old
            // time, although the finally block still discards the pending entries.
            prefs.edit().putLong("lastReportTime", System.currentTimeMillis()).apply();
        } catch (Throwable e){
            LoggerFactory.getTraceLogger().error(TAG, e);
        } finally {
            reportInfoByTask.clear();
            reportInfo.clear();
        }
    }
}
