/*
 * Holds the bound device record, a MAC and an external device id, with checks that both fields are
 * present.
 */
package com.milavan.wireless.iot.bean;

import android.text.TextUtils;

public class BindObj {

    public static class BindInfo {
        public String mac;

        public String outDeviceId;

        public static boolean isValid(BindInfo info) {
            return null != info && !TextUtils.isEmpty(info.mac) && !TextUtils.isEmpty(info.outDeviceId);
        }

        public static boolean isValid(BindObj obj) {
            return null != obj && isValid(obj.data);
        }

        /**
         * Joins with an underscore, so name "B1" and mac "AA" give "B1_AA".
         */
        public static String uniqueId(String name, String mac) {
            return name + "_" + mac;
        }
    }

    public BindInfo data;
}
