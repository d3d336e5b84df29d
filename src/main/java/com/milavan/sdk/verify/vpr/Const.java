/*
 * Holds the string constants of the voiceprint feature: a log tag, a default page name, storage
 * key prefixes, and action names that label each step and outcome of fetching call recordings,
 * processing voice and verifying a user.
 */
package com.milavan.sdk.verify.vpr;

public class Const {
    /**
     * Log tag.
     */
    public static final String TAG = "VPR";
    /**
     * Default page name.
     */
    public static final String DEFAULT_BIZ_PAGE = "vpr";

    //本地存储key
    public static final String SP_KEY_ORDER_CALL_HISTORIES = "ORDER_CALL_HISTORIES_";
    /**
     * Storage key for match results; like the other storage keys it ends in an underscore, so it
     * reads as a prefix.
     */
    public static final String SP_KEY_MATCH_RESULTS = "SP_KEY_MATCH_RESULTS_";
    /**
     * Storage key for verification time.
     */
    public static final String SP_KEY_VERIFY_TIME = "VERIFY_TIME_";

    //申请电话录音资源
    public static final String ACTION_DOWNLOAD_USER_CALL_RECORD_RESOURCE_SUC = "ACTION_DOWNLOAD_USER_CALL_RECORD_RESOURCE_SUC";
    /**
     * Failure counterpart of the recording resource download success action.
     */
    public static final String ACTION_DOWNLOAD_USER_CALL_RECORD_RESOURCE_FAL = "ACTION_DOWNLOAD_USER_CALL_RECORD_RESOURCE_FAL";

    //拉取电话录音资源
    public static final String ACTION_GET_USER_CALL_RECORD_RESOURCE = "ACTION_GET_USER_CALL_RECORD_RESOURCE";

    /**
     * Each action's value is the same text as its constant name.
     */
    public static final String ACTION_GET_USER_CALL_RECORD = "ACTION_GET_USER_CALL_RECORD";
    /**
     * A second failure action for getting the recording, separate from the plain failure one.
     */
    public static final String ACTION_GET_USER_CALL_RECORD_FAL2 = "ACTION_GET_USER_CALL_RECORD_FAL2";
    /**
     * Success outcome of getting the recording.
     */
    public static final String ACTION_GET_USER_CALL_RECORD_SUC = "ACTION_GET_USER_CALL_RECORD_SUC";
    /**
     * Failure outcome of getting the recording.
     */
    public static final String ACTION_GET_USER_CALL_RECORD_FAL = "ACTION_GET_USER_CALL_RECORD_FAL";
    //正在验证中
    public static final String ACTION_VERIFY_USER_CALL = "ACTION_VERIFY_USER_CALL";
    //拨打了授权用户的电话
    public static final String ACTION_ON_CALL_USER = "ACTION_ON_CALL_USER";
    //声音处理
    public static final String ACTION_PROCESS_VOICE = "ACTION_PROCESS_VOICE";
    //返回录音识别结果
    public static final String ACTION_RECOGNIZE_RESULT = "ACTION_RECOGNIZE_RESULT";
    /**
     * Action for creating a new voiceprint ID.
     */
    public static final String ACTION_CREATE_NEW_ID = "ACTION_CREATE_NEW_ID";
    /**
     * Outcome of the pass check.
     */
    public static final String ACTION_IS_VERIFY_PASS = "ACTION_IS_VERIFY_PASS";
    /**
     * Error outcome of the pass check.
     */
    public static final String ACTION_IS_VERIFY_PASS_ERROR = "ACTION_IS_VERIFY_PASS_ERROR";
    /**
     * Outcome of the pass check when there is no call history.
     */
    public static final String ACTION_IS_VERIFY_PASS_EMPTY_HISTORY = "ACTION_IS_VERIFY_PASS_EMPTY_HISTORY";
}
