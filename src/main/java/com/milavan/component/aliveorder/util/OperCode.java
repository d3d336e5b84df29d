/*
 * Holds the string codes shared by the order component: got-code strategies, operation types used
 * as operation identifiers, and the send states of an operation. isMainOperation separates the
 * main operation types from the rest.
 */
package com.milavan.component.aliveorder.util;

public class OperCode {


    /**
     * 取件码本地策略
     */
    public static final String GOT_CODE_STRATEGY_LOCAL = "1";

    /**
     * 取件码接口策略
     */
    public static final String GOT_CODE_STRATEGY_REMOTE = "2";

    /**
     * 验货
     */
    public static final String INSPECTION = "inspection";
    /**
     * 取件
     */
    public static final String TAKE_PACKAGE = "takePackage";


    /**
     * 算运费
     */
    public static final String CALCULATE_PRICE = "calculatePrice";
    /**
     * 称重
     */
    public static final String CHECK_BILL = "checkBill";
    /**
     * 取件码验证
     */
    public static final String GOT_CODE_VERIFY = "gotCodeVerify";
    /**
     * 填写备注
     */
    public static final String ADD_MEMO_INFO = "memoInfo";

    /**
     * 操作状态   等待发送
     */
    public static final String OPERATE_WAITING = "operate_waiting";
    /**
     * 操作状态   发送失败
     */
    public static final String OPERATE_FAIL = "operate_fail";

    /**
     * 操作状态  发送中
     */
    public static final String OPERATE_UPLOADING = "operate_uploading";

    /**
     * 操作状态  发送成功
     */
    public static final String OPERATE_SUCCESS = "operate_success";

    /**
     * Returns true only for takePackage and checkBill. Inspection, any other code and null all
     * return false, because each check calls equals on the constant, not on the argument.
     */
    public static boolean isMainOperation(String operCode) {
        String[] operations = new String[]{TAKE_PACKAGE, CHECK_BILL};
        for (int i=0;i<operations.length;i++) {
            if (operations[i].equals(operCode)) {
                return true;
            }
        }
        return false;
    }
}
