/*
 * Gives Weex 2 pages write, read and delete access to text files under the app's private "cnfile"
 * directory. Each method resolves the name through getFileFromPath, performs one file operation
 * and answers the callback. A success answers {success:true} plus data when present. Any exception
 * answers {success:false, code:-1, message}.
 */
package com.milavan.sdk.common.weexv2.module;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.one.hybrid.common.utils.FileUtil;
import com.litesuits.common.io.FileUtils;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import java.io.File;
import java.io.IOException;

public class WX2CNCFileModule extends MUSModule {
    public WX2CNCFileModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
    }

    /**
     * 根据文件名获取到相应的文件
     */
    private File getFileFromPath(String filename) throws IOException {
        // Returns null for an empty name, a missing context or a path that escapes the directory.
        // deleteFile then fails with a NullPointerException that is reported through the callback.
        Context context = getInstance().getUIContext();
        if (TextUtils.isEmpty(filename) || context == null) {
            return null;
        }
        String path = "/cnfile/" + filename;
        // 文件必须位于cnfile目录之内
        File baseDir = new File(context.getFilesDir(), "cnfile");
        File target = new File(context.getFilesDir().getAbsolutePath() + path);
        // Canonical paths resolve ".." and symlinks. "../x" resolves to files/x and is rejected.
        // The trailing separator also rejects "../cnfile2/x", whose canonical path files/cnfile2/x
        // would otherwise start with files/cnfile. A name of "." resolves to files/cnfile itself
        // and is rejected as well.
        if (!target.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator)) {
            return null;
        }
        // Path preparation runs only after the containment check, so a rejected name never causes
        // directories to be created.
        FileUtil.checkAndCreatePath(context, path, true);
        return new File(context.getFilesDir().getAbsolutePath() + path);
    }

    /**
     * 写入文件
     *
     * @param filename 文件名
     * @param content  文件内容
     */
    @MUSMethod
    public void writeFile(String filename, String content, MUSCallback callback) {
        try {
            File file = getFileFromPath(filename);
            FileUtils.write(file, content);
            sendSuccessToWeex(null, callback);
        } catch (Exception e) {
            sendFailToWeex(-1, "writeFile fail:" + e.getMessage(), callback);
        }
    }

    /**
     * 读取文件
     *
     * @param filename 文件名
     */
    @MUSMethod
    public void readFile(String filename, MUSCallback callback) {
        try {
            File file = getFileFromPath(filename);
            String content = FileUtils.readFileToString(file);
            sendSuccessToWeex(content, callback);
        } catch (Exception e) {
            sendFailToWeex(-1, "readFile fail:" + e.getMessage(), callback);
        }
    }

    /**
     * 删除文件
     *
     * @param filename 文件名
     */
    @MUSMethod
    public void deleteFile(String filename, MUSCallback callback) {
        try {
            File file = getFileFromPath(filename);
            // A missing file still reports success, so deleting twice gives the same answer.
            if (file.exists()) {
                FileUtils.forceDelete(file);
            }
            sendSuccessToWeex(null, callback);
        } catch (Exception e) {
            sendFailToWeex(-1, "deleteFile fail:" + e.getMessage(), callback);
        }
    }

    /**
     * writeFile and deleteFile pass null, so their answer has no data key. readFile of an empty
     * file passes "", which is not null and so appears as data:"".
     */
    private void sendSuccessToWeex(String data, MUSCallback callback) {
        JSONObject resultJson = new JSONObject();
        resultJson.put("success", true);
        if (data != null) {
            resultJson.put("data", data);
        }
        if (callback != null) {
            callback.invoke(resultJson);
        }
    }

    /**
     * Every caller in this class passes -1 as the code.
     */
    private void sendFailToWeex(int code, String errorDetail, MUSCallback callback) {
        JSONObject resultJson = new JSONObject();
        resultJson.put("success", false);
        resultJson.put("code", code);
        resultJson.put("message", errorDetail);
        if (callback != null) {
            callback.invoke(resultJson);
        }
    }
}
