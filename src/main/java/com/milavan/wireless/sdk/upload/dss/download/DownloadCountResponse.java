package com.milavan.wireless.sdk.upload.dss.download;

import com.milavan.wireless.sdk.upload.dss.model.BaseDssResponse;

/**
 * 从DSS获取下载授权
 */
public class DownloadCountResponse extends BaseDssResponse {

}
