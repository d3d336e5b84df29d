package com.uploader.export;

/**
 * Stand-in for the file upload service's failure: code, sub code and text.
 */
public class TaskError {
    public String code;
    public String subcode;
    public String info;

    public TaskError(String code, String subcode, String info) {
        this.code = code;
        this.subcode = subcode;
        this.info = info;
    }
}
