/*
 * Single-method callback, named for deletion, that receives the affected SmsTemplate.
 */
package com.milavan.sdk.common.template;

import com.milavan.sdk.common.model.SmsTemplate;

/**
 * 当模板删除的时候，通过该接口回调
 */
public interface OnTemplateChangedListener {
    void onTemplateDeleted(SmsTemplate template);
}
