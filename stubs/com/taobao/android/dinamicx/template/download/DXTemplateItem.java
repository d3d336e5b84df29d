// Stand-in for the DinamicX template engine's template key (name, version, download URL).
package com.taobao.android.dinamicx.template.download;

public class DXTemplateItem {
    public String name;
    public long version;
    public String templateUrl;

    public DXTemplateItem() {
    }

    public DXTemplateItem(String name, long version, String templateUrl) {
        this.name = name;
        this.version = version;
        this.templateUrl = templateUrl;
    }

    /** The template's key: its name and version. */
    public String getIdentifier() {
        return name + "_" + version;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DXTemplateItem)) {
            return false;
        }
        DXTemplateItem other = (DXTemplateItem) o;
        return version == other.version && (name == null ? other.name == null : name.equals(other.name));
    }

    @Override
    public int hashCode() {
        return (name == null ? 0 : name.hashCode()) * 31 + (int) (version ^ (version >>> 32));
    }

    @Override
    public String toString() {
        return "DXTemplateItem{name=" + name + ", version=" + version + ", templateUrl=" + templateUrl + "}";
    }
}
