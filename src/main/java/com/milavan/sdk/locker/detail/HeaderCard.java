/*
 * Immutable header model carrying a locker's name, address and phone, which the header card
 * provider displays.
 */
package com.milavan.sdk.locker.detail;

import android.support.annotation.NonNull;

class HeaderCard {
    @NonNull
    final String name;
    @NonNull
    final String address;
    @NonNull
    final String phone;

    HeaderCard(@NonNull String name, @NonNull String address, @NonNull String phone) {
        this.name = name;
        this.address = address;
        this.phone = phone;
    }
}
