/*
 * Empty class with no fields or methods.
 */
package com.milavan.supernetsdk;

public class CNPrefetch {
}
