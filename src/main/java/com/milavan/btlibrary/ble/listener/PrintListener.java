/*
 * Contract for print outcomes: a failure carrying an int status, a success, and a general event
 * carrying the printer, an event code, a description and an error code.
 */
package com.milavan.btlibrary.ble.listener;

import com.milavan.btlibrary.printer.interfaces.IOutPrinter;

/*回调打印结果的接口*/
public interface PrintListener {

    /*打印结果状态码*/
    int ERROR_CALLBACK_TIMEOUT = -10;
    int ERROR_CALLBACK_ERROR = 10086;
    int PRINT_STATUS_PIN_ABNORMAL = 4;
    int PRINT_STATUS_NO_PAPER = 3;
    int PRINT_STATUS_HANG_PAPER = 2;
    int PRINT_STATUS_SUCCESS = 1;
    int PRINT_STATUS_START = -1;
    int PRINT_STATUS_PAPER_COVER_UNCLOSED = 64;

    void onPrintFail(int status);

    void onPrintSuccess();

    void onEvent(IOutPrinter printer, int eventCode, String eventDesc, int errCode);
}
