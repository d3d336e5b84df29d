package com.alipay.mobile.nebulacore.web;

/** Stand-in for the H5 core's record of one resource a page requested: its MIME type, whether it is the main document, and its start time. */
public class ResourceInfo {
    public String mMimeType;
    public boolean mIsMainDoc;
    public long mStart;
}
