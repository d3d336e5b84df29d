/*
 * Registers a startup project with AlphaManager and lets callers wait for any task in it, or for
 * the whole project, to finish. Each finished task name, plus BOOT_TASK when the project ends,
 * goes into a set that is never cleared. A waiter whose name is already in the set runs at once.
 * Otherwise it is wrapped in a one-shot listener that the finish notification fires and then
 * removes. Both maps are guarded by the instance lock. Callbacks run on the notifying thread, on
 * the main looper or on a two-thread pool, chosen by CallbackType.
 */
package com.milavan.wireless.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.milavan.alphaplussdk.AlphaManager;
import com.milavan.alphaplussdk.OnGetMonitorRecordCallback;
import com.milavan.alphaplussdk.OnProjectExecuteListener;
import com.milavan.alphaplussdk.Project;
import com.milavan.android.log.CNLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class BootManager {
    public static final String TAG = "BootManager";
    /**
     * DEFAULT runs the callback on the thread that delivers it: the notifying thread, or the
     * caller if the name is already recorded. MAIN posts it to the main looper, and ASYNC submits
     * it to threadPool.
     */
    public enum CallbackType {
        DEFAULT, MAIN, ASYNC
    }

    /**
     * Pseudo task name recorded in onProjectFinish, so waiting on it means waiting for the entire
     * project.
     */
    public static final String BOOT_TASK = "BOOT_TASK";

    Handler handler = new Handler(Looper.getMainLooper());

    ExecutorService threadPool = Executors.newFixedThreadPool(2);

    // 单例
    private static BootManager instance = new BootManager();

    public static BootManager getInstance() {
        return instance;
    }

    private BootManager(){
    }

    /**
     * Event name to pending listeners, created lazily per name; read and written only while
     * holding this.
     */
    private Map<String, List<Action<String>>> _listeners = new HashMap<String, List<Action<String>>>();

    /**
     * Names already finished; because entries are never removed, a late waiter fires immediately
     * instead of waiting forever.
     */
    private Set<String> recoder = new HashSet<String>();

    /**
     * The project with its listeners must be added before AlphaManager starts, or finish
     * notifications would have nowhere to go.
     */
    public void start(Context context, Project.Builder builder){
        initStartUpTask(context, builder);
        AlphaManager.getInstance(context).start();
    }

    /**
     * Blocks the calling thread until taskName finishes or the timeout passes, and returns the
     * same way in both cases. The latch is counted down by a DEFAULT callback, so it never needs
     * the main looper. An interrupt is printed and ends the wait early.
     */
    public void startAndWait(Context context, Project.Builder builder, final String taskName, long timeOutInMullis){
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        waitEventInitAndGo(taskName, new Action<String>() {
            @Override
            public void onAction(String s) {
                countDownLatch.countDown();
            }
        });
        start(context, builder);
        try {
            countDownLatch.await(timeOutInMullis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the builder's project name and both listeners, so any the caller set on it are
     * replaced.
     */
    private void initStartUpTask(Context context, Project.Builder builder) {
        builder.setProjectName("start_up_init");
        builder.setOnProjectExecuteListener(new OnProjectExecuteListener() {
            @Override
            public void onProjectStart() {
                doLog("project------------started");
            }

            @Override
            public void onTaskFinish(String taskName) {
                doLog(taskName + "------------finished");
                // The name is recorded under the lock before listeners are copied under it. A
                // concurrent waitEventInitAndGo therefore either sees the name as finished or has
                // its listener in the copied list, and is neither missed nor fired twice.
                synchronized (BootManager.this) {
                    recoder.add(taskName);
                }
                invokeTaskFinished(taskName);
            }

            @Override
            public void onProjectFinish() {
                synchronized (BootManager.this) {
                    recoder.add(BOOT_TASK);
                }
                invokeTaskFinished(BOOT_TASK);
                doLog("project------------finished");
            }
        });

        builder.setOnGetMonitorRecordCallback(new OnGetMonitorRecordCallback() {
            @Override
            public void onGetTaskExecuteRecord(Map<String, Long> record) {
                for(Map.Entry<String, Long> e : record.entrySet()){
                    doLog(e.getKey()+"--->"+e.getValue());
                }
            }

            @Override
            public void onGetProjectExecuteTime(long l) {
                doLog("project  total use：" + l);
            }
        });

        AlphaManager.getInstance(context).addProject(builder.create());
    }

    /**
     * Walks a copy of the list taken under the lock, because each one-shot wrapper unregisters
     * itself during onAction and other threads may register or unregister meanwhile.
     */
    private void invokeTaskFinished(String event) {
        List<Action<String>> actions;
        synchronized (this) {
            actions = _listeners.get(event);
            if(actions == null){
                return;
            }
            actions = new LinkedList<Action<String>>(actions);
        }
        // Walks from the end, so the most recently registered listener runs first.
        for(int i = actions.size() -1;i >=0; i--){
            actions.get(i).onAction(event);
        }
    }

    private void doLog(String msg){
        CNLog.v(TAG, msg);
    }


    /**
     * Duplicates are detected with contains, so the same Action object is stored once per event.
     */
    public synchronized void registerListener(String event, Action<String> call){

        List<Action<String>> actions = _listeners.get(event);
        if(actions == null){
            actions = new LinkedList<Action<String>>();
            _listeners.put(event, actions);
        }
        if(!actions.contains(call)) {
            actions.add(call);
        }
    }

    public synchronized void unRegisterListener(String event, Action<String> call){
        List<Action<String>> actions = _listeners.get(event);
        if(actions != null){
            actions.remove(call);
        }
    }

    public synchronized void waitEventInitAndGo(final String event, final Action<String> callback){
        waitEventInitAndGo(event, callback, CallbackType.DEFAULT);
    }

    public synchronized boolean isInited(String taskName){
        return recoder.contains(taskName);
    }

    /**
     * A null callback is ignored. Each call wraps the callback in a new Action, so passing the
     * same callback twice before the event fires invokes it twice.
     */
    public synchronized void waitEventInitAndGo(final String event, final Action<String> callback, CallbackType type){
        if(callback==null)
            return;
        if (isInited(event)){
            // Runs while this lock is held, so a DEFAULT callback here blocks other registrations
            // until it returns.
            invokeCallback(event, callback, type);
        }else{
            registerListener(event, new Action<String>() {
                @Override
                public void onAction(String event) {
                    invokeCallback(event, callback, type);
                    // Removes the wrapper from the live list; invokeTaskFinished iterates a copy,
                    // so this does not disturb that loop.
                    unRegisterListener(event, this);
                }
            });
        }
    }

    private void invokeCallback(final String event, final Action<String> callback, CallbackType type) {
        if (callback == null){
            return;
        }
        // Only exceptions thrown synchronously are logged here. MAIN and ASYNC callbacks run
        // later, outside this try, and an ASYNC exception is kept in the discarded Future.
        try {
            if (type == CallbackType.DEFAULT){
                callback.onAction(event);
            }else if(type == CallbackType.ASYNC){
                threadPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAction(event);
                    }
                });
            }else if(type == CallbackType.MAIN){
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAction(event);
                    }
                });
            }
        } catch (Exception e) {
            doLog("catch exception:\n" + Log.getStackTraceString(e));
        }
    }
}
