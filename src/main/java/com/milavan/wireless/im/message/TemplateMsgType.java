/*
 * Wraps a template id string, with two predefined ids, and compares instances by that id.
 */
package com.milavan.wireless.im.message;

import android.text.TextUtils;

public class TemplateMsgType {

    public static final TemplateMsgType TITLE_DESC = construct("title_desc");

    public static final TemplateMsgType TITLE_IMAGE_DESC = construct("title_image_desc");

    private String mTemplateId;

    public TemplateMsgType(String templateType) {
        this.mTemplateId = templateType;
    }

    public static TemplateMsgType construct(String templateId) {
        return new TemplateMsgType(templateId);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        if (this == obj) {
            return true;
        }

        // An empty or null id on the other object gives false, unless both are the same object,
        // which was checked above. Otherwise the ids are compared with String.equals, so
        // construct("title_desc").equals(TITLE_DESC) is true.
        final TemplateMsgType otherObject = (TemplateMsgType) obj;
        if (TextUtils.isEmpty(otherObject.mTemplateId)) {
            return false;
        }
        return this.mTemplateId.equals(otherObject.mTemplateId);
    }

    @Override
    public String toString() {
        return mTemplateId;
    }
}
