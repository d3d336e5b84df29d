package com.litesuits.http.request;

import com.litesuits.http.HttpConfig;
import com.litesuits.http.exception.HttpClientException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.content.HttpBody;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.HttpRichParamModel;
import com.litesuits.http.request.query.JsonQueryBuilder;
import com.litesuits.http.request.query.ModelQueryBuilder;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for LiteHttp's AbstractRequest: one request built from a parameter model. The URL is
 * the model's @HttpUri (with {name} parts filled from its @HttpReplace fields), taken whole when
 * absolute and otherwise appended to the base URL; the query holds the extra parameter map and,
 * for GET or models whose fields attach to the URL, the model's fields; a POST sends the model's
 * body, or its fields form-encoded.
 */
public abstract class AbstractRequest<T> {
    private final HttpRichParamModel<T> model;
    private Map<String, String> paramMap;
    private String baseUrl;
    private HttpMethods defaultMethod = HttpMethods.Get;

    protected AbstractRequest(HttpRichParamModel<T> model) {
        this.model = model;
    }

    public HttpRichParamModel<T> getModel() {
        return model;
    }

    public AbstractRequest<T> setParamMap(Map<String, String> paramMap) {
        this.paramMap = paramMap;
        return this;
    }

    public Map<String, String> getParamMap() {
        return paramMap;
    }

    public HttpListener<T> getHttpListener() {
        return model == null ? null : model.getHttpListener();
    }

    /** Takes the base URL and default method of the LiteHttp that runs the request. */
    public void applyConfig(HttpConfig config) {
        baseUrl = config.getBaseUrl();
        defaultMethod = config.getDefaultHttpMethod();
    }

    /** The model's own headers, or null. */
    public Map<String, String> getHeaders() {
        return model == null ? null : model.buildHeaders();
    }

    public HttpMethods getMethod() {
        HttpMethods m = model == null ? null : model.findMethod();
        return m != null ? m : defaultMethod;
    }

    private ModelQueryBuilder queryBuilder() {
        ModelQueryBuilder qb = model == null ? null : model.buildQueryBuilder();
        return qb != null ? qb : new JsonQueryBuilder();
    }

    private boolean fieldsInUrl() {
        return model != null && (getMethod() == HttpMethods.Get || model.isFieldsAttachToUrl());
    }

    /** The body of a POST, or null. */
    public HttpBody getHttpBody() throws HttpClientException {
        if (getMethod() != HttpMethods.Post || model == null) {
            return null;
        }
        HttpBody body = model.buildHttpBody();
        if (body == null && !model.isFieldsAttachToUrl()) {
            try {
                body = new UrlEncodedFormBody(queryBuilder().buildPrimaryMap(model));
            } catch (IllegalAccessException e) {
                throw new HttpClientException(e);
            }
        }
        return body;
    }

    public String createFullUri() throws HttpClientException {
        String uri = model == null ? null : model.findUri();
        if (uri != null) {
            uri = replace(uri);
        }
        String url;
        if (uri == null || uri.length() == 0) {
            url = baseUrl;
        } else if (uri.startsWith("http://") || uri.startsWith("https://") || baseUrl == null) {
            url = uri;
        } else {
            url = baseUrl + uri;
        }
        if (url == null) {
            throw new HttpClientException(com.litesuits.http.exception.ClientException.UrlIsNull);
        }
        Map<String, String> query = new LinkedHashMap<String, String>();
        if (paramMap != null) {
            query.putAll(paramMap);
        }
        if (fieldsInUrl()) {
            try {
                query.putAll(queryBuilder().buildPrimaryMap(model));
            } catch (IllegalAccessException e) {
                throw new HttpClientException(e);
            }
        }
        String q = UrlEncodedFormBody.encode(query);
        if (q.length() == 0) {
            return url;
        }
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + q;
    }

    private String replace(String uri) throws HttpClientException {
        for (Class<?> c = model.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                HttpReplace r = f.getAnnotation(HttpReplace.class);
                if (r == null) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    Object v = f.get(model);
                    uri = uri.replace("{" + r.value() + "}", v == null ? "" : String.valueOf(v));
                } catch (IllegalAccessException e) {
                    throw new HttpClientException(e);
                }
            }
        }
        return uri;
    }

    /** Turns the answer's bytes into the result. */
    public abstract T parse(byte[] data, String charset) throws Exception;
}
