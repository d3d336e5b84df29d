/*
 * Extends the image pick options with multi-shot settings and parcels them after the base values.
 * The Parcel constructor calls super(in) first and writeToParcel calls super.writeToParcel first,
 * so the eight base values always come before the five declared here. A Parcel only round-trips
 * while both methods keep the same order.
 */
package com.milavan.wireless.hybridx.ecology.api.image.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MutilCameraParams extends ChooseImageParams {
    // 是否能从相册选择，需要相册权限
    public boolean canLocal = true;

    // 图片类型限制支持拍几次
    public int limitCount = 6;

    // 限制支持选择图片的张数
    public int maxCount = 6;

    // 相机类型
    public int cameraType = 0;

    // 拍照布局辅助功能栏信息
    public ArrayList<String> photoGuideUrls;

    public MutilCameraParams() {
    }

    protected MutilCameraParams(Parcel in) {
        super(in);
        // The boolean is written as a single byte, 1 for true and 0 for false, and any non-zero
        // byte reads back as true.
        canLocal = in.readByte() != 0;
        limitCount = in.readInt();
        maxCount = in.readInt();
        cameraType = in.readInt();
        // Pairs with writeList below; a list written as null reads back as null.
        photoGuideUrls = in.readArrayList(String.class.getClassLoader());
    }

    public static final Creator<MutilCameraParams> CREATOR = new Creator<MutilCameraParams>() {
        @Override
        public MutilCameraParams createFromParcel(Parcel in) {
            return new MutilCameraParams(in);
        }

        @Override
        public MutilCameraParams[] newArray(int size) {
            return new MutilCameraParams[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeByte((byte) (canLocal ? 1 : 0));
        parcel.writeInt(limitCount);
        parcel.writeInt(maxCount);
        parcel.writeInt(cameraType);
        parcel.writeList(photoGuideUrls);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
