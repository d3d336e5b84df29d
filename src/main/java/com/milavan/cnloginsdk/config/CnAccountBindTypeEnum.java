package com.milavan.cnloginsdk.config;

/** Which account a bound third-party account is looked up for. */
public enum CnAccountBindTypeEnum {
    PERSONAL_ACCOUNT, EMPLOYEE_ACCOUNT
}
