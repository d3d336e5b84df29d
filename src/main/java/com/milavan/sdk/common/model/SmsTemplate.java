/*
 * SMS template model that fastjson binds from JSON by field name and that travels between Android
 * components as a Parcelable. getRealContent fills the $title$ placeholders in content from the
 * attributes held in parameters. clone builds a copy whose attribute array is duplicated element
 * by element, so editing values on the copy leaves the source untouched. templatePrivateId,
 * templateName, createTime, color and isSectionHeader carry no @JSONField annotation.
 */
package com.milavan.sdk.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class SmsTemplate implements Parcelable {

    /**
     * These key strings are static constants, and no member of this class reads them.
     */
    public static final String TEMPLATE_VERSION = "template_version";
    public static final String TEMPLATELISTINFO = "template_list_info";
    /**
     * 内容
     **/
    @JSONField(name = "content")
    private String content;

    /**
     * 模版ID
     **/
    @JSONField(name = "template_id")
    private String templateId;

    /**
     * 标题
     **/
    @JSONField(name = "title")
    private String title;

    /**
     * 选择的规则参数
     **/
    @JSONField(name = "parameters")
    private SmsTemplateAttributes parameters;

    /**
     * 私有ID
     **/
    private String templatePrivateId;

    /**
     * 模板名称
     **/
    private String templateName;

    /**
     * 创建时间
     **/
    private long createTime;

    /**
     * 是否是section
     **/
    private boolean isSectionHeader;

    /**
     * 当前模板的颜色
     **/
    private int color;

    /**
     * 模板类型
     **/
    @JSONField(name = "type")
    private String type;


    public SmsTemplate() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. isSectionHeader is not in the
     * parcel, so an unparceled template always has it false.
     */
    protected SmsTemplate(Parcel in) {
        content = in.readString();
        templateId = in.readString();
        title = in.readString();
        // The nested attributes are read with their own class loader, so the Parcel can load
        // SmsTemplateAttributes and find its CREATOR.
        parameters = in.readParcelable(SmsTemplateAttributes.class.getClassLoader());
        templatePrivateId = in.readString();
        templateName = in.readString();
        createTime = in.readLong();
        color = in.readInt();
        type = in.readString();
    }

    public static final Creator<SmsTemplate> CREATOR = new Creator<SmsTemplate>() {
        @Override
        public SmsTemplate createFromParcel(Parcel in) {
            return new SmsTemplate(in);
        }

        @Override
        public SmsTemplate[] newArray(int size) {
            return new SmsTemplate[size];
        }
    };


    /**
     * 获取modle 中的content
     *
     * @return
     */

    public String getContent() {
        return content;
    }

    /**
     * 设置content
     */
    public void setContent(String content) {
        this.content = content;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public SmsTemplateAttributes getParameters() {
        return parameters;
    }

    public void setParameters(SmsTemplateAttributes parameters) {
        this.parameters = parameters;
    }

    public String getTemplatePrivateId() {
        return templatePrivateId;
    }

    public void setTemplatePrivateId(String templatePrivateId) {
        this.templatePrivateId = templatePrivateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isSectionHeader() {
        return isSectionHeader;
    }

    public void setIsSectionHeader(boolean isSectionHeader) {
        this.isSectionHeader = isSectionHeader;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here must be read at the same position in the Parcel constructor, or every
     * later field is read shifted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(templateId);
        dest.writeString(title);
        dest.writeParcelable(parameters, flags);
        dest.writeString(templatePrivateId);
        dest.writeString(templateName);
        dest.writeLong(createTime);
        dest.writeInt(color);
        dest.writeString(type);
    }

    /**
     * @return 返回拼接好的真实的内容
     */
    public String getRealContent() {
        // Starts from content and replaces every occurrence of each $title$ token. For example,
        // content "Arrives $time$" with an attribute titled time whose value is 9:00 gives
        // "Arrives 9:00". content, parameters and its array must all be non-null, since each is
        // dereferenced here.
        String newContent = this.content;
        // getValue is called for each attribute, so fixed client parameters are refreshed from the
        // account at this point. A null value yields an empty string, which removes the token from
        // the text.
        for (SmsTemplateAttribute attribute : parameters.getParameters()) {
            // Title and value are matched and inserted as literal text, so any characters in a
            // title or value are kept as they are.
            newContent = newContent.replace("$" + attribute.getTitle() + "$", attribute.getValue());
        }
        return newContent;
    }

    @Override
    public Object clone() {
        SmsTemplate template = null;
        try {
            template = new SmsTemplate();
            // The attributes are deep-copied through SmsTemplateAttributes.clone, so parameters
            // must be non-null here. The remaining fields are strings and primitives copied
            // directly, so the copy shares no mutable state with the source.
            template.parameters = (SmsTemplateAttributes) this.parameters.clone();
            template.color = this.color;
            template.content = this.content;
            template.createTime = this.createTime;
            template.isSectionHeader = this.isSectionHeader;
            template.templateId = this.templateId;
            template.templateName = this.templateName;
            template.templatePrivateId = this.templatePrivateId;
            template.title = this.title;
            template.type = this.type;
        } catch (CloneNotSupportedException e) {
            return null;
        }
        return template;
    }
}
