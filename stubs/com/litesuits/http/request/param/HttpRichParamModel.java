package com.litesuits.http.request.param;

import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.content.HttpBody;
import com.litesuits.http.request.query.ModelQueryBuilder;

import java.util.LinkedHashMap;

/**
 * Stand-in for LiteHttp's HttpRichParamModel: a request described by an object. Its fields are the
 * parameters, @HttpUri and @HttpMethod on the class give URI and method, and subclasses may supply
 * a body, headers, a query builder and a listener.
 */
public abstract class HttpRichParamModel<T> {
    private transient HttpListener<T> httpListener;

    public HttpListener<T> getHttpListener() {
        return httpListener;
    }

    public HttpRichParamModel<T> setHttpListener(HttpListener<T> listener) {
        this.httpListener = listener;
        return this;
    }

    /** True: the fields go into the URL query; false: into the body. */
    public boolean isFieldsAttachToUrl() {
        return true;
    }

    protected HttpBody createHttpBody() {
        return null;
    }

    protected ModelQueryBuilder createQueryBuilder() {
        return null;
    }

    /** Extra request headers of this model, or null. */
    protected LinkedHashMap<String, String> createHeaders() {
        return null;
    }

    /** The body this model sends, or null (for the request builder). */
    public final HttpBody buildHttpBody() {
        return createHttpBody();
    }

    /** The query builder this model asks for, or null (for the request builder). */
    public final ModelQueryBuilder buildQueryBuilder() {
        return createQueryBuilder();
    }

    /** The headers this model adds, or null (for the request builder). */
    public final LinkedHashMap<String, String> buildHeaders() {
        return createHeaders();
    }

    /** The @HttpUri of the class or its nearest superclass, or null. */
    public final String findUri() {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            HttpUri uri = c.getAnnotation(HttpUri.class);
            if (uri != null) {
                return uri.value();
            }
        }
        return null;
    }

    /** The @HttpMethod of the class or its nearest superclass, or null. */
    public final HttpMethods findMethod() {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            HttpMethod m = c.getAnnotation(HttpMethod.class);
            if (m != null) {
                return m.value();
            }
        }
        return null;
    }
}
