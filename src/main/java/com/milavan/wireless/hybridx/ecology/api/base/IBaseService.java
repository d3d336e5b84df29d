package com.milavan.wireless.hybridx.ecology.api.base;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.base.bean.AppInfo;
import com.milavan.wireless.hybridx.ecology.api.base.bean.DeviceInfo;
import com.milavan.wireless.hybridx.ecology.api.base.callback.ServerTimeCallBack;

/**
 * [基本能力]
 *
 */
public interface IBaseService extends IProvider {
    /**
     * 获取App信息
     *
     * @return AppInfo对象
     */
    AppInfo getAppInfo();

    /**
     * 获取设备信息
     *
     * @return DeviceInfo对象
     */
    DeviceInfo getDeviceInfo();

    /**
     * 获取当前服务器时间
     *
     * @param callBack 处理返回结果对象
     */
    void getServerTime(ServerTimeCallBack callBack);
}
