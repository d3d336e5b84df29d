/*
 * Version check details nested in VersionDataResponse: update and forced-update flags, the latest
 * version, the download link, a description and the server time, each bound to its snake_case JSON
 * key.
 */
package com.milavan.sdk.user.api;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

public class VersionDataEntity implements ApiModel {

	private static final long serialVersionUID = 5885489607793032464L;
	@JSONField(name = "need_update")
	public boolean needUpdate;
	@JSONField(name = "need_force_update")
	public boolean needForceUpdate;
	@JSONField(name = "latest_version")
	public String latestVersion;
	@JSONField(name = "download_url")
	public String downloadUrl;
	@JSONField(name = "update_description")
	public String updateDescription;
	@JSONField(name = "current_server_time")
	public long currentServerTime;

}
