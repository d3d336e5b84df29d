/*
 * Reuses every drawing command of the older label printer and changes only how a job ends and how
 * its status is reported. print sends PRINT, or POPRINT when setPage was given orientation 1, then
 * sends a two-byte status request and maps the reply to listener calls. print(byte[], int, int) is
 * not overridden, so raw jobs still use the parent's status query and bit mapping.
 */
package com.milavan.btlibrary.printer.deprecated;

import android.bluetooth.BluetoothSocket;

import com.milavan.btlibrary.util.CollectionUtils;

class Hprt360Printer extends HprtOldPrinter {
    public Hprt360Printer(BluetoothSocket socket) {
        super(socket);
    }

    @Override
    public void print() {
        String printCommand;
        if (mOrientation == 0) {
            printCommand = "PRINT";
        } else if (mOrientation == 1) {
            printCommand = "POPRINT";
        } else {
            printCommand = "PRINT";
        }
        write(printCommand + "\r\n");
        callbackProcess();
    }


    /**
     * Runs only when a listener is set. A reply containing OK, or any reply other than exactly
     * ERROR, counts as success; an empty reply calls no listener method.
     */
    private void callbackProcess() {
        try {
            if (mPrintListener == null) return;
            byte[] state = new byte[2];
            state[0] = 0x1b;
            state[1] = 'h';
            write(state);

            byte[] readState = read(30);
            if (!CollectionUtils.isEmpty(readState)) {
                String message = new String(readState);
                if (message.contains("OK")) {
                    mPrintListener.onPrintSuccess();
                } else if (message.equals("ERROR")) {
                    write(state);
                    byte[] errorStateBytes = read(1);
                    if (errorStateBytes.length > 0) {
                        // After ERROR one status byte is read; bit 1 gives code 16, bit 2 code 2,
                        // bit 4 code 1 and bit 8 code 4. Example: 0x09 sets 16, then 4, so
                        // onPrintFail(4).
                        int failCode = 0;
                        byte errorState = errorStateBytes[0];
                        // 按状态位映射失败码，后面的位优先
                        if ((errorState & 1) != 0) {
                            failCode = 16;
                        }
                        if ((errorState & 2) != 0) {
                            failCode = 2;
                        }
                        if ((errorState & 4) != 0) {
                            failCode = 1;
                        }
                        // Mask 6 matches only bits 2 and 4 together, which bit 4 has already
                        // mapped to code 1, so bit 2 alone keeps code 2.
                        if ((errorState & 6) == 6) {
                            failCode = 1;
                        }
                        if ((errorState & 8) != 0) {
                            failCode = 4;
                        }
                        if (failCode == 0) {//没有错误
                            mPrintListener.onPrintSuccess();
                        } else {
                            mPrintListener.onPrintFail(failCode);
                        }
                    } else {
                        mPrintListener.onPrintSuccess();
                    }
                } else {
                    mPrintListener.onPrintSuccess();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
