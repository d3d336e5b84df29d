/* Stand-in for the Weex 2 (MUS) stream module's HTTP status texts. */
package com.taobao.android.weex_framework.module.builtin.stream;

public class Status {
    /** The reason phrase of an HTTP status code, "unknown status" for others. */
    public static String getStatusText(String code) {
        if (code == null) {
            return "unknown status";
        }
        switch (code) {
            case "200": return "OK";
            case "201": return "Created";
            case "204": return "No Content";
            case "301": return "Moved Permanently";
            case "302": return "Found";
            case "304": return "Not Modified";
            case "400": return "Bad Request";
            case "401": return "Unauthorized";
            case "403": return "Forbidden";
            case "404": return "Not Found";
            case "500": return "Internal Server Error";
            case "502": return "Bad Gateway";
            case "503": return "Service Unavailable";
            default: return "unknown status";
        }
    }
}
