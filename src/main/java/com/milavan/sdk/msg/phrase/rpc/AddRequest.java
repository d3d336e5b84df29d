/*
 * Request parameter for the usual.add remote method, carrying content and source text; its result
 * maps to AddResponse.
 */
package com.milavan.sdk.msg.phrase.rpc;

import com.milavan.sdk.user.api.ApiBaseParam;

public class AddRequest extends ApiBaseParam<AddResponse> {

    public String content;
    public String source;


    public AddRequest(String content, String source) {
        this.content = content;
        this.source = source;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.im.usual.add";
    }
}
