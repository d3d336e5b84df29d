/*
 * Picks the log files that may be uploaded together with a bizType's file and packs them into one
 * protobuf report. getUploadFilesByBizType and getBizGroupTypes only work while the global
 * merge-upload switch is on; they map the bizType to its group through LogStrategyManager and then
 * to the group's bizTypes through BizGroupManager. canMergeByFileLength caps the combined size of
 * the chosen files. buildUploadPayload reads each file, splits its content on "$$" and decrypts
 * entries marked "1_" when an encryption client exists. It then serializes one text-data entry per
 * file.
 */
package com.alipay.mobile.common.logging.Schema;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.anttracker.common.AntTrackerReportDatasPB;
import com.alipay.anttracker.common.AntTrackerTextDatasPB;
import com.alipay.fulllink.msg.ProtobufUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.encrypt.LogEncryptClient;
import com.alipay.mobile.common.logging.strategy.BizGroupManager;
import com.alipay.mobile.common.logging.strategy.GlobalLogConfigService;
import com.alipay.mobile.common.logging.strategy.LogStrategyInfo;
import com.alipay.mobile.common.logging.strategy.LogStrategyManager;
import com.alipay.mobile.common.logging.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * ***********************************************
 * <p/>
 * 合并成一条string
 * <p/>
 * {1_业务1加密密文}$${1_业务2加密密文}$${1_业务3加密密文}$${1_业务4加密密文}
 * <p/>
 * ************************************************
 */
public class MergeStringManager {
    private static MergeStringManager instance = null;

    /**
     * Returns the shared instance and creates it under the class lock on first use. The second
     * null check inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static MergeStringManager getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (MergeStringManager.class) {
            if (instance != null) {
                return instance;
            }
            instance = new MergeStringManager();
            return instance;
        }
    }

    private MergeStringManager() {
    }

    /**
     * reads each file and packs its entries, one text data per bizType, into a single report protobuf
     */
    public static byte[] buildUploadPayload(List<File> fileList) {
        AntTrackerReportDatasPB antTrackerReportDatasPB = new AntTrackerReportDatasPB();
        //多个业务 list
        antTrackerReportDatasPB.tdatas = new ArrayList<AntTrackerTextDatasPB>();

        // Missing or zero-length files are skipped. A read failure or empty content aborts the
        // whole payload with IllegalStateException, so the caller never gets a partial report.
        for (int i = 0; i < fileList.size(); i++) {
            File file = fileList.get(i);
            if (!file.exists() || file.length() <= 0) {
                continue;
            }
            String content = "";
            try {
                content = FileUtil.readFile(file);
            } catch (Throwable e) {
                throw new IllegalStateException("read file error: " + e.toString());
            }
            if (TextUtils.isEmpty(content)) {
                // The empty file is deleted before the throw, so a later directory listing no
                // longer returns it.
                file.delete();
                //if content is empty,drop the file
                throw new IllegalStateException("file content is empty");
            }

            AntTrackerTextDatasPB antTrackerTextDatasPB = buildTextDatas(file, content);
            antTrackerReportDatasPB.tdatas.add(antTrackerTextDatasPB);
        }

        // The report has one tdatas entry per file that was read, in the order of fileList.
        return ProtobufUtil.serialize(antTrackerReportDatasPB);
    }


    /**
     * Builds the entry for one file. bizType is derived from the file by FileUtil, and contents
     * holds the entries taken from the file's "$$"-joined text.
     */
    private static AntTrackerTextDatasPB buildTextDatas(File file, String content) {
        AntTrackerTextDatasPB antTrackerTextDatasPB = new AntTrackerTextDatasPB();
        //业务类型，一个文件对应一个业务类型
        antTrackerTextDatasPB.bizType = FileUtil.getBizTypeByFile(file);
        //多条数据的转化结果 list
        antTrackerTextDatasPB.contents = new ArrayList<String>();

        //bizType 为空时记录错误
        if(TextUtils.isEmpty(antTrackerTextDatasPB.bizType)){
            // An empty bizType is only logged; the entry is still built and returned with that
            // empty type.
            LoggerFactory.getTraceLogger().error("MergeStringManager", "========bizType is null,file=" + (file==null?null:file.getAbsolutePath())+",contentLen="+content.length());
        }

        LogEncryptClient encryptClient = LoggerFactory.getLogContext().getLogEncryptClient();
        // Without an encryption client the whole text becomes a single content string, with its
        // "$$" separators and "1_" prefixes left in place.
        if (encryptClient == null) {
            //没有加密客户端时原样上传
            antTrackerTextDatasPB.contents.add(content);
            return antTrackerTextDatasPB;
        }

        // For example, "1_abc$$plain$$" splits into "1_abc" and "plain", because split drops
        // trailing empty pieces. A leading empty piece from text such as "$$x" is skipped by the
        // isEmpty check below.
        String[] contentList = content.split("\\$\\$");
        for (String text : contentList) {
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            if (text.startsWith("1_")) {//加密数据前缀
                try {
                    //decrypt the entry after the prefix
                    String c = encryptClient.decrypt(text.substring(2));

                    // A decrypt that throws or returns empty drops only that entry; the loop goes
                    // on with the rest.
                    if (!TextUtils.isEmpty(c)) {
                        antTrackerTextDatasPB.contents.add(c);
                    }
                } catch (Throwable e) {
                }
            } else {
                // Entries without the "1_" marker are kept as they stand.
                antTrackerTextDatasPB.contents.add(text);
            }
        }
        return antTrackerTextDatasPB;
    }

