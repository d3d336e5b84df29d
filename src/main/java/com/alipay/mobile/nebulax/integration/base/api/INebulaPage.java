package com.alipay.mobile.nebulax.integration.base.api;

import com.alibaba.ariver.app.api.Page;
import com.alipay.mobile.h5container.api.H5Page;

/** A page of the container that serves both the page-node API and the legacy H5 page API. */
public interface INebulaPage extends Page, H5Page {
    /** The page's data object of the class, kept on its page node. */
    @Override
    <T> T getData(Class<T> clazz, boolean create);
}
