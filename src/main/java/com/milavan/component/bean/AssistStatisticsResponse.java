/*
 * Response envelope carrying an AssistGrid payload; the explicit no-argument constructor leaves
 * data null until it is assigned.
 */
package com.milavan.component.bean;

import com.milavan.component.base.TraceResponse;
import com.milavan.component.itemview.data.AssistGrid;

public class AssistStatisticsResponse extends TraceResponse {
    AssistGrid data;

    public AssistStatisticsResponse() {
    }


    @Override
    public AssistGrid getData() {
        return data;
    }
}
