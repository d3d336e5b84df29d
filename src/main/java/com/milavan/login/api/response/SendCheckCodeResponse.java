/*
 * Declares no fields, so nothing from the response body is kept.
 */
package com.milavan.login.api.response;

import com.milavan.sdk.top.model.ApiModel;

public class SendCheckCodeResponse implements ApiModel {
}
