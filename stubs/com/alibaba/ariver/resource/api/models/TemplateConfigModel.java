package com.alibaba.ariver.resource.api.models;

/** Stand-in for the mini-app container's template config of an app: template id and its ext config (inline or by url). */
public class TemplateConfigModel {
    private String templateId;
    private TemplateExtModel extModel;
    private String extUrl;

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public TemplateExtModel getExtModel() {
        return extModel;
    }

    public void setExtModel(TemplateExtModel extModel) {
        this.extModel = extModel;
    }

    public String getExtUrl() {
        return extUrl;
    }

    public void setExtUrl(String extUrl) {
        this.extUrl = extUrl;
    }

    /** A template names its id. */
    public boolean isTemplateValid() {
        return templateId != null && templateId.length() > 0;
    }
}
