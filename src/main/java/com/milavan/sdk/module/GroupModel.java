/*
 * Group summary decoded by fastjson with snake_case keys mapped onto fields.
 */
package com.milavan.sdk.module;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

public class GroupModel {
    @JSONField(name = "group_name")
    public String groupName;
    @JSONField(name = "group_id")
    public String groupId;
    /**
     * Both lists are kept as raw fastjson JSONObject values and are not converted into typed
     * objects here.
     */
    @JSONField(name = "complete_list")
    public JSONObject completeList;
    @JSONField(name = "un_complete_list")
    public JSONObject unCompleteList;
    @JSONField(name = "complete_count")
    public int completeCount;
    @JSONField(name = "un_complete_count")
    public int un_complete_count;
    @JSONField(name = "no_phone_count")
    public int noPhoneCount;
    @JSONField(name = "usr_word_count")
    public int usr_word_count;
    /**
     * These three have no JSONField name; coordinates are strings here, unlike the doubles in
     * DeliveryLocker.
     */
    public String longitude;
    public String latitude;
    public int distance;
}
