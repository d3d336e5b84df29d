/*
 * Samples this process's memory through ActivityManager and wraps the figures in MemoInfo objects
 * that carry a running sample number. The ActivityManager is looked up once and kept in a static
 * field for later calls.
 */
package com.milavan.hunter.memo;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.util.Log;

public final class MemoUtil {

    static ActivityManager activityManager = null;
    static int index = 0;
    /**
     * Returns null for a null context. Values are PSS figures from Debug.MemoryInfo, given in
     * kilobytes and divided by 1024 with truncation, e.g. 153700 KB gives 150. Each call also logs
     * the three figures at verbose level.
     */
    public static MemoInfo getMemory(Context context) {
        if(context==null){
            return null;
        }
        if(activityManager==null){
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }
        int id = android.os.Process.myPid();
        int[] ids = {id};
        // Querying a single pid yields a one-element array, hence index 0.
        Debug.MemoryInfo info = activityManager.getProcessMemoryInfo(ids)[0];
        int total =info.getTotalPss()/1024;
        int priv = info.getTotalPrivateDirty()/1024;
        int shared = info.getTotalSharedDirty()/1024;
        Log.v("MemoUtil", "total:"+total+"  priv:"+priv+"  shared:"+shared);
        return new MemoInfo(total, priv,shared);
    }

    /**
     * Holds one sample: total PSS, private dirty and shared dirty, each in megabytes, plus its
     * sample number.
     */
    public static class MemoInfo {
        int total;
        int priva;
        int shared;
        int index;

        public MemoInfo(int total, int priva, int shared) {
            this.total = total;
            this.priva = priva;
            this.shared = shared;
            // Each MemoInfo takes the next value of the static MemoUtil.index, so samples
            // are numbered in order starting at 1.
            index = ++MemoUtil.index;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getPriva() {
            return priva;
        }

        public void setPriva(int priva) {
            this.priva = priva;
        }

        public int getShared() {
            return shared;
        }

        public void setShared(int shared) {
            this.shared = shared;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
