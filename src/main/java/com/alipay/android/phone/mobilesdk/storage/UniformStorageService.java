/*
 * A static factory for storage objects tagged with a business type: shared preferences, plain file
 * input and output streams, and security file streams built with a ContextWrapper. Each factory
 * returns null when a required argument is null or empty. The stream factories also return null,
 * after logging the error, when construction throws. Once the constructor succeeds, they set the
 * public bizType field on the new stream. Shared preferences are cached in a 30-entry LruCache
 * keyed by file name alone, so the mode and bizType of a later call with the same name do not
 * change the cached instance.
 */
package com.alipay.android.phone.mobilesdk.storage;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.storage.file.UniformFileInputStream;
import com.alipay.android.phone.mobilesdk.storage.file.UniformFileOutputStream;
import com.alipay.android.phone.mobilesdk.storage.file.UniformSecurityFileInputStream;
import com.alipay.android.phone.mobilesdk.storage.file.UniformSecurityFileOutputStream;
import com.alipay.android.phone.mobilesdk.storage.sp.UniformSharedPreferences;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.File;
import java.io.FileDescriptor;

public class UniformStorageService {

    private static final String TAG = "UniformStorageService";
	
	/**
     * UniformSharedPreferences cache
     */
    private static LruCache<String, UniformSharedPreferences> spCache = new LruCache<String, UniformSharedPreferences>(30);
	
	/**
	 * Uses Context.MODE_PRIVATE as the mode.
	 */
	public static UniformSharedPreferences getSharedPreferences(Context context, String fileName, String bizType) {
        return getSharedPreferences(context, fileName, Context.MODE_PRIVATE, bizType);
    }
	
    /**
     * Returns the cached instance for fileName, creating it if needed. Returns null if context is
     * null or if fileName or bizType is empty.
     */
    public static UniformSharedPreferences getSharedPreferences(Context context, String fileName, int mode, String bizType) {
        if (context != null && !TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(bizType)) {
            // An unlocked first lookup; LruCache's get and put synchronize on their own, so a
            // cache hit skips the class lock.
            UniformSharedPreferences value = spCache.get(fileName);
            if (value == null) {
                synchronized (UniformStorageService.class) {
                    // Checks again under the class lock, so two threads that miss at the same time
                    // create only one instance for the name.
                    value = spCache.get(fileName);
                    if (value == null) {
                        value = new UniformSharedPreferences(context, fileName, mode, bizType);
                        // Adding a 31st distinct name evicts the least recently used entry. A
                        // later call for that name then builds a new instance.
                        spCache.put(fileName, value);
                    }
                }
            }
            return value;
        }
        return null;
    }
    
    /**
     * Returns a stream on file with bizType set. Returns null when file is null or bizType is
     * empty, and also when the constructor throws.
     */
    public static UniformFileInputStream getFileInputStreamWithFile(File file, String bizType) {
        UniformFileInputStream fileInputStream = null;
        if (null!=file&&!TextUtils.isEmpty(bizType)) {
        	try {
        		fileInputStream = new UniformFileInputStream(file);
        		fileInputStream.bizType = bizType;
        	}catch(Throwable th){
        		LoggerFactory.getTraceLogger().error(TAG, "getFileInputStreamWithFile, th=" + th);
        	}
            return fileInputStream;
        }
        return null;
    }
    
    /**
     * Same contract as the File variant, but wraps an existing descriptor.
     */
    public static UniformFileInputStream getFileInputStreamWithFD(FileDescriptor fd, String bizType) {
        UniformFileInputStream fileInputStream = null;
        if (null != fd && !TextUtils.isEmpty(bizType)) {
        	try {
	            fileInputStream = new UniformFileInputStream(fd);
	            fileInputStream.bizType = bizType;
        	}catch(Throwable th){
        		LoggerFactory.getTraceLogger().error(TAG, "getFileInputStreamWithFD, th=" + th);
        	}
            return fileInputStream;
        }
        return null;
    }

