package com.milavan.wireless.sdk.platform.event;

/**
 * @描述：事件接口
 */

public interface IEvent {

}
