/*
 * Launch modes, Standard or Single, chosen through AutoService's launchModel.
 */
package com.milavan.sdk.service.container.common;

public enum LaunchType {
    Standard, Single;
}
