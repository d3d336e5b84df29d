/*
 * Response envelope that exposes a BgxDiffCheckVo payload through getData.
 */
package com.milavan.component.bean.bgx;

import com.milavan.component.base.TraceResponse;

public class BgxDiffResponse extends TraceResponse {
    BgxDiffCheckVo data;

    @Override
    public BgxDiffCheckVo getData() {
        return data;
    }
}
