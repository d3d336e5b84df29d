/*
 * Load-balancing pool of up to five handler threads. Each acquire picks the slot with the fewest
 * outstanding holders and creates that slot's thread on demand; each release decrements that
 * slot's count. When the overall count falls to zero, every thread is shut down and its slot
 * emptied, so the next acquire starts new threads. Both entry points are synchronized and share
 * the counters and the thread array.
 */
package com.taobao.android.weex_framework.pool.thread;

import android.os.Build;

import com.taobao.android.weex_framework.monitor.MUSExceptionMonitor;
import com.taobao.android.weex_framework.util.MUSLog;

public class MUSWorkManager implements MUSThreadPool {
    private static final String THREAD_NAME = "MUSWork_";
    private static final int MAX_THREAD_COUNT = 5;
    private final IMUSAsyncThread[] threads;
    /**
     * threadPayload[i] counts acquires minus releases for slot i, and totalPayload is their sum.
     */
    private final int[] threadPayload;
    private int totalPayload;

    public MUSWorkManager() {
        totalPayload = 0;
        // Example: 8 cores are capped to 5, and on API 23 or lower that is halved, rounding up, to
        // (5+1)/2 = 3; a single core on old API gives (1+1)/2 = 1.
        int max = Runtime.getRuntime().availableProcessors();
        if(max > MAX_THREAD_COUNT) {
            max = MAX_THREAD_COUNT;
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            max = (max + 1) / 2;
        }
        if(max < 1) {
            max = 1;
        }
        threads = new IMUSAsyncThread[max];
        threadPayload = new int[threads.length];
    }

    @Override
    public synchronized IMUSAsyncThread acquireThread() {
        // Picks the least-loaded slot, with ties going to the lowest index, e.g. payloads [2,1,1]
        // select slot 1.
        int posFound = 0;
        int minimalPayload = threadPayload[0];
        for(int i = 0, count = threadPayload.length; i < count; i++) {
            if(threadPayload[i] < minimalPayload) {
                minimalPayload = threadPayload[i];
                posFound = i;
            }
        }
        threadPayload[posFound]++;
        totalPayload++;
        return ensureThread(posFound);
    }

    @Override
    public synchronized void releaseThread(IMUSAsyncThread thread) {
        int pos = thread.getThreadId();
        // Ids outside the array leave the counters unchanged.
        if(pos < 0 || pos >= threadPayload.length) {
            return;
        }
        threadPayload[pos]--;
        totalPayload--;
        if(totalPayload == 0) {
            releasePool();
        }
    }

    private void releasePool() {
        MUSLog.i("MUSThreadPool release Pool, All Instance released");
        for(int i = 0, count = threads.length; i < count; i++) {
            final IMUSAsyncThread thread = threads[i];
            if (thread != null) {
                try {
                    thread.destroyThread();
                } catch (Exception e) {
                    MUSExceptionMonitor.getInstance().record("MUSWorkManager.releasePool", e);
                    MUSLog.e(e);
                }
                threads[i] = null;
            }
        }
    }

    private IMUSAsyncThread ensureThread(int pos) {
        if(threads[pos] != null) {
            return threads[pos];
        }
        if(MUSLog.isOpen()) {
            MUSLog.d("MUSThreadPool start: " + pos);
        }
        final IMUSAsyncThread thread = new HandlerThreadEx(THREAD_NAME + pos);
        thread.setThreadId(pos);
        threads[pos] = thread;
        return thread;
    }

    public static MUSWorkManager getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final MUSWorkManager INSTANCE = new MUSWorkManager();
    }
}
