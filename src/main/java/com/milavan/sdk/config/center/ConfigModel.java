/*
 * Serializable pair of a handle name, which decides where an entry is filed, and page URL text,
 * which for config entries holds a JSON object; the setters return the model for chaining.
 */
package com.milavan.sdk.config.center;

import java.io.Serializable;

public class ConfigModel implements Serializable{
    private String handle_name;

    private String page_url;

    public String getHandle_name() {
        return handle_name;
    }

    public ConfigModel setHandle_name(String handle_name) {
        this.handle_name = handle_name;
        return this;
    }

    public String getPage_url() {
        return page_url;
    }

    public ConfigModel setPage_url(String page_url) {
        this.page_url = page_url;
        return this;
    }
}
