/*
 * Supplies the host app's context and application, plus the current mobile number, city id and
 * rider id.
 */
package com.milavan.component.base;

import android.app.Application;
import android.content.Context;

/**
 * 对使用组件的app的依赖抽象
 */
public interface IApp {

    String getMobile();

    Context getContext();

    String getCityId();

    String getRiderId();

    Application getApplication();
}
