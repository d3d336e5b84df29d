/*
 * Common response holding the result code, message and request id returned by the service. The
 * constants list the known code values: 8xxx codes concern credentials, signatures and policies,
 * and 9xxx codes concern uploads and files.
 */
package com.milavan.wireless.sdk.upload.dss.model;

public class BaseDssResponse  {

    /**
     * Codes are strings, so they must be compared with equals, as isSuccess does.
     */
    public static final String CODE_SUCCESS = "0000";	//调用成功
    public static final String CODE_SYSTEM_ERROR = "9999";	//系统错误
    public static final String CODE_KEY_EMPTY = "8001";	//AccessKeyId为空
    public static final String CODE_DURATIONSECONDS_EMPTY = "8002";	//DurationSeconds为空
    public static final String CODE_KEY_TEMPORARY = "8003";	//AccessKeyId不是标准的key
    public static final String CODE_DATE_EMPTY = "8004";	//date为空
    public static final String CODE_AUTH_EMPTY = "8005";	//authorization为空
    public static final String CODE_SIGNATURE_FAIL = "8006";//验证签名失败。签名错误
    public static final String CODE_ROLE_USER = "8008";	//账户角色不允许
    public static final String CODE_POLICY_VERSION = "8009";	//policy中没指定Version
    public static final String CODE_POLICY_STATEMENT = "8010";	//Policy中没指定Statement
    public static final String CODE_POLICY_EFFECT = "8011";	//Policy中的Effect不是Allow或Deny
    public static final String CODE_POLICY_ACTION_EMPTY = "8012";	//Policy中的Action为空
    public static final String CODE_POLICY_ACTION_UNALLOW = "8013";	//Policy中的Action不是DSS支持的操作
    public static final String CODE_ORDERTYPE_EMPTY = "8014";	//没有指定授权的单据类型
    public static final String CODE_DATE_OVERTIME = "8015";	//日期已经超过expire,如果传输不是很费时，可以理解为签名过期
    public static final String CODE_DATE_PARSE_FAIL = "8016";	//无效的日期解析。签名错误
    public static final String CODE_AUTH_FORMAT_FAIL = "8017";	//authorization格式错误
    public static final String CODE_AUTH_KEY_FAIL = "8018";	//验签时，存储的key有问题
    public static final String CODE_PARA_INVALID_DURATIONSECONDS = "8019";	//参数DurationSeconds不在有效范围内
    public static final String CODE_PARA_INVALID_SECONDS = "8020";	//Policy中的seconds过期

    public static final String CODE_TYPE_UNALLOW = "9006";	//上传类型不允许
    public static final String CODE_ORDERTYPE_UNALLOW = "9007";	//请求获取的订单类型不允许
    public static final String CODE_FILE_TOO_LARGE = "9008";//文件大小超出限制
    public static final String CODE_FILE_UNEXISTS = "9005";	//文件不存在
    public static final String CODE_FILENAME_EMPTY = "9001";	//FILENAME为空或者为空白字符

    /**
     * Stays null until setCode is called, and in that state isSuccess returns false.
     */
    private String code;

    private String message;

    private String requestId;

    public BaseDssResponse() {
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Only the exact code "0000" counts as success; a null code or any other constant gives false,
     * and this does not depend on the message.
     */
    public boolean isSuccess() {
        return CODE_SUCCESS.equals(getCode());
    }
}
