/*
 * Serializable version-check response mapped by fastjson, holding force and normal update flags,
 * the latest version, its description and a download URL.
 */
package com.milavan.cs.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 响应体
 */
public class VersionData implements BaseModel {

    private static final long serialVersionUID = -7779311958333726859L;
    /**
     * Each JSONField name pins the JSON key to the snake_case text, so renaming the Java field
     * leaves the wire key unchanged.
     */
    @JSONField(name = "need_force_update")
    private boolean need_force_update;

    @JSONField(name = "latest_version")
    private String latest_version;

    @JSONField(name = "update_description")
    private String update_description;

    @JSONField(name = "download_url")
    private String download_url;

    @JSONField(name = "need_update")
    private boolean need_update;

    /**
     * Boolean getters use the get prefix rather than is, and return false when the flag was never
     * set, since primitive booleans default to false.
     */
    public boolean getNeed_force_update() {
        return need_force_update;
    }

    public void setNeed_force_update(boolean need_force_update) {
        this.need_force_update = need_force_update;
    }

    public String getLatest_version() {
        return latest_version;
    }

    public void setLatest_version(String latest_version) {
        this.latest_version = latest_version;
    }

    public String getUpdate_description() {
        return update_description;
    }

    public void setUpdate_description(String update_description) {
        this.update_description = update_description;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public boolean getNeed_update() {
        return need_update;
    }

    public void setNeed_update(boolean need_update) {
        this.need_update = need_update;
    }

    /**
     * Concatenates all five fields; null strings print as the text null.
     */
    @Override
    public String toString() {
        return "VerisonData{" +
                ", need_force_update=" + need_force_update +
                ", latest_version='" + latest_version + '\'' +
                ", update_description='" + update_description + '\'' +
                ", download_url='" + download_url + '\'' +
                ", need_update=" + need_update +
                '}';
    }
}
