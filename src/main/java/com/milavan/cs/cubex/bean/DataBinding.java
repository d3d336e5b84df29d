package com.milavan.cs.cubex.bean;

/**
 * The data binding of a configurable page's component, parsed from its protocol: the gateway API
 * (name and version) that supplies the render data and the request params, nested as
 * {"param": {"param": {...}}}. A param value "true" means the app's common param of that name
 * is used.
 */
public class DataBinding {
    private String apiName;
    private String apiVersion;
    private ParamBeanX param;

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public ParamBeanX getParam() {
        return param;
    }

    public void setParam(ParamBeanX param) {
        this.param = param;
    }

    public static class ParamBeanX {
        private ParamBean param;

        public ParamBean getParam() {
            return param;
        }

        public void setParam(ParamBean param) {
            this.param = param;
        }

        public static class ParamBean {
            private String personalSession;
            private String personalUserId;
            private String cpCode;
            private String latitude;
            private String longitude;
            private String offset;
            private String pageCode;
            private String spmc;
            private String scene;

            public String getPersonalSession() {
                return personalSession;
            }

            public void setPersonalSession(String personalSession) {
                this.personalSession = personalSession;
            }

            public String getPersonalUserId() {
                return personalUserId;
            }

            public void setPersonalUserId(String personalUserId) {
                this.personalUserId = personalUserId;
            }

            public String getCpCode() {
                return cpCode;
            }

            public void setCpCode(String cpCode) {
                this.cpCode = cpCode;
            }

            public String getLatitude() {
                return latitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public String getOffset() {
                return offset;
            }

            public void setOffset(String offset) {
                this.offset = offset;
            }

            public String getPageCode() {
                return pageCode;
            }

            public void setPageCode(String pageCode) {
                this.pageCode = pageCode;
            }

            public String getSpmc() {
                return spmc;
            }

            public void setSpmc(String spmc) {
                this.spmc = spmc;
            }

            public String getScene() {
                return scene;
            }

            public void setScene(String scene) {
                this.scene = scene;
            }
        }
    }
}
