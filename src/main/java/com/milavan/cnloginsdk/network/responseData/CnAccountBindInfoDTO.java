package com.milavan.cnloginsdk.network.responseData;

import java.io.Serializable;

/**
 * The bound shopping account of a courier, as the bind query answers it: the account id (null
 * when none is bound) and whether it is only a virtual binding.
 */
public class CnAccountBindInfoDTO implements Serializable {
    private String tbId;
    private Boolean virtual;

    public String getTbId() {
        return tbId;
    }

    public void setTbId(String tbId) {
        this.tbId = tbId;
    }

    public Boolean getVirtual() {
        return virtual;
    }

    public void setVirtual(Boolean virtual) {
        this.virtual = virtual;
    }
}
