package com.alipay.mobile.nebulax.resource.api.extension;

import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.resource.api.models.AppInfoModel;

/**
 * <p>
 * 精简模式扩展点，通过实现该扩展控制小程序是否降级。
 * </p>
 */
public interface CubeDegradePoint extends Extension {

    /**
     * 是否需要降级到原有的模式
     *
     * @param appInfoModel 应用信息
     */
    @ThreadType
    boolean needDegrade(AppInfoModel appInfoModel);

}
