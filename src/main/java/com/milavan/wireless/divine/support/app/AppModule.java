/*
 * Registers two diagnose-info collectors with the DiagnoseSDK diagnose service. Both use module
 * "APP_MODULE", and both answer with the same disk report. getDiskInfo() builds that report as a
 * map. For the external cache directory (when it exists) and for the data directory, it adds a
 * total and available space string from StatFs. It also adds a nested map of the recursive size of
 * each direct child. Nothing is registered until init() runs.
 */
package com.milavan.wireless.divine.support.app;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.milavan.wireless.divine.action.CollectDiagnoseInfoAction;
import com.milavan.wireless.divine.sdk.DiagnoseSDK;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AppModule {

    public void init() {
        // The first collector answers for the action name "DIAGNOSE".
        DiagnoseSDK.instance().getDiagnoseService().registerCollectDiagnoseInfoAction(new CollectDiagnoseInfoAction() {

            @Override
            public String getActionName() {
                return "DIAGNOSE";
            }

            @Override
            public String getModuleName() {
                return "APP_MODULE";
            }

            @Override
            public Map collectDiagnoseInfo(String pageName) {
                // pageName is ignored, so every page gets the same report, computed fresh on each
                // call.
                return getDiskInfo();
            }
        });

        // Differs from the first registration only in its action name.
        DiagnoseSDK.instance().getDiagnoseService().registerCollectDiagnoseInfoAction(new CollectDiagnoseInfoAction() {

            @Override
            public String getActionName() {
                return "loadHygea2log";
            }

            @Override
            public String getModuleName() {
                return "APP_MODULE";
            }

            @Override
            public Map collectDiagnoseInfo(String pageName) {
                return getDiskInfo();
            }
        });


    }

    /**
     * The map holds up to four keys: the external-cache pair only when that directory is non-null,
     * and the data-directory pair otherwise. Each one-level key is present only when listFiles
     * succeeds.
     */
    public Map getDiskInfo() {
        Map result = new HashMap();
        // getExternalCacheDir can return null when external storage is unavailable, and that
        // location is then skipped.
        File file = DiagnoseSDK.getContext().getExternalCacheDir();
        if (file != null) {
            result.put("SD卡容量", getDiskInfo(file));
            printOneLevelFileSize("SD卡一级容量", file, result);
        }

        file = Environment.getDataDirectory();
        result.put("手机容量", getDiskInfo(file));
        printOneLevelFileSize("手机一级容量", file, result);
        return result;
    }

    /**
     * 输出一级目录文件占用大小
     */
    private void printOneLevelFileSize(String fileDesc, File file, Map result) {
        Map childSizeMap = new HashMap();
        File[] childs = file.listFiles();
        // listFiles returns null when the path is not a readable directory. The fileDesc key is
        // then left out entirely, whereas an empty directory yields an empty map.
        if (childs == null) {
            return;
        }
        for (File child : childs) {
            // Child names are unique within one directory, so no entry is overwritten. With an
            // empty prefix, the value is just the label plus the formatted size.
            childSizeMap.put(child.getName(), getSizeDesc("", getFileSize(child)));
        }
        result.put(fileDesc, childSizeMap);
    }

    /**
     * 获取文件大小
     */
    private long getFileSize(File file) {
        //file对象是文件，直接返回文件大小
        if (!file.isDirectory()) {
            return file.length();
        }
        // An unreadable directory counts as 0 bytes instead of failing the whole sum.
        File[] childs = file.listFiles();
        if (childs == null) {
            return 0;
        }
        long size = 0;
        //file对象是一个目录，获取所有子文件大小
        for (File childFile : childs) {
            // Recurses through the tree. For example, a directory holding a 10-byte file and a
            // subdirectory with a 5-byte file gives 15.
            size += childFile.isDirectory() ? getFileSize(childFile) : childFile.length();
        }
        return size;
    }

    private String getDiskInfo(File path) {
        StatFs fs = new StatFs(path.getPath());
        long blockSize, totalBlocks, availableBlocks;
        // From API 18, the long getters are used. Older int values are widened first, so the block
        // multiplication below is done in long. For example, 4096 × 1000 gives 4,096,000 bytes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = fs.getBlockSizeLong();
            totalBlocks = fs.getBlockCountLong();
            availableBlocks = fs.getAvailableBlocksLong();
        } else {
            blockSize = (long) fs.getBlockSize();
            totalBlocks = (long) fs.getBlockCount();
            availableBlocks = (long) fs.getAvailableBlocks();
        }

        StringBuilder builder = new StringBuilder();
        builder.append("总空间: ");
        builder.append(Formatter.formatFileSize(DiagnoseSDK.getContext(), totalBlocks * blockSize));
        builder.append("；可用空间: ");
        builder.append(Formatter.formatFileSize(DiagnoseSDK.getContext(), availableBlocks * blockSize));
        return builder.toString();
    }

    /**
     * left is prepended unchanged to the fixed label.
     */
    private String getSizeDesc(String left, long size) {
        return left + "占用空间: " + Formatter.formatFileSize(DiagnoseSDK.getContext(), size);
    }

}
