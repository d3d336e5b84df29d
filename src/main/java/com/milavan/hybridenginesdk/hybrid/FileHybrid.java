/*
 * Gives pages file operations: building an asset URL from a directory and filename, and reading
 * info for, deleting or listing a path through FileUtil. Each method parses the parameters into
 * FileParams. The path-based methods fail with "path is null" when path is null or empty. They
 * fail with a method-specific message when FileUtil returns null, and otherwise send FileUtil's
 * JSON back unchanged.
 */
package com.milavan.hybridenginesdk.hybrid;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;
import com.milavan.hybridenginesdk.ICNHbridContext;
import com.milavan.hybridenginesdk.IHybrid;
import com.milavan.utils.FileUtil;

import java.io.Serializable;

/**
 * 文件扩展功能
 */

@HBDomain
public class FileHybrid implements IHybrid {
    /**
     * One shape for all four methods: directory and filename feed fullPathForFilename, and path
     * feeds the FileUtil calls.
     */
    public static class FileParams implements Serializable {
        public String directory;
        public String filename;
        public String path;
    }

    @HBMethod
    public void fullPathForFilename(final ICNHbridContext iCNHbridContext) {
        FileParams fileParams = JSON.parseObject(iCNHbridContext.getParams(), FileParams.class);
        String relativePath = "file:///android_asset/";
        StringBuffer stringBuilder = new StringBuffer(relativePath);
        if (!TextUtils.isEmpty(fileParams.directory)) {
            stringBuilder.append(fileParams.directory);
            // The slash is added only when it is missing, so "sounds/" does not produce a double
            // slash. An empty directory puts the filename straight after the asset root.
            if (!fileParams.directory.endsWith("/")) {
                stringBuilder.append("/");
            }
        }
        // A missing filename is appended as the text "null", which is what
        // StringBuffer.append(String) writes for null.
        stringBuilder.append(fileParams.filename);
        JSONObject respJson = new JSONObject();
        respJson.put("fullPath", stringBuilder.toString());
        iCNHbridContext.onSuccessDirect(respJson.toJSONString());
    }

    @HBMethod
    public void getFileInfo(final ICNHbridContext iCNHbridContext) {
        FileParams fileParams = JSON.parseObject(iCNHbridContext.getParams(), FileParams.class);
        if (TextUtils.isEmpty(fileParams.path)) {
            iCNHbridContext.onFail(-1, "path is null");
            return;
        }
        // FileUtil returning null is the only case mapped to "file info error".
        JSONObject fileInfoJson = FileUtil.getFileInfo(fileParams.path);
        if (fileInfoJson == null) {
            iCNHbridContext.onFail(-1, "file info error");
            return;
        }
        iCNHbridContext.onSuccessDirect(fileInfoJson.toJSONString());
    }

    @HBMethod
    public void removeFile(final ICNHbridContext iCNHbridContext) {
        FileParams fileParams = JSON.parseObject(iCNHbridContext.getParams(), FileParams.class);
        if (TextUtils.isEmpty(fileParams.path)) {
            iCNHbridContext.onFail(-1, "path is null");
            return;
        }
        // A null result from removeFile is the only case reported as "file delete error".
        JSONObject deleteJson = FileUtil.removeFile(fileParams.path);
        if (deleteJson == null) {
            iCNHbridContext.onFail(-1, "file delete error");
            return;
        }
        iCNHbridContext.onSuccessDirect(deleteJson.toJSONString());
    }

    @HBMethod
    public void getFileList(final ICNHbridContext iCNHbridContext) {
        FileParams fileParams = JSON.parseObject(iCNHbridContext.getParams(), FileParams.class);
        if (TextUtils.isEmpty(fileParams.path)) {
            iCNHbridContext.onFail(-1, "path is null");
            return;
        }
        // A null listing is reported as "get file list error"; anything else is sent as returned.
        JSONObject listJson = FileUtil.getFileList(fileParams.path);
        if (listJson == null) {
            iCNHbridContext.onFail(-1, "get file list error");
            return;
        }
        iCNHbridContext.onSuccessDirect(listJson.toJSONString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
