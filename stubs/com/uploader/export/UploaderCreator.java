package com.uploader.export;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the file upload service's manager. There is no upload server here: a task for a
 * readable file starts and then fails with "no upload server"; a missing file fails at once, as
 * the real service does; a task cancelled before it runs is reported cancelled.
 */
public class UploaderCreator {
    private static final UploaderCreator INSTANCE = new UploaderCreator();
    private final Set<IUploaderTask> cancelled = new HashSet<>();

    public static UploaderCreator get() {
        return INSTANCE;
    }

    public boolean uploadAsync(final IUploaderTask task, final ITaskListener listener, Handler handler) {
        if (task == null || listener == null) {
            return false;
        }
        Handler h = handler != null ? handler : new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                synchronized (cancelled) {
                    if (cancelled.remove(task)) {
                        listener.onCancel(task);
                        return;
                    }
                }
                String path = task.getFilePath();
                if (path == null || !new File(path).isFile()) {
                    listener.onFailure(task, new TaskError("100", "file_not_found", "file not found: " + path));
                    return;
                }
                listener.onStart(task);
                listener.onFailure(task, new TaskError("200", "no_server", "no upload server for " + task.getBizType()));
            }
        });
        return true;
    }

    public boolean cancelAsync(IUploaderTask task) {
        synchronized (cancelled) {
            return cancelled.add(task);
        }
    }
}
