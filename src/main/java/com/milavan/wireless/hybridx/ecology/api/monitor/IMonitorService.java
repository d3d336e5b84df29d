/*
 * ARouter provider contract that receives a monitoring report model.
 */
package com.milavan.wireless.hybridx.ecology.api.monitor;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.monitor.bean.ReportModel;

public interface IMonitorService extends IProvider {

    void report(ReportModel model);
}
