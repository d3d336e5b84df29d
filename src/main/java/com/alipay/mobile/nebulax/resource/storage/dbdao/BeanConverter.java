package com.alipay.mobile.nebulax.resource.storage.dbdao;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.fastjson.JSON;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;
import com.alipay.mobile.nebulax.resource.storage.dbbean.AppInfoBean;

/** Converts between a stored app row and the app model it holds. */
public class BeanConverter {

    public static AppModel beanToInfo(AppInfoBean bean) {
        if (bean == null || bean.getApp_info() == null) {
            return null;
        }
        return JSON.parseObject(bean.getApp_info(), AppModel.class);
    }

    /** Fills the given row (a new one when null) from the model, for the current user. */
    public static AppInfoBean infoToBean(AppInfoBean bean, AppModel appModel) {
        if (bean == null) {
            bean = new AppInfoBean();
        }
        bean.setUser_id(NXResourceUtils.getUserId());
        bean.setApp_id(appModel.getAppId());
        bean.setVersion(appModel.getAppVersion());
        bean.setScene(JSONUtils.getString(appModel.getExtendInfos(), "scene", AppInfoScene.ONLINE.name()));
        if (appModel.getAppInfoModel() != null) {
            bean.setPackage_url(appModel.getAppInfoModel().getPackageUrl());
            TemplateConfigModel templateConfig = appModel.getAppInfoModel().getTemplateConfig();
            bean.setTemplate_app_id(templateConfig == null ? null : templateConfig.getTemplateId());
        }
        bean.setLocal_report(JSONUtils.getBoolean(appModel.getExtendInfos(), "localReport", false) ? 1 : 0);
        bean.setApp_info(JSON.toJSONString(appModel));
        return bean;
    }
}
