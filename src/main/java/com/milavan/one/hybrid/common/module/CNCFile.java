/*
 * Reads, writes and deletes text files under a "cnfile" folder in the app's private files
 * directory, for both Weex callbacks and H5 events. Every path goes through getFileFromPath. It
 * resolves the relative path inside that folder, rejects any canonical path that escapes it, and
 * calls FileUtil.checkAndCreatePath before returning the File. The Weex methods catch every
 * exception and reply through the callback. onH5Event checks relativePath once and then dispatches
 * by action name.
 */
package com.milavan.one.hybrid.common.module;

import android.text.TextUtils;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.utils.FileUtil;
import com.litesuits.common.io.FileUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CNCFile extends BaseCNCHybridModule {
    private final String ACTION_WRITEFILE = "writeFile";
    private final String ACTION_READFILE = "readFile";
    private final String ACTION_DELETEFILE = "deleteFile";


    /**
     * Returns null for an empty path; otherwise it resolves the path, e.g. "notes/a.txt" maps to
     * <filesDir>/cnfile/notes/a.txt and "../x" canonicalizes to <filesDir>/x, which fails the
     * check below.
     */
    private File getFileFromPath(String relativePath) throws IOException {
        if (TextUtils.isEmpty(relativePath)) return null;
        String toPath = "/cnfile/" + relativePath;
        File baseDir = new File(getActivity().getFilesDir(), "cnfile");
        File target = new File(getActivity().getFilesDir().getAbsolutePath() + toPath);
        // keep the file inside the cnfile directory
        if (!target.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator)) {
            throw new IOException("invalid path: " + relativePath);
        }
        // Runs only after the containment check, so FileUtil is never asked to prepare a path
        // outside the folder.
        FileUtil.checkAndCreatePath(getActivity(), toPath, true);

        return target;
    }

    @JSMethod
    public void writeFile(String relativePath, String content, JSCallback callback) {
        try {
            // getFileFromPath is evaluated first, so an invalid path throws before anything is
            // written.
            FileUtils.write(
                    getFileFromPath(relativePath),
                    content);
            HybridResponse response = HybridResponse.newSuccessResponse();
            this.sendResultToWeex(callback, response);
        } catch (Exception e) {
            HybridResponse response = HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "writeFile fail:" + e.getCause());
            this.sendResultToWeex(callback, response);
        }
    }

    @JSMethod
    public void readFile(String relativePath, JSCallback callback) {
        try {
            String fileContent = FileUtils.readFileToString(
                    getFileFromPath(relativePath));

            HybridResponse response = HybridResponse.newSuccessResponse(fileContent);
            this.sendResultToWeex(callback, response);
        } catch (Exception e) {
            HybridResponse response = HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "readFile fail:" + e.getMessage());
            this.sendResultToWeex(callback, response);
        }

    }

    @JSMethod
    public void deleteFile(String relativePath, JSCallback callback) {
        try {
            File file = getFileFromPath(relativePath);
            // A file that does not exist is not an error; the reply is still success.
            if (file.exists()) FileUtils.forceDelete(file);
            HybridResponse response = HybridResponse.newSuccessResponse();
            this.sendResultToWeex(callback, response);
        } catch (Exception e) {
            HybridResponse response = HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "deleteFile fail:" + e.getMessage());
            this.sendResultToWeex(callback, response);
        }
    }

    @Override
    public List<String> geH5PluginActions() {
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_WRITEFILE);
        actions.add(ACTION_READFILE);
        actions.add(ACTION_DELETEFILE);
        return actions;
    }

    @Override
    protected boolean onH5Event(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        String relativePath = getStringFromH5Data(h5Event, "relativePath");
        // An empty path is answered with CODE_PARAMS_ERROR before any action is dispatched, so no
        // case below sees it.
        if (TextUtils.isEmpty(relativePath)) {
            HybridResponse response = HybridResponse.newFailResponse(HybridResponse.CODE_PARAMS_ERROR,
                    "relativePath is empty!");

            sendResultToH5(h5BridgeContext, response);
            return true;
        }

        try {
            HybridResponse response;
            // An action name that matches no case sends no reply, yet the method still returns
            // true.
            switch (getH5Method(h5Event)) {
                case ACTION_WRITEFILE:
                    String content = getStringFromH5Data(h5Event, "content");

                    FileUtils.write(
                            getFileFromPath(relativePath),
                            content);
                    response = HybridResponse.newSuccessResponse();
                    this.sendResultToH5(h5BridgeContext, response);
                    break;
                case ACTION_READFILE:
                    String fileContent = FileUtils.readFileToString(
                            getFileFromPath(relativePath));

                    response = HybridResponse.newSuccessResponse(fileContent);
                    this.sendResultToH5(h5BridgeContext, response);
                    break;
                case ACTION_DELETEFILE:
                    File file = getFileFromPath(relativePath);
                    if (file.exists()) FileUtils.forceDelete(file);
                    response = HybridResponse.newSuccessResponse();
                    this.sendResultToH5(h5BridgeContext, response);
                    break;
            }
        } catch (IOException e) {
            HybridResponse response = HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR,
                    getH5Method(h5Event) + " fail:" + e.getMessage());
            this.sendResultToH5(h5BridgeContext, response);
        }

        return true;
    }
}
