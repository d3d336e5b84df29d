/*
 * Plain holder for the four strings returned by OssInfoParam, keyed by field name.
 */
package com.milavan.sdk.user.api;

public class OssInfoResponseModel {
    public String access_key_id;
    public String access_key_secret;
    public String security_token;
    public String expiration;

}
