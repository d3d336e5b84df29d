/*
 * Empty response model: it adds no fields to ApiModel, so it maps no JSON keys.
 */
package com.milavan.sdk.user.api.mobilebind;

import com.milavan.sdk.top.model.ApiModel;

public class CheckUnbindingMobileCodeResponse implements ApiModel {
}
