/*
 * Order row model that LiteOrm stores in the order_model table. It is also Serializable, so whole
 * objects can be passed around as one value. The sender and receiver share the nested UserInfo
 * shape, and every other field is a plain string except the generated id and listType.
 */
package com.milavan.sdk.common.model;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

@Table("order_model")
public class OrderNew implements Serializable {

    /**
     * The database assigns this key through auto-increment, so callers do not supply it.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int id;

    public int listType = 4;

    public String isFinish;

    public String mailNo;

    public String createUserId;

    public String taskOrderId;

    public String requireOrderId;

    public String taskStatus;

    public String payState;

    public UserInfo sender;

    public UserInfo receiver;

    public String expectPeroidStart;

    public String expectPeroidEnd;

    public String majorViewCat;

    public String productCode;

    public String donePeroidEnd;

    public String isCompleteOperation;

    public String isNewTask;

    public String sendType;

    public static class UserInfo implements Serializable {
        public String name;

        public String phone;

        public String provName;

        public String cityName;

        public String districtName;

        public String areaId;

        public String address;

        public String latitude;

        public String longitude;


    }

}
