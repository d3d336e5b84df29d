/* Stand-in for the Weex 2 page debugger: who a plug-in is (name, scope, id). */
package com.taobao.android.weex_framework.chrome;

public class XSPluginInfo {
    private final String pluginName;
    private final String scopeInfo;
    private final Object extra;
    private int id;
    private String typeName;

    public XSPluginInfo(String pluginName, String scopeInfo, Object extra) {
        this.pluginName = pluginName;
        this.scopeInfo = scopeInfo;
        this.extra = extra;
    }

    public String getPluginName() {
        return pluginName;
    }

    public String getScopeInfo() {
        return scopeInfo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
