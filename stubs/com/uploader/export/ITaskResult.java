package com.uploader.export;

import java.util.Map;

/**
 * Stand-in for the file upload service's result of a finished upload.
 */
public interface ITaskResult {
    String getBizResult();

    String getFileUrl();

    Map<String, String> getResult();
}
