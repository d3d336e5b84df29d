/*
 * Declares an empty public class with no fields or methods.
 */
package com.milavan.sdk.common.util;

public class Stub {

}
