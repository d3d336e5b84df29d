package com.ali.user.mobile.service;

/** Stand-in for the sign-in SDK's carrier number check (one-key login). */
public interface NumberAuthService {
    void preFecth();
}
