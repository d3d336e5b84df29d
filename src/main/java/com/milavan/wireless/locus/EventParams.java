/*
 * Carries an event id, a string map of event parameters and two flags, uploadImmediately and
 * withWifi, and can be sent across processes as a Parcelable. getEventParams and addParams create
 * the map on first use, so callers may add entries without setting a map first. writeToParcel and
 * the Parcel constructor must keep the same field order: id, entry count, the key and value pairs,
 * then the two flags as bytes.
 */
package com.milavan.wireless.locus;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EventParams implements Parcelable {

    private String eventId;

    private Map<String, String> eventParams;

    private boolean uploadImmediately;

    private boolean withWifi = false;

    public EventParams() {
    }

    public EventParams(String eventId, Map<String,String> eventParams) {
        this.eventId = eventId;
        this.eventParams = eventParams;
    }

    public String getEventId() {
        return this.eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public Map<String, String> getEventParams() {
        // Creates the map lazily, so this never returns null, and entries put into the returned
        // map stay in this object.
        if (eventParams == null) {
            eventParams = new HashMap<String, String>();
        }
        return eventParams;
    }

    public void setEventParams(Map<String,String> params) {
        this.eventParams = params;
    }


    public boolean isUploadImmediately() {
        return uploadImmediately;
    }

    public void setUploadImmediately(boolean isImmediate) {
        this.uploadImmediately = isImmediate;
    }

    public void setWithWifi(boolean withWifi) {
        this.withWifi = withWifi;
    }

    public boolean isWithWifi() {
        return withWifi;
    }

    public void addParams(String key, String value) {
        if (eventParams == null) {
            eventParams = new HashMap<String, String>();
        }
        eventParams.put(key, value);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so a change to either side
     * must be mirrored in the other.
     */
    protected EventParams(Parcel in) {
        withWifi = false;
        eventId = in.readString();
        int size = in.readInt();
        // The written count presizes the map. A map that was null when written arrives as an empty
        // map, because writeToParcel reads it through getEventParams.
        eventParams = new HashMap<String, String>(size);

        for (int i = 0; i < size; i++) {
            String key = in.readString();
            String value = in.readString();
            eventParams.put(key,value);
        }

        uploadImmediately = in.readByte() != 0;
        withWifi = in.readByte() != 0;
    }

    /**
     * Returns an empty string when no map was ever set, but "{}" for a map that is set and empty,
     * since JSONObject then serialises zero entries.
     */
    public String getStringEventParams(){
        String eventParamString = "";
        if(eventParams != null){
            JSONObject jsonObject =
                    new JSONObject(eventParams);
            eventParamString = jsonObject.toString();
        }
        return eventParamString;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eventId);
        dest.writeInt(getEventParams().size());
        for (Map.Entry<String,String> entry : getEventParams().entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        // Each boolean is stored as one byte, 1 or 0, and is read back as true for any non-zero
        // byte.
        dest.writeByte((byte) (uploadImmediately ? 1 : 0));
        dest.writeByte((byte) (withWifi ? 1: 0));
    }

    public static final Creator<EventParams> CREATOR = new Creator<EventParams>() {
        @Override
        public EventParams createFromParcel(Parcel in) {
            return new EventParams(in);
        }

        @Override
        public EventParams[] newArray(int size) {
            return new EventParams[size];
        }
    };
}