    /**
     * get all upload files in the same group
     */
    public static List<File> getUploadFilesByBizType(String bizType, File bizFile) {
        // With the switch off, every caller gets an empty list, which means no merged upload.
        if (!GlobalLogConfigService.getInstance().enableMergeUpload()) {
            return Collections.emptyList();
        }

        try {
            //判断是不是mdap_schema
            if (bizFile.getAbsolutePath().contains("mdap_schema")) {
                return Collections.emptyList();
            }

            LogStrategyInfo strategyInfo = LogStrategyManager.getInstance().getLogStrategyInfo(bizType);
            if (strategyInfo == null) {
                return Collections.emptyList();
            }

            // A bizType with no strategy info or no group also gives an empty list.
            String bizGroup = strategyInfo.getBizGroup();
            if (TextUtils.isEmpty(bizGroup)) {
                return Collections.emptyList();
            }

            //all bizTypes are in the group
            List<String> bizTypeList = BizGroupManager.getInstance().getBizListByGroup().get(bizGroup);
            //all files in the directory
            File[] files = bizFile.listFiles();

            if (files == null || files.length == 0) {
                return Collections.emptyList();
            }

            // bizFile is used as a directory here. Each regular file in it is kept when the
            // bizType derived from it belongs to the group, and this can include the caller's own
            // bizType.
            List<File> fileList = new ArrayList<File>();
            File file = null;
            for (int i = 0; i < files.length; i++) {
                file = files[i];
                // Null entries, files that vanished after listing, and subdirectories are skipped.
                if (file == null || !file.exists() || !file.isFile()) {
                    continue;
                }
                //get biz type with file
                String filename = FileUtil.getBizTypeByFile(file);
                //in the contain group bizType,add into the file list
                if (bizTypeList.contains(filename)) {
                    //all upload files are in the same group
                    fileList.add(file);
                    Log.d("MergeStringManager", "=================add list,file name= " + file.getName());
                }

            }

            LoggerFactory.getTraceLogger().debug("MergeStringManager", "bizType=" + bizType + ",bizGroup=" + bizGroup + ",bizList=" + Arrays.toString(bizTypeList.toArray()) + ",fileList size=" + fileList.size());
            return fileList;
        } catch (Throwable e) {
            // Any exception in the lookup or listing is logged and turned into an empty list, the
            // same result as "nothing to merge".
            LoggerFactory.getTraceLogger().error("MergeStringManager", "getAllUploadFilesByBizType ex= " + e.toString());
            return Collections.emptyList();
        }
    }

    /**
     * get biz group by bizType
     */
    public static String getBizGroup2(String bizType) {
        // Any exception, including one from a null strategy info, is caught, and an empty string
        // is returned instead.
        try {
            return LogStrategyManager.getInstance().getLogStrategyInfo(bizType).getBizGroup();
        } catch (Throwable e) {
            Log.e("MergeStringManager", "getBizGroup ex= " + e.toString());
            return "";
        }
    }

    /**
     * all bizTypes in the same group as bizType
     */
    public static List<String> getBizGroupTypes(String bizType) {
        // Runs the same switch and group checks as getUploadFilesByBizType, but without a catch
        // around them.
        if (!GlobalLogConfigService.getInstance().enableMergeUpload()) {
            return Collections.emptyList();
        }
        LogStrategyInfo strategyInfo = LogStrategyManager.getInstance().getLogStrategyInfo(bizType);
        if (strategyInfo == null) {
            return Collections.emptyList();
        }

        String bizGroup = strategyInfo.getBizGroup();
        if (TextUtils.isEmpty(bizGroup)) {
            return Collections.emptyList();
        }

        //all bizTypes are in the group
        List<String> bizTypeList = BizGroupManager.getInstance().getBizListByGroup().get(bizGroup);
        //合并上传至少两条
        if (bizTypeList == null || bizTypeList.size() <= 1) {
            return Collections.emptyList();
        }
        return bizTypeList;
    }

    /**
     * 比较文件总体大小
     */
    public static boolean canMergeByFileLength(List<File> fileList) {
        try {
            // A null or empty list is never mergeable.
            if (fileList == null || fileList.size() <= 0) {
                return false;
            }

            long contentLength = 0;
            // Null and missing files count as zero bytes toward the total.
            for (int i = 0; i < fileList.size(); i++) {
                File file = fileList.get(i);
                if (file != null && file.exists()) {
                    contentLength += file.length();
                }
            }
            // 8 MB
            if (contentLength > 8388608L) {
                LoggerFactory.getTraceLogger().info("MergeStringManager", "contentLength= " + contentLength + " is too big");
                return false;
            }

            return true;
        } catch (Throwable e) {
            Log.e("MergeStringManager", "canMergeByFileLength ex= " + e.toString());
            return false;
        }

    }


}
