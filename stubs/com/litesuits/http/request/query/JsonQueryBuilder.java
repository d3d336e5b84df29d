package com.litesuits.http.request.query;

import com.litesuits.http.data.Json;

/**
 * Stand-in for LiteHttp's JsonQueryBuilder: values that are not plain are sent as JSON text.
 */
public class JsonQueryBuilder extends ModelQueryBuilder {

    @Override
    protected String buildSentence(Object value) {
        return Json.get().toJson(value);
    }
}
