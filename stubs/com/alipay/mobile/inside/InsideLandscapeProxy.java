package com.alipay.mobile.inside;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the inside SDK's proxy giving the content width (in 750ths of the screen) of a landscape app; the host registers it. */
public interface InsideLandscapeProxy extends Proxiable {
    int getContentWidth(App app);
}
