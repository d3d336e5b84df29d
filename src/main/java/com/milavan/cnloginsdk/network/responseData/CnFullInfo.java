package com.milavan.cnloginsdk.network.responseData;

import java.io.Serializable;
import java.util.List;

/** The full account info: user, verification state and companies. */
public class CnFullInfo implements Serializable {
    private CnAccountVerifyDTO cnAccountVerifyDTO;
    private List<CnCompanyInfo> cnCompanyInfos;
    private CnUserInfo cnUserInfo;

    public CnAccountVerifyDTO getCnAccountVerifyDTO() {
        return cnAccountVerifyDTO;
    }

    public void setCnAccountVerifyDTO(CnAccountVerifyDTO cnAccountVerifyDTO) {
        this.cnAccountVerifyDTO = cnAccountVerifyDTO;
    }

    public List<CnCompanyInfo> getCnCompanyInfos() {
        return cnCompanyInfos;
    }

    public void setCnCompanyInfos(List<CnCompanyInfo> cnCompanyInfos) {
        this.cnCompanyInfos = cnCompanyInfos;
    }

    public CnUserInfo getCnUserInfo() {
        return cnUserInfo;
    }

    public void setCnUserInfo(CnUserInfo cnUserInfo) {
        this.cnUserInfo = cnUserInfo;
    }
}
