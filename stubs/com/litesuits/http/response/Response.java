package com.litesuits.http.response;

import android.util.Log;

import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.AbstractRequest;

/**
 * Stand-in for LiteHttp's Response: status, raw text, parsed result and failure of one request.
 */
public class Response<T> {
    private final AbstractRequest<T> request;
    private HttpStatus httpStatus;
    private String rawString;
    private T result;
    private HttpException exception;
    private String url;
    private long useTime;

    public Response(AbstractRequest<T> request) {
        this.request = request;
    }

    public AbstractRequest<T> getRequest() {
        return request;
    }

    public HttpStatus getHttpStatus() {
        return httpStatus;
    }

    public void setHttpStatus(HttpStatus httpStatus) {
        this.httpStatus = httpStatus;
    }

    public String getRawString() {
        return rawString;
    }

    public void setRawString(String rawString) {
        this.rawString = rawString;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public HttpException getException() {
        return exception;
    }

    public void setException(HttpException exception) {
        this.exception = exception;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    public void printInfo() {
        Log.i("LiteHttp", toString());
    }

    @Override
    public String toString() {
        return "Response{url=" + url + ", status=" + httpStatus + ", useTime=" + useTime + "ms, result="
                + result + ", exception=" + exception + "}";
    }
}
