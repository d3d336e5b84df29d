package com.uploader.export;

import java.util.Map;

/**
 * Stand-in for the file upload service's task: which file, of which business and file type.
 */
public interface IUploaderTask {
    String getBizType();

    String getFilePath();

    String getFileType();

    Map<String, String> getMetaInfo();
}
