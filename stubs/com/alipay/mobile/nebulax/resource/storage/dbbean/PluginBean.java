package com.alipay.mobile.nebulax.resource.storage.dbbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** Stand-in for the mini-app container's plug-in table row (ORMLite bean): one stored version of a mini-app plug-in, with its plug-in model as JSON. */
@DatabaseTable(tableName = "nebulax_plugin_info")
public class PluginBean {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(index = true)
    private String plugin_id;
    @DatabaseField
    private String version;
    @DatabaseField
    private String plugin_info;

    public String getPlugin_id() {
        return plugin_id;
    }

    public void setPlugin_id(String plugin_id) {
        this.plugin_id = plugin_id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPlugin_info() {
        return plugin_info;
    }

    public void setPlugin_info(String plugin_info) {
        this.plugin_info = plugin_info;
    }
}
