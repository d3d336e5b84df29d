package com.alipay.mobile.nebulax.integration.base.api;

import com.alibaba.ariver.app.api.Page;
import com.alipay.mobile.h5container.api.H5Page;

/** Stand-in for the mini-app container's page that is both a mini-app page and an H5 page. */
public interface INebulaPage extends Page, H5Page {
    @Override
    <T> T getData(Class<T> clazz, boolean create);
}
