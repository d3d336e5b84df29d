package com.milavan.minisdk.motp.response;

import com.milavan.mtop.MtopResponse;

/**
 * Body of the token proxy's auth-url API: data.authUrl is the authorisation page the login
 * flow opens next.
 */
public class AuthUrlResponse extends MtopResponse<AuthUrlResponse.AuthUrlModel> {

    public static class AuthUrlModel {
        public String authUrl;
    }
}
