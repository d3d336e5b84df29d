/*
 * Remote API parameter whose only role is naming the method that returns the encrypted feedback
 * token.
 */
package com.milavan.sdk.im;

import com.milavan.sdk.user.api.ApiBaseParam;

public class FeedbackRequest extends ApiBaseParam<String> {
    @Override
    public String methodName() {
        return "milavan.yima.feedback.encrypt";
    }
}
