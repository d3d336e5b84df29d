// Stand-in for SmartRefreshLayout's SpinnerStyle (library not served): how a header moves while pulled.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
