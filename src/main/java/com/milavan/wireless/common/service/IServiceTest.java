/*
 * Declares an empty marker interface with no methods.
 */
package com.milavan.wireless.common.service;

public interface IServiceTest {

}
