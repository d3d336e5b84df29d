/*
 * Declares an empty config type with no fields or behaviour.
 */
package com.milavan.wireless.cdss.core.config;

public class RemoteConfig {
}
