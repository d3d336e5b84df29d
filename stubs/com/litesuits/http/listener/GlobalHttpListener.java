package com.litesuits.http.listener;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;

/**
 * Stand-in for LiteHttp's GlobalHttpListener: told of the outcome of every request of a LiteHttp.
 */
public abstract class GlobalHttpListener {

    public abstract void onSuccess(Object data, Response<?> response);

    public abstract void onFailure(HttpException e, Response<?> response);
}
