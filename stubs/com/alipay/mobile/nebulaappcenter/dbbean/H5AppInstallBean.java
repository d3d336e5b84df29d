package com.alipay.mobile.nebulaappcenter.dbbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** Stand-in for the app center's installed-version row: the version of an app id that is installed. */
@DatabaseTable(tableName = "nebula_app_install")
public class H5AppInstallBean {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "app_id", index = true)
    private String app_id;
    @DatabaseField(columnName = "version")
    private String version;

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
}
