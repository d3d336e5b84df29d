/*
 * Callback that receives an attribute's new text together with that attribute's title.
 */
package com.milavan.sdk.common.template;

/**
 * 当模板中属性改变的时候，必须实现该接口
 */

public interface OnAttributeChangedListener {
    public void onAttributeChanged(String attributeValue, String attributeTitle);
}
