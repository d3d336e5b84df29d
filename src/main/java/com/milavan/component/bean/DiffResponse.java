/*
 * Response envelope that exposes a DiffCheckVo payload through a covariant getData override.
 */
package com.milavan.component.bean;

import com.milavan.component.base.TraceResponse;
import com.milavan.component.bean.sub.DiffCheckVo;

public class DiffResponse extends TraceResponse {
    DiffCheckVo data;

    @Override
    public DiffCheckVo getData() {
        return data;
    }
}
