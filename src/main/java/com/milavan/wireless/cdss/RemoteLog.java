/*
 * Declares a remote logging contract in which every call names a module and an event. It offers
 * three severity levels, success and fail reports (fail adds an error code), and begin and end
 * statistics calls.
 */
package com.milavan.wireless.cdss;

public interface RemoteLog {

    public void info(String module, String event, String content);

    public void warn(String module, String event, String content);

    public void error(String module, String event, String content);

    public void success(String module, String event);

    public void fail(String module, String event, String errCode, String content);

    public void statBegin(String module, String event, String content);

    public void statEnd(String module, String event, String content);
}
