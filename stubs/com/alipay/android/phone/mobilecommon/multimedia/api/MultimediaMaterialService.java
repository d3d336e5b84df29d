package com.alipay.android.phone.mobilecommon.multimedia.api;

import com.alipay.android.phone.mobilecommon.multimedia.material.APMaterialInfo;

/**
 * Stand-in for the host's effect-material store. No material package is downloaded here, so the
 * info of an id names the id with no local path and no face detection.
 */
public class MultimediaMaterialService {
    public APMaterialInfo getMaterialInfo(String materialId) {
        APMaterialInfo info = new APMaterialInfo();
        info.materialId = materialId;
        return info;
    }
}
