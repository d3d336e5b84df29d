/*
 * Typed MTOP response whose data is a DoradoResponseEntity; MtopChannel subscribes to this class
 * and reads data.result.
 */
package com.milavan.wireless.dorado.module.channel.mtop;

public class MtopMilavanDoradoClientRequestServiceRequestResponse extends DoradoOutDo {
    private DoradoResponseEntity data;

    @Override
    public DoradoResponseEntity getData() {
        return data;
    }

    public void setData(DoradoResponseEntity data) {
        this.data = data;
    }
}
