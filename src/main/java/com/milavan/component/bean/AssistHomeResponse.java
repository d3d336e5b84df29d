/*
 * Response envelope whose getData override narrows the TraceResponse payload to the AssistHomeVo
 * held in data.
 */
package com.milavan.component.bean;

import com.milavan.component.base.TraceResponse;
import com.milavan.component.bean.sub.assist.AssistHomeVo;

public class AssistHomeResponse extends TraceResponse {
    AssistHomeVo data;


    @Override
    public AssistHomeVo getData() {
        return data;
    }
}
