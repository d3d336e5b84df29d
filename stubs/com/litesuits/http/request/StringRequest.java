package com.litesuits.http.request;

import com.litesuits.http.request.param.HttpRichParamModel;

/**
 * Stand-in for LiteHttp's StringRequest: a request whose result is the answer as text.
 */
public class StringRequest extends AbstractRequest<String> {

    @SuppressWarnings("unchecked")
    public StringRequest(HttpRichParamModel model) {
        super(model);
    }

    @Override
    public String parse(byte[] data, String charset) throws Exception {
        return new String(data, charset == null ? "UTF-8" : charset);
    }
}
