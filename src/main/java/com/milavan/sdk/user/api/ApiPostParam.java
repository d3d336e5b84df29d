package com.milavan.sdk.user.api;

/**
 * POST API
 * HttpBody由Top服务层自动创建；
 * 子类不需要覆盖createHttpBody
 */
public abstract class ApiPostParam<T> extends ApiBaseParam<T> {

}
