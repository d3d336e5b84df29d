/*
 * Plain data holder for a version string and a list of RouteBean entries. Each entry pairs a name
 * and a page with a JS file URL and an HTML URL. It has only getters and setters and no logic.
 */
package com.milavan.sdk.config.center.bean;

import java.util.List;

public class DwdRouteModel {
    private String version;
    private List<RouteBean> js_list;

    public void setVersion(String version){
        this.version = version;
    }

    public String getVersion(){
        return version;
    }
    public void setJs_list(List<RouteBean> js_list){
        this.js_list = js_list;
    }

    public List<RouteBean> getJs_list(){
        return js_list;
    }

    /**
     * Does no validation, so any field stays null when it is never set.
     */
    public static class RouteBean {
        private String name;
        private String jsFileUrl;
        private String htmlUrl;
        private String page;

        public void setName(String name){
            this.name = name;
        }

        public String getName(){
            return name;
        }
        public void setJsFileUrl(String jsFileUrl){
            this.jsFileUrl = jsFileUrl;
        }

        public String getJsFileUrl(){
            return jsFileUrl;
        }
        public void setHtmlUrl(String htmlUrl){
            this.htmlUrl = htmlUrl;
        }

        public String getHtmlUrl(){
            return htmlUrl;
        }
        public void setPage(String page){
            this.page = page;
        }

        public String getPage(){
            return page;
        }
    }
}
