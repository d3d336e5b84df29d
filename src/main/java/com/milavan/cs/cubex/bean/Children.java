/*
 * Holds the description of one child component as plain mutable fields: string attributes such as
 * id, type, version, arrangement and render type, plus two nested blocks. DataBindingBean groups
 * string flags and a loading setting with a ParamBean that carries a component id. ExtraInfoBean
 * groups per-platform template URL strings and a template version string. Nothing is validated or
 * defaulted, so each reference stays null until its setter runs, and readers must null-check the
 * nested blocks before reaching into them.
 */
package com.milavan.cs.cubex.bean;

public class Children {

    private String arrangement;
    private String componentType;
    /**
     * Null unless set, so getDataBinding().getParam().getComponentId() needs both the binding and
     * its param checked first.
     */
    private DataBindingBean dataBinding;
    /**
     * Null unless set, and while it is null none of the platform URLs can be reached.
     */
    private ExtraInfoBean extraInfo;
    private String id;
    private String renderType;
    private String spmc;
    private String templateUrl;
    private String type;
    private String version;

    public String getArrangement() {
        return arrangement;
    }

    public void setArrangement(String arrangement) {
        this.arrangement = arrangement;
    }

    public String getComponentType() {
        return componentType;
    }

    public void setComponentType(String componentType) {
        this.componentType = componentType;
    }

    public DataBindingBean getDataBinding() {
        return dataBinding;
    }

    public void setDataBinding(DataBindingBean dataBinding) {
        this.dataBinding = dataBinding;
    }

    public ExtraInfoBean getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(ExtraInfoBean extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRenderType() {
        return renderType;
    }

    public void setRenderType(String renderType) {
        this.renderType = renderType;
    }

    public String getSpmc() {
        return spmc;
    }

    public void setSpmc(String spmc) {
        this.spmc = spmc;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public void setTemplateUrl(String templateUrl) {
        this.templateUrl = templateUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Static nested, so it can be created and filled without a Children instance; the URL and
     * version values are kept as raw strings with no format check.
     */
    public static class ExtraInfoBean {
        private String androidDinamicCdnUrl;
        private String dinamicTemplateVerion;
        private String iosDinamicCdnUrl;

        public String getAndroidDinamicCdnUrl() {
            return androidDinamicCdnUrl;
        }

        public void setAndroidDinamicCdnUrl(String androidDinamicCdnUrl) {
            this.androidDinamicCdnUrl = androidDinamicCdnUrl;
        }

        public String getDinamicTemplateVerion() {
            return dinamicTemplateVerion;
        }

        /**
         * JavaBeans naming derives the property name from the accessor, so a reflection-based
         * binder sees it spelled dinamicTemplateVerion, exactly as written here.
         */
        public void setDinamicTemplateVerion(String dinamicTemplateVerion) {
            this.dinamicTemplateVerion = dinamicTemplateVerion;
        }

        public String getIosDinamicCdnUrl() {
            return iosDinamicCdnUrl;
        }

        public void setIosDinamicCdnUrl(String iosDinamicCdnUrl) {
            this.iosDinamicCdnUrl = iosDinamicCdnUrl;
        }
    }

    public static class DataBindingBean {
        private String apiType;
        private String loadingMethods;
        /**
         * Both flags are strings rather than booleans, so callers must compare text, and a null
         * means the value was never set.
         */
        private String needEcode;
        private String needLogin;
        private ParamBean param;

        public String getApiType() {
            return apiType;
        }

        public void setApiType(String apiType) {
            this.apiType = apiType;
        }

        public String getLoadingMethods() {
            return loadingMethods;
        }

        public void setLoadingMethods(String loadingMethods) {
            this.loadingMethods = loadingMethods;
        }

        public String getNeedEcode() {
            return needEcode;
        }

        public void setNeedEcode(String needEcode) {
            this.needEcode = needEcode;
        }

        public String getNeedLogin() {
            return needLogin;
        }

        public void setNeedLogin(String needLogin) {
            this.needLogin = needLogin;
        }

        public ParamBean getParam() {
            return param;
        }

        public void setParam(ParamBean param) {
            this.param = param;
        }

        /**
         * Static nested inside DataBindingBean and reached through getParam; it holds only the
         * component id string.
         */
        public static class ParamBean {
            private String componentId;

            public String getComponentId() {
                return componentId;
            }

            public void setComponentId(String componentId) {
                this.componentId = componentId;
            }
        }
    }
}
