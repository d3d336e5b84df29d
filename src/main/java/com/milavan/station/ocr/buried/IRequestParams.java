package com.milavan.station.ocr.buried;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

/**
 * Tracking service that the host app provides through the router; ScanStatistics sends its scan
 * statistics through it.
 */
public interface IRequestParams extends IProvider {
    void makeUt(String pageName, String ctrlName, Map<String, String> params);
}
