/*
 * Turns every rejection into a RejectedExecutionException. The exception message lists what is
 * waiting in the queue given to the constructor, so the report shows which work filled the pool.
 */
package com.milavan.wireless.concurrent;

import java.lang.reflect.Field;
import java.util.Queue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public class CaptainRejectPolicy implements RejectedExecutionHandler {

    private Queue mPoolWorkQueue;

    public CaptainRejectPolicy(Queue mPoolWorkQueue) {
        this.mPoolWorkQueue = mPoolWorkQueue;
    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        StringBuilder tempRunnable = new StringBuilder();
        tempRunnable.append('[');
        // Shows anonymous entries as their enclosing instance followed by '~', and other entries
        // as their toString followed by '>'; for example, "[Outer@1a2b~ Job@3c4d> ]". A null or
        // empty queue gives "[]".
        if(mPoolWorkQueue!=null && mPoolWorkQueue.size()>0){
            for (Object runnable : mPoolWorkQueue.toArray()) {
                if(runnable.getClass().isAnonymousClass()){
                    tempRunnable.append(getOuterClass(runnable));
                    tempRunnable.append('~');
                    tempRunnable.append(' ');
                }else {
                    tempRunnable.append(runnable);
                    tempRunnable.append('>');
                    tempRunnable.append(' ');
                }
            }
        }
        tempRunnable.append(']');
        throw new RejectedExecutionException("Task " + r.toString() +
                " rejected from " +
                executor.toString() + " in " + tempRunnable.toString());
    }

    /**
     * 获取匿名类的外部类实例
     * @param obj
     * @return
     */
    private Object getOuterClass(Object obj){
        try {
            // Reads the field named this$0 by reflection. If the class has no such field or it
            // cannot be read, the object itself is returned.
            String paramName = "this$0";
            Field thisField = obj.getClass().getDeclaredField(paramName);
            thisField.setAccessible(true);
            return thisField.get(obj);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
