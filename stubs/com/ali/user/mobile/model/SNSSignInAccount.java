package com.ali.user.mobile.model;

/** Stand-in for the sign-in SDK's result of a third-party sign-in: the platform and its auth token. */
public class SNSSignInAccount {
    public String snsType;
    public String token;
}
