/*
 * Response type passed to startRequest; the SDK fills data with the parsed body, here an empty
 * ResponseData.
 */
package com.milavan.wireless.transfer.locus.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class UploadResponse extends BaseOutDo{

    private ResponseData data;


    @Override
    public ResponseData getData() {
        return data;
    }

    public void setData(ResponseData data) {
        this.data = data;
    }
}
