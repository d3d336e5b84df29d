// Stand-in for the analytics SDK's log fields; only those whose device values the code reads.
package com.alibaba.analytics.core.model;

public enum LogField {
    APPVERSION, OS, UTDID
}
