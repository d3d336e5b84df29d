/*
 * Response envelope that exposes an AssistVO payload through a covariant getData override.
 */
package com.milavan.component.bean;

import com.milavan.component.base.TraceResponse;
import com.milavan.component.bean.sub.assist.AssistVO;

public class AssistResponse extends TraceResponse {
    AssistVO data;

    @Override
    public AssistVO getData() {
        return data;
    }
}
