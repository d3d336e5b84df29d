/*
 * Carries one tracking event across Parcels: an event id, a string map of parameters and an
 * upload-immediately flag. The map is created lazily by getEventParams and addParams, and
 * getStringEventParams renders it as JSON text. writeToParcel and the Parcel constructor must keep
 * the same field order.
 */
package com.milavan.wireless.locus;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TrackParams implements Parcelable {
    private String eventId;
    private Map<String,String> eventParams;
    private boolean uploadImmediately;

    public TrackParams(){

    }

    public TrackParams(String eventId,Map<String,String> eventParams){
        this.eventId = eventId;
        // The given map is kept by reference, so later changes made by the caller show up here.
        this.eventParams = eventParams;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /**
     * Never returns null; the returned map is the live field, so edits to it change this event.
     */
    public Map<String, String> getEventParams() {
        if(eventParams == null){
            eventParams = new HashMap<>();
        }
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


    public void addParams(String key,String value){
        if(eventParams== null){
            eventParams = new HashMap<>();
        }

        eventParams.put(key,value);
    }

    public String getStringEventParams(){
        if(eventParams != null){
            JSONObject jsonObject = new JSONObject(eventParams);
            return jsonObject.toString();
        }else{
            // Only reached when no map was ever created. An empty map, including one made by the
            // getter or by unparceling, gives {} instead.
            return "";
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eventId);
        // Going through the getter writes a count of 0 instead of failing when no map exists.
        dest.writeInt(getEventParams().size());
        for (Map.Entry<String,String> entry : getEventParams().entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeByte(this.uploadImmediately ? (byte) 1 : (byte) 0);
    }

    protected TrackParams(Parcel in) {
        this.eventId = in.readString();
        int eventParamsSize = in.readInt();
        this.eventParams = new HashMap<String, String>(eventParamsSize);
        for (int i = 0; i < eventParamsSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.eventParams.put(key, value);
        }
        // Any non-zero byte reads as true, matching the 1 or 0 written above.
        this.uploadImmediately = in.readByte() != 0;
    }

    public static final Parcelable.Creator<TrackParams> CREATOR = new Parcelable.Creator<TrackParams>() {
        @Override
        public TrackParams createFromParcel(Parcel source) {
            return new TrackParams(source);
        }

        @Override
        public TrackParams[] newArray(int size) {
            return new TrackParams[size];
        }
    };


}
