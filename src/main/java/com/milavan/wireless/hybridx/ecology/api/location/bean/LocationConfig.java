/*
 * Holds four flags for location permissions and provider states, each false until set.
 */
package com.milavan.wireless.hybridx.ecology.api.location.bean;

public class LocationConfig {

    public boolean isNetworkPermissionEnabled;
    public boolean isGpsPermissionEnabled;
    public boolean isProviderGpsEnabled;
    public boolean isProviderNetworkEnabled;
}
