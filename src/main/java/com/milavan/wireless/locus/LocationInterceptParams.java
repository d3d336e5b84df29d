/*
 * Bundles an EventParams and an ExtendParams so they travel as one Parcelable, as in the save
 * callbacks of LocationProcessListener. Either field may be null.
 */
package com.milavan.wireless.locus;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationInterceptParams implements Parcelable {
    private EventParams eventParams;
    private ExtendParams extendParams;

    public LocationInterceptParams() {
    }

    public void setEventParams(EventParams eventParams) {
        this.eventParams = eventParams;
    }

    public EventParams getEventParams() {
        return eventParams;
    }

    public void setExtendParams(ExtendParams extendParams) {
        this.extendParams = extendParams;
    }

    public ExtendParams getExtendParams() {
        return extendParams;
    }

    protected LocationInterceptParams(Parcel in) {
        // writeParcelable stores each object together with its class name, and readParcelable
        // rebuilds it with the given class loader. A null that was written comes back as null. The
        // read order must match writeToParcel.
        eventParams = in.readParcelable(EventParams.class.getClassLoader());
        extendParams = in.readParcelable(ExtendParams.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(eventParams, flags);
        dest.writeParcelable(extendParams, flags);
    }

    public static final Creator<LocationInterceptParams> CREATOR = new Creator<LocationInterceptParams>() {
        @Override
        public LocationInterceptParams createFromParcel(Parcel in) {
            return new LocationInterceptParams(in);
        }

        @Override
        public LocationInterceptParams[] newArray(int size) {
            return new LocationInterceptParams[size];
        }
    };
}
