/*
 * Reports the outcome of identifying a package: a success flag, the method that produced it, the
 * package data, an optional error, plus an image as Base64 and a Rect. The constructor fixes all
 * outer fields and there are no setters for them, while the nested Error stays mutable.
 */
package com.milavan.station.ocr.model;

import android.graphics.Rect;

/**
 * 包裹识别结果
 */
public class PackageIdentifyResult {
    private boolean success;
    private PackageIdentifyMethod method;
    private PackageInfo packageInfo;
    private Error error;
    private String imageBase64;
    private Rect rect;

    public PackageIdentifyResult(boolean success, PackageIdentifyMethod method,
                                 PackageInfo packageInfo, Error error, String image, Rect rect) {
        this.success = success;
        this.method = method;
        this.packageInfo = packageInfo;
        this.error = error;
        this.imageBase64 = image;
        this.rect = rect;
    }

    public boolean isSuccess() {
        return success;
    }

    public PackageIdentifyMethod getMethod() {
        return method;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public Error getError() {
        return error;
    }

    public String getImageBase64() {
        return imageBase64;
    }

    public Rect getRect() {
        return rect;
    }

    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        // method must be non-null here, since its name is read unconditionally; e.g. success with
        // OCR, no package and no error prints "true_OCR_".
        sb.append(String.valueOf(success)).append("_").append(method.getName()).append("_");
        if (packageInfo != null) {
            sb.append(packageInfo.toString()).append("_");
        }
        // An error with code "E1" and no message adds only "E1_", while a null code skips straight
        // to the message.
        if (error != null) {
            if (error.getCode() != null) {
                sb.append(error.getCode()).append("_");
            }
            if (error.getMsg() != null) {
                sb.append(error.getMsg());
            }
        }
        return sb.toString();
    }

    public enum PackageIdentifyMethod {
        /**
         * The code and display name are fixed per constant; getName is what toString prints.
         */
        DATA_CENTER(0, "DataCenter"),
        OCR(1, "OCR");

        private int code;
        private String name;

        PackageIdentifyMethod(int code, String name) {
            this.code = code;
            this.name = name;
        }

        public int getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Code and message are both optional strings; toString omits whichever one is null.
     */
    public static class Error {
        private String code;
        private String msg;

        public Error(String code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
