package com.alipay.mobile.nebulaappcenter.dbbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** Stand-in for the app center's app info row: the info of one (app id, version), kept as JSON. */
@DatabaseTable(tableName = "nebula_app_info")
public class H5AppInfoBean {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "app_id", index = true)
    private String app_id;
    @DatabaseField(columnName = "version")
    private String version;
    @DatabaseField(columnName = "info")
    private String info;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
