/*
 * Serializable record of one topic's sync state: version, local and remote sequences, bound user,
 * store type, priority and init status. New instances start with storeType STORE_TYPE_NOT_INIT and
 * an unsuccessful initStatus, which DownwardSync upgrades when a sequence push arrives.
 * isSwitchUser reports whether the record belongs to a user other than the bound one.
 */
package com.milavan.wireless.cdss.core;

import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.protocol.model.SchemaConfigDO;

import java.io.Serializable;

public class TopicDO implements Serializable {
    public static final int INIT_STATUS_NOT_SUCCESS = 0;
    public static final int INIT_STATUS_SUCCESS = 1;

    //主题名字
    public String topic;
    //客户端版本号
    public String version;
    //业务本地序列
    public String localSequence;
    //业务远端序列
    public String remoteSequence;
    //用户id
    public String userId;
    //是否需要登录相关推送
    public boolean needLogin;
    //数据存储方式
    public int storeType;
    // 优先级
    public int priority;
    // 初始化状态
    public int initStatus = INIT_STATUS_NOT_SUCCESS;

    public TopicDO() {
        super();
        storeType = SchemaConfigDO.STORE_TYPE_NOT_INIT;
    }

    /**
     * Returns false when no user is bound or when reading the bound user throws. Otherwise it
     * returns true when userId differs, including when userId is null.
     */
    public synchronized boolean isSwitchUser() {
        try {
            if (TextUtils.isEmpty(CDSSContext.getBindUser())) {
                return false;
            } else {
                return !CDSSContext.getBindUser().equals(userId);
            }
        } catch (Exception e) {

        }
        return false;
    }
}
