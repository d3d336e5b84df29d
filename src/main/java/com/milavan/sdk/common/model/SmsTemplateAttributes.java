/*
 * Wrapper that holds the array of template attributes under the JSON name sms_template_attribute.
 * It parcels that array as a typed array and provides the per-element deep copy that
 * SmsTemplate.clone relies on.
 */
package com.milavan.sdk.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class SmsTemplateAttributes implements Parcelable {

    @JSONField(name = "sms_template_attribute")
    private SmsTemplateAttribute[] parameters;

    public SmsTemplateAttributes() {
    }

    protected SmsTemplateAttributes(Parcel in) {
        // writeTypedArray records a null array as length -1, which createTypedArray turns back
        // into null, so a null array round-trips as null.
        parameters = in.createTypedArray(SmsTemplateAttribute.CREATOR);

    }

    public static final Creator<SmsTemplateAttributes> CREATOR = new Creator<SmsTemplateAttributes>() {
        @Override
        public SmsTemplateAttributes createFromParcel(Parcel in) {
            return new SmsTemplateAttributes(in);
        }

        @Override
        public SmsTemplateAttributes[] newArray(int size) {
            return new SmsTemplateAttributes[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(parameters, flags);
    }

    public SmsTemplateAttribute[] getParameters() {
        return parameters;
    }

    public void setParameters(SmsTemplateAttribute[] parameters) {
        this.parameters = parameters;
    }


    @Override
    protected Object clone() throws CloneNotSupportedException {
        SmsTemplateAttributes smsTemplateAttributes = new SmsTemplateAttributes();
        // A null or empty array leaves the copy's parameters null, so an empty source comes back
        // as null rather than as an empty array.
        if(this.parameters != null && this.parameters.length > 0){
            SmsTemplateAttribute[] arrays = new SmsTemplateAttribute[this.parameters.length];
            for (int i = 0 ; i< this.parameters.length; i++){
                // Each element is cloned on its own, so changing a value in the copy leaves the
                // source attribute unchanged.
                arrays[i] = (SmsTemplateAttribute) this.parameters[i].clone();
            }
            smsTemplateAttributes.parameters = arrays;
        }
        return smsTemplateAttributes;
    }
}
