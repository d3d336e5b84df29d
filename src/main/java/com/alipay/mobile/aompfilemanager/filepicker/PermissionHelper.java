/*
 * Checks and requests external-storage permissions, with one shared instance for read and one for
 * write, each holding a one-element permission array. requestPermission calls requestPermissions2,
 * which posts the request to the main thread through the launcher's micro-application context. The
 * returned grant array is turned into PermissionResult entries and handed to a ResultCallback.
 * ResultCallback delivers at most once per callback object and can be made to post to the main
 * thread. After the request, the result is marked neverAskAgain whenever the system says no
 * rationale should be shown.
 */
package com.alipay.mobile.aompfilemanager.filepicker;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.alipay.android.phone.androidannotations.utils.PermissionUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.permission.RequestPermissionsResultCallback;

import java.util.LinkedList;
import java.util.List;

public class PermissionHelper {

    private String[] permissions;
    private static volatile PermissionHelper readInstance;
    private static volatile PermissionHelper writeInstance;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private PermissionHelper(String[] permissions) {
        this.permissions = permissions;
    }

    /**
     * Double-checked locking on a volatile field; both getters lock on the class object.
     */
    public static PermissionHelper getReadInstance() {
        if (readInstance == null) {
            synchronized (PermissionHelper.class) {
                if (readInstance == null) {
                    String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                    readInstance = new PermissionHelper(permissions);
                }
            }
        }
        return readInstance;
    }

    public static PermissionHelper getWriteInstance() {
        if (writeInstance == null) {
            synchronized (PermissionHelper.class) {
                if (writeInstance == null) {
                    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    writeInstance = new PermissionHelper(permissions);
                }
            }
        }
        return writeInstance;
    }

    /**
     * Returns false for a null or empty array, or when the agent has no application context, so an
     * empty request never counts as granted.
     */
    public boolean hasPermissions(String[] permissions) {
        if (permissions != null && permissions.length != 0) {
            LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
            Application applicationContext = agent.getApplicationContext();
            if (applicationContext == null) {
                return false;
            }
            return PermissionUtils.hasSelfPermissions(applicationContext, permissions);
        }
        return false;
    }

    /**
     * A null callback makes this a no-op. A missing activity or an empty permission array is
     * answered at once with an empty list through deliver.
     */
    public void requestPermissions2(final Activity activity, final String[] permissions, final int requestCode, final ResultCallback<List<PermissionResult>> callback) {
        if (callback == null) {
            return;
        }

        if (permissions == null || permissions.length == 0 || activity == null) {
            callback.deliver(new LinkedList<PermissionResult>());
            return;
        }

        // The request is always issued from the main looper, whatever thread calls this method.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                LauncherApplicationAgent.getInstance().getMicroApplicationContext().requestPermissions(activity, permissions, requestCode, new RequestPermissionsResultCallback() {
                    @Override
                    public void onRequestPermissionsResult(int receivedRequestCode, String[] permissions, int[] grantResults) {
                        List<PermissionResult> permissionResults = new LinkedList<>();
                        // Null or empty arrays, arrays of different lengths, or a different
                        // request code all produce an empty list rather than a partial one.
                        if (permissions == null || grantResults == null || permissions.length == 0 || grantResults.length == 0 || permissions.length != grantResults.length || receivedRequestCode != requestCode) {
                            callback.deliver(permissionResults);
                            return;
                        }
                        // Names and grant codes are paired by index, one result per requested
                        // permission.
                        for (int j = 0; j < permissions.length; j++) {
                            PermissionResult permissionResult = new PermissionResult();
                            permissionResult.name = permissions[j];
                            if (grantResults[j] == PackageManager.PERMISSION_GRANTED) {
                                permissionResult.granted = true;
                            } else {
                                permissionResult.granted = false;
                            }
                            permissionResults.add(permissionResult);
                        }
                        callback.deliver(permissionResults);
                    }
                });
            }
        });
    }

    /**
     * With a null callback or activity, this returns without ever calling back.
     */
    public void requestPermission(final Activity activity, final ResultCallback<PermissionResult> callback) {
        if (callback == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        requestPermissions2(activity, permissions, 12345678, new ResultCallback<List<PermissionResult>>() {
            @Override
            protected void onResult(List<PermissionResult> results) {
                // Only the instance's first permission is reported. If it is missing from the
                // results, for example after an empty list, the callback receives null.
                PermissionResult result = findResult(permissions[0], results);
                if (result != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                    result.neverAskAgain = true;
                }
                callback.deliver(result);
            }
        });
    }

    public boolean hasPermission() {
        return hasPermissions(permissions);
    }

    /**
     * Linear search by exact name; the first match wins, and null or empty input returns null.
     */
    public PermissionResult findResult(String name, List<PermissionResult> results) {
        if (results == null || results.isEmpty() || TextUtils.isEmpty(name)) {
            return null;
        }
        for (PermissionResult result : results) {
            if (name.equals(result.name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Base for asynchronous answers: subclasses implement onResult, and callers invoke deliver.
     */
    public static abstract class ResultCallback<T> {

        private static Handler mainHandler = new Handler(Looper.getMainLooper());
        private volatile boolean completed = false;
        private final Object lock = new Object();

        protected abstract void onResult(T t);

        /**
         * Override to return true so that deliver posts onResult to the main thread instead of
         * running it on the calling thread.
         */
        protected boolean isMainThreadOnly() {
            return false;
        }

        public void deliver(final T t) {
            if (isMainThreadOnly()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dispatchOnce(t);
                    }
                });
            } else {
                dispatchOnce(t);
            }
        }

        /**
         * completed is set under the lock, but onResult runs outside it. A second deliver
         * therefore returns early even while the first onResult is still running.
         */
        private void dispatchOnce(T t) {
            // 防止回调多次的问题
            synchronized (lock) {
                if (completed) {
                    return;
                }
                completed = true;
            }
            onResult(t);
        }
    }

    public static class PermissionResult {
        //权限名
        public String name;
        //授权结果
        public boolean granted;
        //权限点 是否拒绝授权并且不再提醒 注意: 只有在拒绝授权的情况下该字段才会有意义
        public boolean neverAskAgain;
    }
}
