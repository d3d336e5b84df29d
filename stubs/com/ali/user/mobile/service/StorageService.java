package com.ali.user.mobile.service;

/** Stand-in for the sign-in SDK's secure storage service: app keys by environment index. */
public interface StorageService {
    String getAppKey(int index);
}
