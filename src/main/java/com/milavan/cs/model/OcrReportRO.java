/*
 * Mtop output type subclassing BaseOutDo whose getData override returns null.
 */
package com.milavan.cs.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class OcrReportRO extends BaseOutDo {

    @Override
    public Object getData() {
        return null;
    }
}
