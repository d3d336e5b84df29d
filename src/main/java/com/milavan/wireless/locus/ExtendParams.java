/*
 * Wraps a string-to-string map of extra information that can be turned into JSON text or sent
 * across processes as a Parcelable. getExtendInfo creates the map on first use, and addParams,
 * parseExtendInfoString and writeToParcel all go through it, so none of them meets a null map. The
 * parcel holds the entry count, followed by the keys and values in pairs.
 */
package com.milavan.wireless.locus;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ExtendParams implements Parcelable {

    private Map<String, String> extendInfo;

    public ExtendParams() {

    }

    public ExtendParams(Map<String, String> extendInfo) {
        this.extendInfo = extendInfo;
    }

    public Map<String, String> getExtendInfo() {
        if (extendInfo == null) {
            extendInfo = new HashMap<String, String>();
        }
        return extendInfo;
    }

    public void setExtendInfo(Map<String, String> extendInfo) {
        this.extendInfo = extendInfo;
    }

    public void addParams(String key, String value) {
        getExtendInfo().put(key, value);
    }

    public String parseExtendInfoString(){
        // An empty map gives an empty string, not "{}". Calling this also creates the map when
        // none was set.
        if (getExtendInfo().size() != 0) {
            JSONObject jsonObject =
                    new JSONObject(getExtendInfo());
            return jsonObject.toString();
        }
        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getExtendInfo().size());
        for (Map.Entry<String, String> entry : getExtendInfo().entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    /**
     * Must read the count and the pairs in the same order that writeToParcel writes them.
     */
    protected ExtendParams(Parcel in) {
        int size = in.readInt();
        extendInfo = new HashMap<String, String>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            String value = in.readString();
            extendInfo.put(key, value);
        }
    }

    public static final Creator<ExtendParams> CREATOR = new Creator<ExtendParams>() {
        @Override
        public ExtendParams createFromParcel(Parcel in) {
            return new ExtendParams(in);
        }

        @Override
        public ExtendParams[] newArray(int size) {
            return new ExtendParams[size];
        }
    };
}
