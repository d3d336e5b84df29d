/*
 * Declares the call that updates one group conversation's display name and setting on the server,
 * returning the server's values through an asynchronous callback.
 */
package com.milavan.wireless.im.conversation.rpc;

import com.alibaba.fastjson.annotation.JSONField;

public interface ModifyGroupSettingRPC {

    void setup(String cid, String displayName, String setting, OnRPCResponse<ModifyGroupSettingResponse> result);


    public class ModifyGroupSettingResponse {

        /**
         * fastjson maps this field from the JSON key display_name, while setting uses its own
         * field name as the key.
         */
        @JSONField(name = "display_name")
        private String displayName;

        private String setting;

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getSetting() {
            return setting;
        }

        public void setSetting(String setting) {
            this.setting = setting;
        }
    }
}
