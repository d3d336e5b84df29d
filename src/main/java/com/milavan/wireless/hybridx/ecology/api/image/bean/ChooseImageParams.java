/*
 * Carries the options for an image pick request (source type, watermark text, width, height and
 * four permission prompt texts) and moves them across a Parcel. The Parcel constructor reads the
 * eight values in exactly the order writeToParcel writes them, so the two methods must always
 * change together. MutilCameraParams extends this class and appends its own values after these
 * eight, so reordering here shifts every subclass field as well.
 */
package com.milavan.wireless.hybridx.ecology.api.image.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChooseImageParams implements Parcelable {

    //图片类型：图库、拍照、所有
    public String type = ImageSourceType.ALL;

    //水印文字
    public String watermark;

    //宽度
    public int w;

    //高度
    public int h;

    // 开启相机权限申请失败的提示语
    public String camera_fail_tip = "获取拍照权限失败，请去设置开启权限!";
    // 提示用户要开启相机权限的文案
    public String camera_desc = "app需要获取拍照权限";
    // 开启相册权限申请失败的提示语
    public String storage_fail_tip = "获取存储权限失败，请去设置开启权限!";
    // 提示用户要开启相册权限的文案
    public String storage_desc = "app需要获取存储权限";

    public ChooseImageParams() {
    }

    /**
     * Each read must match the write at the same position. A string written as null reads back as
     * null, which replaces the field's default prompt text rather than keeping it.
     */
    protected ChooseImageParams(Parcel in) {
        type = in.readString();
        watermark = in.readString();
        w = in.readInt();
        h = in.readInt();
        camera_fail_tip = in.readString();
        camera_desc = in.readString();
        storage_fail_tip = in.readString();
        storage_desc = in.readString();
    }

    /**
     * The Parcelable machinery rebuilds instances through this creator. MutilCameraParams declares
     * its own CREATOR so that the subclass type is rebuilt with its extra fields.
     */
    public static final Creator<ChooseImageParams> CREATOR = new Creator<ChooseImageParams>() {
        @Override
        public ChooseImageParams createFromParcel(Parcel in) {
            return new ChooseImageParams(in);
        }

        @Override
        public ChooseImageParams[] newArray(int size) {
            return new ChooseImageParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(type);
        parcel.writeString(watermark);
        parcel.writeInt(w);
        parcel.writeInt(h);
        parcel.writeString(camera_fail_tip);
        parcel.writeString(camera_desc);
        parcel.writeString(storage_fail_tip);
        parcel.writeString(storage_desc);
    }
}
