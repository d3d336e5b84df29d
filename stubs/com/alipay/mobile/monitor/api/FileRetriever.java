package com.alipay.mobile.monitor.api;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the monitor's file upload (the file server is a host here): the request is
 * written to the trace log and the files stay where they are.
 */
public class FileRetriever {
    public void startFileRetrieve(Context context, List<File> files, Map<String, String> extraInfo) {
        LoggerFactory.getTraceLogger().info("FileRetriever", "startFileRetrieve " + files + " " + extraInfo);
    }
}
