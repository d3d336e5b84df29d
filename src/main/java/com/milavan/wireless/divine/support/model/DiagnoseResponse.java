/*
 * Response type whose data payload is typed only as Object.
 */
package com.milavan.wireless.divine.support.model;

import com.milavan.wireless.divine.mtop.BaseResponse;

public class DiagnoseResponse extends BaseResponse<Object> {
}
