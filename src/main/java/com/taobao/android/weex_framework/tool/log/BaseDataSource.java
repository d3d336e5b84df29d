/*
 * Holds a capped list of items plus change listeners, and runs every mutation on the main thread.
 * addItem and clear run immediately when called there and are posted to a shared main-looper
 * Handler otherwise. After each mutation all listeners get onChange, so a view can refresh itself
 * from size and getItem.
 */
package com.taobao.android.weex_framework.tool.log;

import android.os.Handler;
import android.os.Looper;

import com.taobao.android.weex_framework.util.RunnableEx;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

abstract class BaseDataSource<TYPE> {
    private static final Handler H = new Handler(Looper.getMainLooper());

    private AutoRemoveList<TYPE> dataList;
    private Set<OnDataChangeListener> changeListeners;

    public BaseDataSource(int maxSize) {
        dataList = new AutoRemoveList<>(maxSize);
        changeListeners = new HashSet<>();
    }

    public void addItem(final TYPE item) {
        Runnable task = new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                dataList.add(item);
                notifyDataChange();
            }
        };

        // Off the main thread the call returns at once, and the item appears only once the main
        // looper runs the posted task.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            task.run();
        } else {
            H.post(task);
        }
    }

    public int size() {
        return dataList.size();
    }

    public TYPE getItem(int index) {
        return dataList.get(index);
    }

    public void addOnDataChangeListener(OnDataChangeListener l) {
        changeListeners.add(l);
    }

    public void removeDataChangeListener(OnDataChangeListener l) {
        changeListeners.remove(l);
    }

    private void notifyDataChange() {
        // Iterates a copy so a listener may add or remove listeners inside onChange without
        // disturbing this loop.
        Iterator<OnDataChangeListener> iterator = new HashSet<>(changeListeners).iterator();
        while (iterator.hasNext()) {
            iterator.next().onChange();
        }
    }

    public void clear() {
        Runnable r = new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                dataList.clear();
                notifyDataChange();
            }
        };

        if (Looper.getMainLooper() == Looper.myLooper()) {
            r.run();
        } else {
            H.post(r);
        }
    }

    public interface OnDataChangeListener {
        void onChange();
    }

}
