/*
 * Order held in a locker, mapped from JSON by fastjson using the snake_case key given on each
 * field.
 */
package com.milavan.sdk.locker.detail;

import com.alibaba.fastjson.annotation.JSONField;

class LockerOrder {
    @JSONField(name = "mail_no")
    String mailNumber;
    @JSONField(name = "over_time")
    int overTime;
    @JSONField(name = "guest_name")
    String guestName;
    @JSONField(name = "guest_phone")
    String guestPhone;
    @JSONField(name = "in_time_str")
    String inTime;

}
