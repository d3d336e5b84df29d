/*
 * Response type given to syncRequest; DefaultReporter only checks that the response data is
 * non-null.
 */
package com.milavan.wenger_apm.reporter;

/**
 * 事件上报 返回数据
 */
public class ReporterResponse {
    private Boolean data;
}