    /**
     * Same contract, but opens by path. An empty path returns null without any attempt to open.
     */
    public static UniformFileInputStream getFileInputStreamWithPath(String path, String bizType) {
        UniformFileInputStream fileInputStream = null;
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(bizType)) {
        	try {
	            fileInputStream = new UniformFileInputStream(path);
	            fileInputStream.bizType = bizType;
        	}catch(Throwable th){
        		LoggerFactory.getTraceLogger().error(TAG, "getFileInputStreamWithPath, th=" + th);
        	}
            return fileInputStream;
        }
        return null;
    }
    
    /**
     * Truncating variant that passes append=false.
     */
    public static UniformFileOutputStream getFileOutputStreamWithFile(File file, String bizType) {
        return getFileOutputStreamWithFile(file, false, bizType);
    }
    
    /**
     * Passes the append flag to the constructor. The null checks and failure handling match the
     * input factories.
     */
    public static UniformFileOutputStream getFileOutputStreamWithFile(File file, boolean append, String bizType) {
        UniformFileOutputStream fileOutputStream = null;
        if (!TextUtils.isEmpty(bizType) && null!=file) {
        	try {
	            fileOutputStream = new UniformFileOutputStream(file, append);
	            fileOutputStream.bizType = bizType;
        	}catch(Throwable th){
        		LoggerFactory.getTraceLogger().error(TAG, "getFileOutputStreamWithFile, th=" + th);
        	}
            return fileOutputStream;
        }
        return null;
    }
    
    /**
     * Same contract as the File variant, but wraps an existing descriptor.
     */
    public static UniformFileOutputStream getFileOutputStreamWithFD(FileDescriptor fd, String bizType) {
        UniformFileOutputStream fileOutputStream = null;
        if (null!=fd&&!TextUtils.isEmpty(bizType)) {
        	try {
	            fileOutputStream = new UniformFileOutputStream(fd);
	            fileOutputStream.bizType = bizType;
        	}catch(Throwable th){
        		LoggerFactory.getTraceLogger().error(TAG, "getFileOutputStreamWithFD, th=" + th);
        	}
            return fileOutputStream;
        }
        return null;
    }
    
    /**
     * Truncating variant that passes append=false.
     */
    public static UniformFileOutputStream getFileOutputStreamWithPath(String path, String bizType) {
        return getFileOutputStreamWithPath(path, false, bizType);
    }
    
    /**
     * Same contract as the File variant with append, but opens by path.
     */
    public static UniformFileOutputStream getFileOutputStreamWithPath(String path, boolean append, String bizType) {
        UniformFileOutputStream fileOutputStream = null;
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(bizType)) {
        	try {
	            fileOutputStream = new UniformFileOutputStream(path, append);
	            fileOutputStream.bizType = bizType;
        	}catch(Throwable th){
        		LoggerFactory.getTraceLogger().error(TAG, "getFileOutputStreamWithPath, th=" + th);
        	}
            return fileOutputStream;
        }
        return null;
    }

    /**
     * One null return covers both invalid arguments and a failed construction. Here str is the
     * business type stored in bizType.
     */
    public static UniformSecurityFileInputStream getSecurityFileInputStream(
            ContextWrapper contextWrapper, File file, String str) {
        UniformSecurityFileInputStream uniformSecurityFileInputStream = null;
        if (contextWrapper != null && file != null && !TextUtils.isEmpty(str)) {
            try {
                uniformSecurityFileInputStream =
                        new UniformSecurityFileInputStream(file, contextWrapper);
                uniformSecurityFileInputStream.bizType = str;
            } catch (Throwable th) {
                LoggerFactory.getTraceLogger().error(TAG, "getSecurityFileInputStream, th=" + th);
            }
        }
        return uniformSecurityFileInputStream;
    }

    /**
     * Mirrors getSecurityFileInputStream: it returns null for a null contextWrapper or file, an
     * empty str, or a constructor that throws.
     */
    public static UniformSecurityFileOutputStream getSecurityFileOutputStream(ContextWrapper contextWrapper, File file, String str) {
        UniformSecurityFileOutputStream uniformSecurityFileOutputStream = null;
        if (contextWrapper != null && file != null && !TextUtils.isEmpty(str)) {
            try {
                uniformSecurityFileOutputStream = new UniformSecurityFileOutputStream(file, contextWrapper);
                uniformSecurityFileOutputStream.bizType = str;
            } catch (Throwable th) {
                LoggerFactory.getTraceLogger().error(TAG, "getSecurityFileOutputStream, th=" + th);
            }
        }
        return uniformSecurityFileOutputStream;
    }
}
