/*
 * Holds only a private tag string taken from its simple class name.
 */
package com.alipay.mobile.framework.quinoxless;

public class QuinoxUtilsDecorator {

    private static final String TAG = QuinoxUtilsDecorator.class.getSimpleName();

}
