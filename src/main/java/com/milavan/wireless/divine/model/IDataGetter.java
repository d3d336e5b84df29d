/*
 * Supplies a string value on request, as an alternative to a plain value in DPath.d.
 */
package com.milavan.wireless.divine.model;

public interface IDataGetter {
    String getData();
}
