/*
 * Request for a remote add call that carries a content string and a source string, typed to
 * AddResponse as its result.
 */
package com.milavan.sdk.im.phrase.rpc;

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
