/*
 * Abstract service that prepares one log file and hands it to the subclass's onUploadLog. Callers
 * use startService, which sends ACTION_UPLOAD_LOG with a file name; onStartCommand passes only
 * that action on to onHandleIntent. A name ending in "-logcat" gets a fresh logcat dump written to
 * that path; any other name must already exist in the CN_LOG directory. Before either case, the
 * shared FileLogDelegate is asked to flush its buffered lines.
 */
package com.milavan.android.log;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 日志上传
 * <p>
 * 调用方式: AbsUploadLogService.startService(context, YourLogService.class, fileName);
 *
 */
public abstract class AbsUploadLogService extends Service {
    public final static String ACTION_UPLOAD_LOG = "com.milavan.android.log.action_upload_log";
    private final static String EXTRA_FILE_NAME = "extra_file_name";

    private final static String TAG = AbsUploadLogService.class.getSimpleName();

    private FileLogDelegate delegate;

    /**
     * clazz should be the concrete subclass declared as a service; fileName is resolved inside the
     * CN_LOG directory by FileUtil.getLogFilePath.
     */
    public static void startService(Context context, Class<?> clazz, String fileName) {
        Intent intent = new Intent(context, clazz);
        intent.setAction(AbsUploadLogService.ACTION_UPLOAD_LOG);
        intent.putExtra(AbsUploadLogService.EXTRA_FILE_NAME, fileName);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        delegate = FileLogDelegate.getInstance();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent goes straight to the default handling and does no work.
        if (intent == null) return super.onStartCommand(intent, flags, startId);

        String action = intent.getAction();
        // Intents with any other action, or with none, are ignored; every path returns the
        // superclass result.
        if (action != null && action.trim().length() > 0) {
            if (ACTION_UPLOAD_LOG.equals(action)) {
                onHandleIntent(intent);
            }
            return super.onStartCommand(intent, flags, startId);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void onHandleIntent(Intent intent) {
        if (intent == null || !ACTION_UPLOAD_LOG.equals(intent.getAction())) return;

        String fileName = intent.getStringExtra(EXTRA_FILE_NAME);

        if (fileName == null || fileName.isEmpty()) {
            Log.e(TAG, "File name is null or empty");
            return;
        }

        // flush only queues a save on the delegate's single-thread executor and does not wait for
        // it to finish.
        delegate.flush();

        String targetFilePath = FileUtil.getLogFilePath(fileName);

        // Example: "<day>-logcat" triggers a new dump, while "<day>" uploads the existing daily
        // file.
        if (fileName.endsWith("-logcat")) {
            createAndUploadLogcat(fileName, targetFilePath);
        } else {
            uploadCNLog(fileName, targetFilePath);
        }
    }

    /**
     * A failure to create the file is only printed. logcat -d writes the current buffer to the
     * file and exits, and onUploadLog is called even if exec fails.
     */
    private void createAndUploadLogcat(String fileName, String targetFilePath) {
        File logcatFile = new File(targetFilePath);
        try {
            logcatFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i("logcatFile: ", logcatFile.getAbsolutePath());
        try {
            // Waits for logcat to finish so onUploadLog receives the completed dump.
            Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-f", logcatFile.getAbsolutePath()}).waitFor();
        } catch (IOException e) {
            Log.e(TAG, "exec", e);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that waitFor cleared, so code further up can still see
            // it.
            Thread.currentThread().interrupt();
            Log.e(TAG, "exec", e);
        }

        onUploadLog(logcatFile);
    }

    private void uploadCNLog(String fileName, String targetFilePath) {
        final File cnLogFile = new File(targetFilePath);

        // A missing file is logged and nothing is uploaded.
        if (!cnLogFile.exists()) {
            Log.e(TAG, String.format("File is not exists, check your file name(%s) please.", fileName));
            return;
        }

        onUploadLog(cnLogFile);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Called from onStartCommand, which runs on the service's main thread; the file passed in may
     * be empty.
     */
    protected abstract void onUploadLog(File logFile);
}
