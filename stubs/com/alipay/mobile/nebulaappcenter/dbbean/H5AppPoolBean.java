package com.alipay.mobile.nebulaappcenter.dbbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** Stand-in for the app center's app pool row: one stored (app id, version) with its flags and update time. */
@DatabaseTable(tableName = "nebula_app_pool")
public class H5AppPoolBean {
    @DatabaseField(generatedId = true, columnName = "app_pool_id")
    private int app_pool_id;
    @DatabaseField(columnName = "app_id", index = true)
    private String app_id;
    @DatabaseField(columnName = "version")
    private String version;
    @DatabaseField(columnName = "nbl_id")
    private String nbl_id;
    @DatabaseField(columnName = "is_mapping")
    private int is_mapping;
    @DatabaseField(columnName = "is_limit")
    private int is_limit;
    @DatabaseField(columnName = "update_app_time")
    private String update_app_time;

    public int getApp_pool_id() {
        return app_pool_id;
    }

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

    public void setNbl_id(String nbl_id) {
        this.nbl_id = nbl_id;
    }

    public void setIs_mapping(int is_mapping) {
        this.is_mapping = is_mapping;
    }

    public int getIs_limit() {
        return is_limit;
    }

    public void setIs_limit(int is_limit) {
        this.is_limit = is_limit;
    }

    public String getUpdate_app_time() {
        return update_app_time;
    }

    public void setUpdate_app_time(String update_app_time) {
        this.update_app_time = update_app_time;
    }
}
