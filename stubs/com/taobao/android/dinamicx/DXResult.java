// Stand-in for the DinamicX template engine's result of a create or render call.
package com.taobao.android.dinamicx;

public class DXResult<T> {
    public T result;
    private String error;

    public DXResult() {
    }

    public DXResult(T result) {
        this.result = result;
    }

    public boolean hasError() {
        return error != null;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
