package com.alipay.mobile.nebulax.integration.base.api;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alipay.mobile.h5container.api.H5Listener;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Scenario;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.nebula.log.linkmonitor.H5LinkMonitor;

import java.util.Stack;

/** An app of the container that serves both the app-node API and the legacy H5 session API. */
public interface INebulaApp extends App, H5Session {
    /** The app's data object of the class, kept on its app node. */
    @Override
    <T> T getData(Class<T> clazz, boolean create);

    boolean isNebulaX();

    void setId(String id);

    boolean exitSession();

    boolean addPage(H5Page page);

    boolean removePage(H5Page page);

    H5Page getTopPage();

    Stack<H5Page> getPages();

    void setScenario(H5Scenario scenario);

    Bundle getParams();

    void addListener(H5Listener listener);

    void removeListener(H5Listener listener);

    void removeAllListener();

    String getServiceWorkerID();

    void setServiceWorkerID(String serviceWorkerID);

    void setH5LinkMonitor(H5LinkMonitor monitor);

    H5LinkMonitor getH5LinkMonitor();

    int getFirstPageViewId();

    void setAppxVersionInRender(String version);

    String getAppxVersionInRender();
}
