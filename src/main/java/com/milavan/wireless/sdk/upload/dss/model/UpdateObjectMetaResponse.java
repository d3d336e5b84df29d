/*
 * Adds no fields; code, message, request id and isSuccess all come from BaseDssResponse.
 */
package com.milavan.wireless.sdk.upload.dss.model;

public class UpdateObjectMetaResponse extends BaseDssResponse {
}
