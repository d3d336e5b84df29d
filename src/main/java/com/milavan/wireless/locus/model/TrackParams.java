/*
 * Holds the event id and string params attached to saved locations, plus a flag that asks
 * LocationService to upload right after saving. It is Serializable so that it can ride in an
 * Intent extra.
 */
package com.milavan.wireless.locus.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 上传轨迹时附加的参数，包括时间,业务参数等
 *
 */
public class TrackParams implements Serializable {

    private int eventId;
    private Map<String, String> eventParams;

    private boolean uploadImmediately;


    public TrackParams() {
    }

    public TrackParams(int eventId, Map<String, String> eventParams) {
        this.eventId = eventId;
        this.eventParams = eventParams;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public Map<String, String> getEventParams() {
        return eventParams;
    }

    public void setEventParams(Map<String, String> eventParams) {
        this.eventParams = eventParams;
    }

    public boolean isUploadImmediately() {
        return uploadImmediately;
    }

    public void setUploadImmediately(boolean uploadImmediately) {
        this.uploadImmediately = uploadImmediately;
    }

    /**
     * Creates the map on the first added pair; a repeated key replaces the earlier value.
     */
    public void addParams(String key, String value) {
        if (eventParams == null) {
            eventParams = new HashMap<>();
        }
        eventParams.put(key, value);
    }

    /**
     * Returns an empty string rather than null when there is no map; otherwise a map of speed to
     * 1.5 becomes {"speed":"1.5"}.
     */
    public String getStringEventParams() {
        return eventParams != null ? new JSONObject(eventParams).toString() : "";
    }
}
