/*
 * Parcelable pair of the signal strength and the raw advertising bytes of one scan hit, so a
 * result can be passed through an Intent or Bundle.
 */
package com.milavan.btlibrary.ble.modal;

import android.os.Parcel;
import android.os.Parcelable;

public class ScanResult implements Parcelable {
    private int RSSI;
    private byte[] advertisData;

    public ScanResult() {

    }

    public ScanResult(int rssi, byte[] data) {
        RSSI = rssi;
        advertisData = data;
    }

    /**
     * Reads in the exact order writeToParcel writes, int first then byte array; changing either
     * order alone corrupts unparcelled objects.
     */
    protected ScanResult(Parcel in) {
        RSSI = in.readInt();
        advertisData = in.createByteArray();
    }

    public static final Creator<ScanResult> CREATOR = new Creator<ScanResult>() {
        @Override
        public ScanResult createFromParcel(Parcel in) {
            return new ScanResult(in);
        }

        @Override
        public ScanResult[] newArray(int size) {
            return new ScanResult[size];
        }
    };

    public int getRSSI() {
        return RSSI;
    }

    public void setRSSI(int RSSI) {
        this.RSSI = RSSI;
    }

    /**
     * Returns the stored array itself, so changes by the caller are seen by this object.
     */
    public byte[] getAdvertisData() {
        return advertisData;
    }

    public void setAdvertisData(byte[] advertisData) {
        this.advertisData = advertisData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.RSSI);
        parcel.writeByteArray(this.advertisData);
    }
}
