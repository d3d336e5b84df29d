package com.milavan.alphaplussdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the added projects: {@link #start()} starts every project added since the last start.
 * Worker tasks share one pool of threads; main-thread tasks go to the main looper.
 */
public class AlphaManager {
    private static volatile AlphaManager sInstance;

    private final List<Project> waiting = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor;

    private AlphaManager() {
        final AtomicInteger count = new AtomicInteger();
        int threads = Math.max(2, Math.min(4, Runtime.getRuntime().availableProcessors()));
        executor = Executors.newFixedThreadPool(threads, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "alpha-task-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
    }

    public static AlphaManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AlphaManager.class) {
                if (sInstance == null) {
                    sInstance = new AlphaManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized void addProject(Project project) {
        if (project != null) {
            waiting.add(project);
        }
    }

    public void start() {
        List<Project> projects;
        synchronized (this) {
            projects = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Project p : projects) {
            p.start(executor, mainHandler);
        }
    }
}
