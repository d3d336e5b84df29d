/*
 * One fillable parameter of an SMS template, bound from JSON by fastjson field names and parceled
 * inside SmsTemplateAttributes. Alongside its JSON-described limits and labels it keeps a current
 * value. setDefaultValue seeds that value only while it is empty. getValue overrides it for
 * client-fixed parameters with the name or phone from the account service's user info in
 * CourierSDK. clone copies every field one to one.
 */
package com.milavan.sdk.common.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.CourierSDK;

public class SmsTemplateAttribute implements Parcelable {
    /**
     * These are static and not final, and no member of this class reads them.
     */
    public static String VALUETYPE_STRING = "STRINGVALUE";
    public static String VALUETYPE_NUMBER = "NUMBERVALUE";
    /**
     * 默认传值
     **/
    @JSONField(name = "default_value")
    private String defaultValue;

    /**
     * 参数描述
     **/
    @JSONField(name = "desp")
    private String desp;

    /**
     * 参数最大长度
     **/
    @JSONField(name = "max")
    private int max;

    /**
     * 参数的最小长度
     **/
    @JSONField(name = "min")
    private int min;

    /**
     * 参数后缀
     **/
    @JSONField(name = "suffix")
    private String suffix;

    /**
     * 参数表题
     **/
    @JSONField(name = "title")
    private String title;

    /**
     * 参数的类型
     **/
    @JSONField(name = "type")
    private String type;

    /**
     * 输入的表单类型
     **/
    @JSONField(name = "value_type")
    private String valueType;

    /**
     * 当前的值
     **/
    private String value;

    /**
     * 颜色
     **/
    private int color;

    /**
     * Field order must mirror writeToParcel exactly, because Parcel values are positional and
     * carry no names.
     */
    protected SmsTemplateAttribute(Parcel in) {
        defaultValue = in.readString();
        desp = in.readString();
        max = in.readInt();
        min = in.readInt();
        suffix = in.readString();
        title = in.readString();
        type = in.readString();
        valueType = in.readString();
        value = in.readString();
        color = in.readInt();
    }

    public static final Creator<SmsTemplateAttribute> CREATOR = new Creator<SmsTemplateAttribute>() {
        @Override
        public SmsTemplateAttribute createFromParcel(Parcel in) {
            return new SmsTemplateAttribute(in);
        }

        @Override
        public SmsTemplateAttribute[] newArray(int size) {
            return new SmsTemplateAttribute[size];
        }
    };


    /**
     * 设置默认值，当前值为空时一并设置
     *
     * @param value
     */
    public void setDefaultValue(String value) {
        // TextUtils.isEmpty treats null and "" alike, so a value of "" is also replaced. For
        // example, with value null, setDefaultValue("5") leaves both value and defaultValue as
        // "5". With a prior value of "8", value stays "8" and only defaultValue becomes "5".
        if (TextUtils.isEmpty(this.value)) {
            this.value = value;
        }
        defaultValue = value;
    }

    /**
     * 获取默认值
     *
     * @return
     */
    public String getDefaultValue() {
        return defaultValue;
    }


    /**
     * 返回描述
     *
     * @return
     */
    public String getDesp() {
        return desp;
    }

    /**
     * 设置描述
     *
     * @param desp
     */
    public void setDesp(String desp) {
        this.desp = desp;
    }

    /**
     * 参数最大值
     *
     * @return
     */
    public int getMax() {
        return max;
    }

    /**
     * 参数最大值
     *
     * @param max
     */
    public void setMax(int max) {
        this.max = max;
    }

    /**
     * 参数最小值
     *
     * @return
     */
    public int getMin() {
        return min;
    }

    /**
     * 参数最小值
     *
     * @param min
     */
    public void setMin(int min) {
        this.min = min;
    }

    /**
     * 返回后缀
     *
     * @return
     */
    public String getSuffix() {
        return suffix;
    }

    /**
     * 设置后缀
     *
     * @param suffix
     */
    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    /**
     * 返回title
     *
     * @return
     */
    public String getTitle() {
        return title;
    }

    /**
     * 设置title
     *
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 获取当前的type
     *
     * @return
     */
    public String getType() {
        return type;
    }

    /**
     * 设置当前的type
     *
     * @param type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * 获取当前输入的类型
     *
     * @return
     */
    public String getValueType() {
        return valueType;
    }

    /**
     * 设置当前输入的类型
     *
     * @param valueType
     */
    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    /**
     * 获取当前输入的值，客户端固定参数取当前账号的姓名或手机号
     *
     * @return
     */
    public String getValue() {
        // For type CLIENT_FIX_PARAMETER with title postmanName or postmanPhone, the value is
        // replaced on every call from the account service's user info and stored back into the
        // field. For those two titles, setValue therefore has no lasting effect. Other types and
        // titles return the stored value.
        if (!TextUtils.isEmpty(getType())) {
            if ("CLIENT_FIX_PARAMETER".equals(getType())) {
                if (!TextUtils.isEmpty(title) && "postmanName".equals(title)) {
                    // This goes through CourierSDK.instance() on each call, so reading these
                    // values depends on that account service being available.
                    value = CourierSDK.instance().accountService().userInfo().getName();
                } else if (!TextUtils.isEmpty(title) && "postmanPhone".equals(title)) {
                    value = CourierSDK.instance().accountService().userInfo().getPhone();
                }

            }
        }
        // Never returns null: an unset value reads as "", which getRealContent then substitutes as
        // empty text.
        return value == null ? "" : value;
    }

    /**
     * 设置当前输入的值
     *
     * @param value
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * 获取颜色
     *
     * @return
     */
    public int getColor() {
        return color;
    }

    /**
     * 设置颜色
     *
     * @param color
     */
    public void setColor(int color) {
        this.color = color;
    }

    /**
     * No-argument constructor used by clone, and usable for building instances outside a Parcel.
     */
    public SmsTemplateAttribute() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ten fields. Their count and order here are the contract that the Parcel constructor
     * reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(defaultValue);
        dest.writeString(desp);
        dest.writeInt(max);
        dest.writeInt(min);
        dest.writeString(suffix);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(valueType);
        dest.writeString(value);
        dest.writeInt(color);
    }

    /**
     * Builds a new object rather than calling super.clone, so the class need not implement
     * Cloneable and this body never throws. value is copied from the raw field, not through
     * getValue.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        SmsTemplateAttribute attribute = new SmsTemplateAttribute();
        attribute.title = this.title;
        attribute.color = this.color;
        attribute.defaultValue = this.defaultValue;
        attribute.desp = this.desp;
        attribute.max = this.max;
        attribute.min = this.min;
        attribute.suffix = this.suffix;
        attribute.type = this.type;
        attribute.value = this.value;
        attribute.valueType = this.valueType;
        return attribute;
    }
}
