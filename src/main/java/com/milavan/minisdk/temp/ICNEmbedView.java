/*
 * Empty interface with no methods, used only as a type marker.
 */
package com.milavan.minisdk.temp;

public interface ICNEmbedView {

}
