/*
 * Maps a response whose data holds a list of components, each a component code with raw JSON left
 * for the caller to read.
 */
package com.milavan.cs.home.dx.data;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class HomeAsyncDataDo extends BaseOutDo {
    private HomeAsyncData data;
    @Override
    public HomeAsyncData getData() {
        return data;
    }

    public static class HomeAsyncData {
        public List<Component> components;
    }

    public static class Component {
        public String componentCode;
        public JSONObject data;
    }
}
