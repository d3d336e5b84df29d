/*
 * Holds one carousel page's content id, sub id, image URL and forward URL, and is Parcelable so
 * that a list of them can travel in CarouselActivity's launch intent.
 */
package com.milavan.octopussdk.uikit.carousel;

import android.os.Parcel;
import android.os.Parcelable;

public class CarouselModel implements Parcelable {

    public String contentId;

    public String subId;

    public String imgUrl;

    public String forwardUrl;

    public CarouselModel(String contendId, String subId, String imgUrl, String forwardUrl) {
        this.contentId = contendId;
        this.subId = subId;
        this.imgUrl = imgUrl;
        this.forwardUrl = forwardUrl;
    }

    /**
     * Fields must be read in the same order that writeToParcel writes them; changing the order on
     * either side would shift values into the wrong fields.
     */
    protected CarouselModel(Parcel in) {
        contentId = in.readString();
        subId = in.readString();
        imgUrl = in.readString();
        forwardUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentId);
        dest.writeString(subId);
        dest.writeString(imgUrl);
        dest.writeString(forwardUrl);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<CarouselModel> CREATOR = new Creator<CarouselModel>() {
        @Override
        public CarouselModel createFromParcel(Parcel in) {
            return new CarouselModel(in);
        }

        @Override
        public CarouselModel[] newArray(int size) {
            return new CarouselModel[size];
        }
    };
}
