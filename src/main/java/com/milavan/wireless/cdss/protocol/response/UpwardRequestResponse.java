/*
 * Pairs a topic with a list of per-row upload results, extending Response without adding checks of
 * its own.
 */
package com.milavan.wireless.cdss.protocol.response;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows start empty and are filled through getDataRows.
 */
public class UpwardRequestResponse extends Response {


    // 上行请求一级topic
    public String topic;
    private List<UpwardRequestResponseDataRow> dataRows = new ArrayList<>();

    /**
     * Hands back the live list rather than a copy, so a caller's additions change this response.
     */
    public List<UpwardRequestResponseDataRow> getDataRows() {
        return dataRows;
    }

    @Override
    public String toString() {
        return "UpwardRequestResponse{" +
                "topic='" + topic + '\'' +
                ", dataRows=" + dataRows +
                '}';
    }
}
