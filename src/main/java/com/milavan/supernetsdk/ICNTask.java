/*
 * Marker interface with no methods; CNTask implements it.
 */
package com.milavan.supernetsdk;

public interface ICNTask {
}
