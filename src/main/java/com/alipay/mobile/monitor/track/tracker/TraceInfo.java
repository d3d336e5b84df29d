/*
 * Carries navigation trace data: six-slot arrays of trace params and steps, channel info and scm
 * values for the source and next page, and extra parameters. It can be flattened to a string and
 * back. getTraceInfoString marshalls the Parcel form into bytes and maps them one-to-one onto
 * ISO-8859-1 characters. The String constructor reverses that and copies the decoded fields into
 * the new object. UserPage.getTraceParams turns the params array into named keys.
 */
package com.alipay.mobile.monitor.track.tracker;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class TraceInfo implements Parcelable {

    public static final Parcelable.Creator<TraceInfo> CREATOR = new Parcelable.Creator<TraceInfo>() {
        @Override
        public final TraceInfo createFromParcel(Parcel source) {
            return new TraceInfo(source);
        }

        @Override
        public final TraceInfo[] newArray(int size) {
            return new TraceInfo[size];
        }
    };

    private String nextPageNewChinfo;
    private String nextPageScm;
    private String srcNewChinfo;
    private String srcScm;
    /**
     * UserPage.getTraceParams skips slot 0; slots 1 onward become p-root, p-pre, p-pre2 and so on.
     */
    private String[] traceParams;
    private int[] traceSteps;
    private Bundle nextPageExtParams;
    /**
     * Neither written to nor read from the Parcel; the Parcel constructor leaves it null, and
     * getSrcExtParams creates it on first use.
     */
    private Map<String, String> srcExtParams;

    /**
     * The read order must mirror writeToParcel exactly; arrays come back with their stored length,
     * and arrays written as null come back null.
     */
    protected TraceInfo(Parcel in) {
        this.traceParams = in.createStringArray();
        this.traceSteps = in.createIntArray();
        this.nextPageNewChinfo = in.readString();
        this.nextPageScm = in.readString();
        this.srcNewChinfo = in.readString();
        this.srcScm = in.readString();
        this.nextPageExtParams = in.readBundle(Bundle.class.getClassLoader());
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(this.traceParams);
        dest.writeIntArray(this.traceSteps);
        dest.writeString(this.nextPageNewChinfo);
        dest.writeString(this.nextPageScm);
        dest.writeString(this.srcNewChinfo);
        dest.writeString(this.srcScm);
        dest.writeBundle(this.nextPageExtParams);
    }

    /**
     * Sizes both arrays to six, the same size the String constructor uses when the decoded arrays
     * are null.
     */
    public TraceInfo() {
        traceParams = new String[6];
        traceSteps = new int[6];
        srcExtParams = new HashMap<>();
    }

    public String[] getTraceParams() {
        return traceParams;
    }

    public void setTraceParams(String[] traceParams) {
        this.traceParams = traceParams;
    }

    public int[] getTraceSteps() {
        return traceSteps;
    }

    public void setTraceSteps(int[] traceSteps) {
        this.traceSteps = traceSteps;
    }

    public String getNextPageNewChinfo() {
        return nextPageNewChinfo;
    }

    public void setNextPageNewChinfo(String nextPageNewChinfo) {
        this.nextPageNewChinfo = nextPageNewChinfo;
    }

    public String getNextPageScm() {
        return nextPageScm;
    }

    public void setNextPageScm(String nextPageScm) {
        this.nextPageScm = nextPageScm;
    }

    public String getSrcNewChinfo() {
        return srcNewChinfo;
    }

    public void setSrcNewChinfo(String srcNewChinfo) {
        this.srcNewChinfo = srcNewChinfo;
    }

    public String getSrcScm() {
        return srcScm;
    }

    public void setSrcScm(String srcScm) {
        this.srcScm = srcScm;
    }

    public Bundle getNextPageExtParams() {
        return nextPageExtParams;
    }

    public void setNextPageExtParams(Bundle nextPageExtParams) {
        this.nextPageExtParams = nextPageExtParams;
    }

    /**
     * @return the srcExtParams
     */
    public Map<String, String> getSrcExtParams() {
        // Creates the map lazily because both the Parcel constructor and an empty-string
        // construction leave it null.
        if (srcExtParams == null) {
            srcExtParams = new HashMap<>();
        }
        return srcExtParams;
    }

    /**
     * @param srcExtParams the srcExtParams to set
     */
    public void setSrcExtParams(Map<String, String> srcExtParams) {
        this.srcExtParams = srcExtParams;
    }

    public String getTraceInfoString() {
        // ISO-8859-1 maps each byte value 0 to 255 to exactly one char, so the bytes survive the
        // trip to a String and back through getBytes; any error returns null instead of a string.
        Parcel data = Parcel.obtain();
        try {
            writeToParcel(data, 0);
            byte[] bytes = data.marshall();
            data.recycle();

            return new String(bytes, "ISO-8859-1");
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * A null or empty string leaves every field null, including both arrays; decode exceptions are
     * swallowed.
     */
    public TraceInfo(String traceInfoString) {
        if (TextUtils.isEmpty(traceInfoString)) {
            return;
        }
        try {
            byte[] bytes = traceInfoString.getBytes("ISO-8859-1");
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(bytes, 0, bytes.length);
            // Rewinds to the start, since unmarshall leaves the position at the end of the data.
            parcel.setDataPosition(0);

            TraceInfo traceInfo = TraceInfo.CREATOR.createFromParcel(parcel);
            this.nextPageNewChinfo = traceInfo.nextPageNewChinfo;
            this.nextPageScm = traceInfo.nextPageScm;
            this.srcNewChinfo = traceInfo.srcNewChinfo;
            this.srcScm = traceInfo.srcScm;
            if (traceInfo.nextPageExtParams != null) {
                // The Bundle and arrays are copied into new containers instead of shared with the
                // temporary decoded instance.
                this.nextPageExtParams = new Bundle();
                this.nextPageExtParams.putAll(traceInfo.nextPageExtParams);
            }
            if (traceInfo.traceParams != null) {
                this.traceParams = Arrays.copyOf(traceInfo.traceParams, traceInfo.traceParams.length);
            } else {
                this.traceParams = new String[6];
            }
            if (traceInfo.traceSteps != null) {
                this.traceSteps = Arrays.copyOf(traceInfo.traceSteps, traceInfo.traceSteps.length);
            } else {
                this.traceSteps = new int[6];
            }
            // Starts from an empty map; the decoded instance never has srcExtParams filled by
            // Parcel decoding, so the map ends up empty.
            this.srcExtParams = new HashMap<>();
            if (traceInfo.srcExtParams != null) {
                this.srcExtParams.putAll(traceInfo.srcExtParams);
            }
        } catch (Exception e) {
        }
    }
}
