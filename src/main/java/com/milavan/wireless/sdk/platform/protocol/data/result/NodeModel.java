/*
 * Result of a Node protocol request: the common version, success and type fields come from
 * ResultModel, and fastjson fills data.node from the "data.node" array of the response.
 */
package com.milavan.wireless.sdk.platform.protocol.data.result;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.wireless.sdk.platform.protocol.data.bean.Node;

import java.util.List;

/**
 * Node协议返回的数据
 *
 */
public class NodeModel extends ResultModel {
    @JSONField(name = "data")
    public Data data;

    public static class Data {

        /**
         * This list stays null when the response has no "node" key.
         */
        @JSONField(name = "node")
        public List<Node> node;


    }
}
