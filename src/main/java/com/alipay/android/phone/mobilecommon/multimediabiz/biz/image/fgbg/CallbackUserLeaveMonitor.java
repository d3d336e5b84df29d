/*
 * Tracks when the app's main process leaves and returns to the foreground, driving a
 * UserLeaveHandler on each change. When the GIF config enables stopInvisible, it also times the
 * background stay and wakes registered foreground listeners. A single instance is created on the
 * first getInstance call. That instance only gets events after registerMonitor, and only in the
 * main process. The static bgStartTime lets other code ask through isNeedForceStop how long the
 * app has been in the background, without holding the instance.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.image.fgbg;

import android.os.SystemClock;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.config.SimpleConfigProvider;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.config.items.GifConf;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.image.log.LogUtil;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.AppUtils;
import com.alipay.mobile.common.fgbg.FgBgMonitor;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.xmedia.common.biz.log.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CallbackUserLeaveMonitor implements IUserLeaveMonitor, FgBgMonitor.FgBgListener {
    private static final Logger logger = LogUtil.getFgbgMonitor(CallbackUserLeaveMonitor.class.getSimpleName());
    /**
     * Elapsed-realtime moment the background state began; 0 means not timing, which makes
     * isNeedForceStop return false.
     */
    private static long bgStartTime = 0L;
    /**
     * Volatile so a state change written on one thread is seen by callbacks running on another.
     */
    private volatile boolean inBackground;
    private GifConf gifConf;
    private FgBgMonitor fgBgMonitor;
    private UserLeaveHandler handler;
    private List<FgSoftRef> listeners;

    private CallbackUserLeaveMonitor() {
        this.inBackground = false;
        this.listeners = null;
        this.gifConf = SimpleConfigProvider.get().getGifConfig();
        this.fgBgMonitor = FgBgMonitor.getInstance(AppUtils.getApplicationContext());
        this.handler = new UserLeaveHandler();
        this.listeners = new CopyOnWriteArrayList<FgSoftRef>();
    }

    public void onMoveToBackground(FgBgMonitor.ProcessInfo processinfo) {
        // The incoming argument is replaced by the monitor's current foreground process, so
        // entering background requires that no process be in the foreground. The flag check makes
        // repeated callbacks dispatch once.
        processinfo = this.fgBgMonitor.getForegroundProcess();
        if ((!this.inBackground) && (processinfo == null)) {
            this.inBackground = true;
            this.dispatchBackground();
            if (this.gifConf.stopInvisible()) {
                // Only timed when stopInvisible is on, so isNeedForceStop stays false otherwise.
                bgStartTime = SystemClock.elapsedRealtime();
            }

            logger.d("onMoveToBackground > enterBg");
        }

    }

    public void onMoveToForeground(FgBgMonitor.ProcessInfo processinfo) {
        if (inBackground) {
            logger.d("onMoveToForeground > enterFg");
            dispatchForeground();
            if (gifConf.stopInvisible()) {
                bgStartTime = 0L;
                notifyListenersToForeground();
            }
            this.inBackground = false;
        }

    }

    private void dispatchBackground() {
        // The handler always runs its first background step before its second.
        this.handler.handleBgFirst();
        this.handler.handleBgSecond();
    }

    private void dispatchForeground() {
        this.handler.handleFg();
    }

    public static CallbackUserLeaveMonitor getInstance() {
        return CallbackUserLeaveMonitor.InnerCls.instance;
    }

    public void registerMonitor() {
        if (this.isMainProcess2()) {
            this.fgBgMonitor.registerFgBgListener(this);
            // If the app is already in the background at registration, no background event will
            // arrive, so the state and timer are set here without dispatching the handler.
            if (this.fgBgMonitor.isInBackground()) {
                this.inBackground = true;
                bgStartTime = SystemClock.elapsedRealtime();
            }
        }

    }

    public void unregisterMonitor() {
        if (this.isMainProcess2()) {
            this.fgBgMonitor.unregisterFgBgListener(this);
        }

    }

    private boolean isMainProcess2() {
        return LoggerFactory.getProcessInfo().isMainProcess();
    }

    public void registerCallback(FgListener cb) {
        // Callbacks are kept only while stopInvisible is on, matching the only case in which they
        // are notified.
        if ((!this.gifConf.stopInvisible()) || (cb == null)) {
            return;
        }

        synchronized (this.listeners) {
            // Drop the oldest listeners once the configured cache size is reached
            if (this.listeners.size() >= this.gifConf.cacheFbListenerNum) {
                // Evicts from the front until there is room. For example, with a limit of 3 and 3
                // entries, one entry is removed, and the add brings the size back to 3.
                while (this.listeners.size() >= this.gifConf.cacheFbListenerNum) {
                    this.listeners.remove(0);
                }
            }

            this.listeners.add(new FgSoftRef(cb));
            logger.d("registerCallback cb: " + cb + ";size=" + this.listeners.size());
        }

    }

    public void unregisterCallback(FgListener cb) {
        if ((!this.gifConf.stopInvisible()) || (cb == null)) {
            return;
        }

        if (!this.listeners.isEmpty()) {
            synchronized (this.listeners) {
                Iterator<FgSoftRef> iterator = this.listeners.iterator();

                while (iterator.hasNext()) {
                    FgSoftRef fgSoftRef = iterator.next();
                    // Matches by identity and removes only the first match.
                    if (fgSoftRef.get() == cb) {
                        this.listeners.remove(fgSoftRef);
                        break;
                    }
                }
            }

            logger.d("unregisterCallback **** cb: " + cb + ";size=" + this.listeners.size());
        }

    }

    public static boolean isNeedForceStop(long interval) {
        // For example, with a start of 1000, a current time of 6000 and an interval of 3000, the
        // elapsed 5000 exceeds 3000, so the result is true.
        return (bgStartTime > 0L) && (SystemClock.elapsedRealtime() - bgStartTime > interval);
    }

    public static void resetBgStartTime() {
        bgStartTime = 0L;
    }

    private void notifyListenersToForeground() {
        synchronized (this.listeners) {
            if (!this.listeners.isEmpty()) {
                logger.d("notifyMoveToFrontground size: " + this.listeners.size());
                Iterator<FgSoftRef> iterator = this.listeners.iterator();

                while (iterator.hasNext()) {
                    FgSoftRef softRef = iterator.next();
                    FgListener listener = softRef.get();
                    // Entries whose listener is gone are skipped but stay in the list until
                    // evicted by registerCallback.
                    if (listener != null) {
                        listener.onMoveToFg();
                    }
                }
            }
        }

    }

    private static class InnerCls {
        private static CallbackUserLeaveMonitor instance;

        static {
            // Runs when InnerCls is first touched, meaning on the first getInstance call, and JVM
            // class initialization makes it happen once.
            CallbackUserLeaveMonitor.InnerCls.instance = new CallbackUserLeaveMonitor();
        }
    }
}
