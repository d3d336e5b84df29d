/*
 * Keeps recent log lines grouped by page, with every change to mPageLogs done on one HandlerThread
 * in message order. recordLog appends an entry to the newest page. Page changes from SplitManager
 * add a new PageLog and set the previous page's endTime. flushFile hands the page list to
 * LogFileManager.flushErrorInfo. At most sMaxPageSize pages are kept, and an "init" page is queued
 * at startup so early logs have somewhere to go.
 */
package com.milavan.wireless.divine.support.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.milavan.wireless.divine.support.split.IPageChangeListener;
import com.milavan.wireless.divine.support.split.SplitManager;
import com.milavan.wireless.divine.support.split.StatisticalBean;

import java.util.LinkedList;

public class LogCache implements IPageChangeListener {

    private HandlerThread mHandlerThread;
    private Handler mHandler;
    private static final int UPDATE_CACHE = 0;

    private static final int CREATE_PAGE = 1;

    private static final int WRITE_FILE = 2;
    /**
     * 打点日志缓存链表
     */
    private LinkedList<PageLog> mPageLogs;
    /**
     * Built at class load, which starts the handler thread and registers the page listener.
     */
    private static LogCache instance = new LogCache();

    /**
     * 19 is Process.THREAD_PRIORITY_LOWEST, so logging work runs at the lowest priority.
     */
    private int mPriority = 19;

    public LogCache() {
        mPageLogs = new LinkedList<>();
        // init must run before the listener is registered, so that mHandler exists before any
        // page-change callback calls createPageLog.
        init();
        SplitManager.getInstance().setPageChangeListener(this);
    }

    public static LogCache getInstance() {
        return instance;
    }


    public void init() {
        mHandlerThread = new HandlerThread("LogCache", mPriority);
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case UPDATE_CACHE:
                        LogEntity logEntity = (LogEntity) msg.obj;
                        updateCache(logEntity);
                        break;
                    case CREATE_PAGE:
                        PageLog pageLog = (PageLog) msg.obj;

                        //更新最后那个页面的数据
                        if (mPageLogs.size() > 0) {
                            // For example, the "init" page gets its endTime when the first real
                            // page arrives.
                            mPageLogs.peekLast().endTime = System.currentTimeMillis();
                        }
                        // With sMaxPageSize 3 and three pages held, remove() drops the oldest page
                        // at the head, and offer appends the new one, so the size stays 3.
                        if (mPageLogs.size() >= HygeaLogConfig.sMaxPageSize) {
                            mPageLogs.remove();
                        }
                        mPageLogs.offer(pageLog);
                        break;
                    case WRITE_FILE:
                        StatisticalBean bean = (StatisticalBean) msg.obj;
                        // Because the queue is FIFO, every log queued before flushFile is already
                        // in the pages being written.
                        writeFile(bean);
                }
            }
        };
        //初始化页面
        createPageLog("init", "");
    }

    /**
     * 记录日志
     */
    public void recordLog(LogEntity logEntity) {
        Message message = mHandler.obtainMessage();
        message.obj = logEntity;
        message.what = UPDATE_CACHE;
        mHandler.sendMessage(message);
    }

    public void flushFile(StatisticalBean bean) {
        Message message = mHandler.obtainMessage();
        message.obj = bean;
        message.what = WRITE_FILE;
        mHandler.sendMessage(message);
    }

    /**
     * 写文件于目录的工作
     */
    public void writeFile(StatisticalBean bean) {
        //先将日志写入文件
        LogFileManager.flushErrorInfo(bean, mPageLogs);
    }

    public String readFile(String url) {
        // Runs on the caller's thread, not through the handler.
        return LogFileManager.readFile(url);
    }



    /**
     * 更新日志文件缓存
     */
    private void updateCache(LogEntity logEntity) {

        // An entry that arrives while no page exists is dropped; the queued "init" page normally
        // prevents this.
        if (mPageLogs.size() > 0) {
            mPageLogs.peekLast().addLogEntity(logEntity);
        }
    }

    @Override
    public void onPageChange(String pageName, String url) {
        createPageLog(pageName, url);
    }

    private void createPageLog(String pageName, String url) {
        PageLog pageLog = new PageLog();
        pageLog.pageName = pageName;
        pageLog.url = url;
        // beginTime is taken on the calling thread, while the previous page's endTime is set later
        // on the handler thread.
        pageLog.beginTime = System.currentTimeMillis();
        //将新的页面数据写入到缓存页面数据中
        Message message = mHandler.obtainMessage();
        message.obj = pageLog;
        message.what = CREATE_PAGE;
        mHandler.sendMessage(message);
    }
}
