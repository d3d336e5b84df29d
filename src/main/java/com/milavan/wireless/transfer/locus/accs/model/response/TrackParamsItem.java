/*
 * Response item whose track and report intervals map to the JSON keys location_track_interval and
 * location_report_interval through the annotated accessors.
 */
package com.milavan.wireless.transfer.locus.accs.model.response;

import com.alibaba.fastjson.annotation.JSONField;

public class TrackParamsItem extends AccsBaseItem {

	private int location_track_interval;
	private int location_report_interval;

	@JSONField(name = "location_track_interval")
	public int getTrackInterval() {
		return location_track_interval;
	}

	@JSONField(name = "location_report_interval")
	public int getReportInterval() {
		return location_report_interval;
	}

	@JSONField(name = "location_track_interval")
	public void setTrackInterval(int location_track_interval) {
		this.location_track_interval = location_track_interval;
	}

	@JSONField(name = "location_report_interval")
	public void setReportInterval(int location_report_interval) {
		this.location_report_interval = location_report_interval;
	}

	@Override
	public boolean isValid() {
		// Valid when at least one interval exceeds 2, so 3 and 0 passes while 2 and 2 fails.
		return getTrackInterval() > 2 || getReportInterval() > 2;
	}
}
