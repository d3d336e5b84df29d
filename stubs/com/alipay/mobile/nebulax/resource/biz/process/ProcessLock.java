package com.alipay.mobile.nebulax.resource.biz.process;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

/**
 * Stand-in for the mini-app container's cross-process lock on a file: a file lock on a ".lock"
 * file beside it, held between lock() and unlock().
 */
public class ProcessLock {
    private final File lockFile;
    private RandomAccessFile raf;
    private FileLock fileLock;

    public ProcessLock(File file) {
        this.lockFile = file == null ? null : new File(file.getAbsolutePath() + ".lock");
    }


    public synchronized void lock() {
        try {
            if (lockFile == null) {
                return;
            }
            File parent = lockFile.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            raf = new RandomAccessFile(lockFile, "rw");
            fileLock = raf.getChannel().lock();
        } catch (Exception e) {
            RVLogger.e("ProcessLock", "lock " + lockFile, e);
        }
    }

    public synchronized void unlock() {
        try {
            if (fileLock != null) {
                fileLock.release();
            }
            if (raf != null) {
                raf.close();
            }
        } catch (Exception e) {
            RVLogger.e("ProcessLock", "unlock " + lockFile, e);
        } finally {
            fileLock = null;
            raf = null;
        }
    }
}
