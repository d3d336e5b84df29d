package com.alipay.mobile.nebulax.resource.storage.dbdao;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.RVResourceUtils;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSON;
import com.alipay.mobile.nebulax.resource.storage.dbbean.PluginBean;
import com.alipay.mobile.nebulax.resource.storage.utils.DBUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.util.List;

/** Stored plug-in versions, one row per plug-in id and version. */
public class PluginStorage {
    private static final String TAG = "NebulaX.AriverRes:PluginStorage";
    private static PluginStorage instance;

    public static synchronized PluginStorage getInstance() {
        if (instance == null) {
            instance = new PluginStorage();
        }
        return instance;
    }

    private Dao<PluginBean, Integer> getDao() {
        return DBUtils.getDBHelper().getDao(PluginBean.class);
    }

    /** Saves each plug-in, replacing a stored row of the same id and version. */
    public void savePluginModelList(List<PluginModel> pluginModels) {
        if (pluginModels == null) {
            return;
        }
        for (PluginModel plugin : pluginModels) {
            if (plugin == null || plugin.getAppId() == null) {
                continue;
            }
            try {
                DeleteBuilder<PluginBean, Integer> deleteBuilder = getDao().deleteBuilder();
                deleteBuilder.where().eq("plugin_id", plugin.getAppId()).and().eq("version", plugin.getVersion());
                deleteBuilder.delete();
                PluginBean bean = new PluginBean();
                bean.setPlugin_id(plugin.getAppId());
                bean.setVersion(plugin.getVersion());
                bean.setPlugin_info(JSON.toJSONString(plugin));
                getDao().create(bean);
            } catch (Throwable t) {
                DBUtils.logDbError("savePluginModelList", t);
            }
        }
    }

    public PluginModel getHighestPlugins(String pluginId) {
        return getRequiredPlugin(pluginId, "*");
    }

    /**
     * The stored plug-in that meets the requirement: the exact version, the highest version
     * starting with the part before a "*", or the highest of all for "*" or no requirement.
     */
    public PluginModel getRequiredPlugin(String pluginId, String requirement) {
        List<PluginBean> beans;
        try {
            beans = getDao().queryBuilder().where().eq("plugin_id", pluginId).query();
        } catch (Throwable t) {
            DBUtils.logDbError("getRequiredPlugin", t);
            return null;
        }
        String prefix = null;
        if (!TextUtils.isEmpty(requirement) && requirement.contains("*")) {
            prefix = requirement.substring(0, requirement.indexOf('*'));
        }
        PluginBean found = null;
        for (PluginBean bean : beans) {
            String version = bean.getVersion();
            if (version == null) {
                continue;
            }
            boolean match = TextUtils.isEmpty(requirement) || (prefix != null ? version.startsWith(prefix)
                    : version.equals(requirement));
            if (match && (found == null || RVResourceUtils.compareVersion(version, found.getVersion()) > 0)) {
                found = bean;
            }
        }
        RVLogger.d(TAG, "getRequiredPlugin " + pluginId + " " + requirement + " found: " + (found != null));
        return found == null ? null : JSON.parseObject(found.getPlugin_info(), PluginModel.class);
    }
}
