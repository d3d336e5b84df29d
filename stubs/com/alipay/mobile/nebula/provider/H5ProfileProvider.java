package com.alipay.mobile.nebula.provider;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the H5 container's provider of the signed-in user's profile; registered by the host's account module. */
public interface H5ProfileProvider {
    /** The user's profile fields, or null when nobody is signed in. */
    JSONObject getUserInfo();
}
