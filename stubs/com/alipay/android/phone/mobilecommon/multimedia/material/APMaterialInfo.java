package com.alipay.android.phone.mobilecommon.multimedia.material;

/** Stand-in for the multimedia SDK's effect material: its id, kind (1: needs face detection) and local path. */
public class APMaterialInfo {
    public String materialId;
    public int type;
    public String materialPath;
}
