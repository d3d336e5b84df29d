/*
 * Response model for the asynchronous data of the mall page's sub-components: data holds a list of
 * components, each pairing a component code with its raw JSON data.
 */
package com.milavan.cs.mall.dx.data;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 获取子组件的异步数据
 */
public class MallAsyncDataDo extends BaseOutDo {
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
