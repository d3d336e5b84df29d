package com.milavan.octopussdk.event.config;

import com.alibaba.fastjson.JSONObject;
import com.milavan.octopussdk.observer.IMessage;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <pre>
 * {
 *    "type": "marketing_dialog",
 *    "content_id": "10343",
 *    "rule": {
 *        "city": [
 *            "330100",
 *            "110100"
 *        ],
 *        "enter_page": "HomePage",
 *        "applife": "enter_foreground",
 *        "cp_code": [ "CNUB," ],
 *        "mtop": {
 *            "api_name": "mtop.tbndelivery.scorebox.getScoreBox",
 *            "res": "animUrl",
 *            "is_equals": "false"
 *        },
 *        "push": {
 *            "message_type": "recevied_notify",
 *            "push_type": "express_delivered"
 *        }
 *    },
 *    "lifecycle": {},
 *    "interact_ui": {
 *        "type": "marketing_dialog",
 *        "content": {
 *            "can_close": "true",
 *            "fill_mode": "afd_horizontal",
 *            "forward_url": "http://www.example.com",
 *            "appear_duration": "3",
 *        }
 *    }
 *
 * }
 *
 * </pre>
 */
public class ConfigMessage implements IMessage, Serializable {
    /**
     * Fields match the JSON keys shown above by name, including the snake_case ones.
     */
    public String type;
    public String content_id;
    public Rule rule;
    public Lifecycle lifecycle;
    public InteractUi interact_ui;

    // 规则
    public static class Rule implements Serializable {
        /**
         * City and cp_code are lists; the other rule fields are single strings.
         */
        public ArrayList<String> city;
        public String enter_page;
        public String applife;
        public ArrayList<String> cp_code;
        public Mtop mtop;
        public Push push;
    }

    public static class Mtop implements Serializable {
        public String api_name;
        public String res;
        /**
         * Kept as the text "true"/"false", not a boolean.
         */
        public String is_equals;
    }

    public static class Push implements Serializable {
        public String message_type;
        public String push_type;
    }

    public static class Lifecycle implements Serializable {
        /**
         * The interval and show count are numbers held as strings; parsing them is left to
         * consumers.
         */
        public String interval;
        public String interval_unit;
        public String show_times;
    }

    /**
     * The nested Content, Api and Params types implement Serializable as well, so a filled message
     * can be Java-serialized.
     */
    public static class InteractUi implements Serializable {
        public String type;
        public Content content;
    }

    /**
     * Fields needed by one UI type are left null by the others.
     */
    public static class Content implements Serializable {
        // icon
        public String title;
        public String desc;
        // img
        public String content;
        public String action;
        public String fill_mode;
        // 关闭按钮
        public String can_close;
        public String appear_duration;
        // 跳转
        public String forward_url;
        // 搜索词
        public String left_icon_name;
        public String left_forward_url;
        public String right_icon_name;
        public String right_forward_url;
        // 灰度
        public ArrayList<String> switch_mode;
        // 亮度值
        public String brightnessValue;
        // 对话组件items
        public ArrayList<JSONObject> items;

        // 对话框公共参数
        public Api api;
    }

    // 对话框API
    public static class Api implements Serializable {
        public String type;
        public String api;
        public String apiv;
        public Params params;
    }

    // api参数
    public static class Params implements Serializable {
        public String userId;
        public String sessionId;
        public String lang;
        public String session;
    }

}
