package com.alipay.mobile.nebulax.resource.storage.dbbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Stand-in for the mini-app container's app-info table row (ORMLite bean). One stored version of a mini-app: the columns AppInfoStorage queries on, plus the whole app
 * model as JSON.
 */
@DatabaseTable(tableName = "nebulax_app_info")
public class AppInfoBean {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(index = true)
    private String user_id;
    @DatabaseField(index = true)
    private String app_id;
    @DatabaseField
    private String version;
    @DatabaseField
    private String scene;
    @DatabaseField
    private String template_app_id;
    @DatabaseField
    private String package_url;
    @DatabaseField
    private int local_report;
    @DatabaseField
    private String app_info;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getTemplate_app_id() {
        return template_app_id;
    }

    public void setTemplate_app_id(String template_app_id) {
        this.template_app_id = template_app_id;
    }

    public String getPackage_url() {
        return package_url;
    }

    public void setPackage_url(String package_url) {
        this.package_url = package_url;
    }

    public int getLocal_report() {
        return local_report;
    }

    public void setLocal_report(int local_report) {
        this.local_report = local_report;
    }

    public String getApp_info() {
        return app_info;
    }

    public void setApp_info(String app_info) {
        this.app_info = app_info;
    }

    @Override
    public String toString() {
        return "AppInfoBean{app_id=" + app_id + ", version=" + version + ", scene=" + scene
                + ", user_id=" + user_id + "}";
    }
}
