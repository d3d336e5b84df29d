package com.alipay.mobile.framework.service.textsize;

import com.alipay.mobile.framework.service.ext.ExternalService;

/** Stand-in for the client's text-size setting service: scales a size by the user's chosen text size. */
public abstract class TextSizeService extends ExternalService {
    public abstract float transformSize(float size);
}
