package com.alipay.mobile.nebula.process;

import com.alipay.mobile.nebula.util.H5Utils;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Stand-in for the H5 container's lock across processes: a file lock on the file at the lock's path
 * (a bare name is a file in the app's cache folder), together with a lock of this process's threads.
 */
public class ProcessLock {
    private static final java.util.Map<String, ReentrantLock> THREAD_LOCKS = new java.util.concurrent.ConcurrentHashMap<>();
    private final File lockFile;
    private final ReentrantLock threadLock;
    private RandomAccessFile file;
    private FileChannel channel;
    private FileLock fileLock;

    public ProcessLock(String name) {
        lockFile = name.startsWith(File.separator) ? new File(name) : new File(H5Utils.getContext().getCacheDir(), name + ".lock");
        ReentrantLock lock = new ReentrantLock();
        ReentrantLock existing = THREAD_LOCKS.putIfAbsent(name, lock);
        threadLock = existing != null ? existing : lock;
    }

    /** Blocks until this process's threads and the other processes have let go of the lock. */
    public void lock() {
        threadLock.lock();
        try {
            file = new RandomAccessFile(lockFile, "rw");
            channel = file.getChannel();
            fileLock = channel.lock();
        } catch (Exception e) {
            closeQuietly();
            threadLock.unlock();
            throw new IllegalStateException("cannot lock " + lockFile, e);
        }
    }

    public void unlock() {
        closeQuietly();
        if (threadLock.isHeldByCurrentThread()) {
            threadLock.unlock();
        }
    }

    private void closeQuietly() {
        try {
            if (fileLock != null) {
                fileLock.release();
            }
            if (channel != null) {
                channel.close();
            }
            if (file != null) {
                file.close();
            }
        } catch (Exception ignore) {
            // the lock goes with the closed file
        }
        fileLock = null;
        channel = null;
        file = null;
    }
}
