package com.alipay.mobile.beehive.template.model;

/** Stands in for the beehive template library's result states, shown by ResultView. */
public enum ResultStatus {
    STATUS_ALIPAY, STATUS_SUCCESS, STATUS_FAIL, STATUS_HELP, STATUS_WARN, STATUS_PROMPT
}
