package com.alipay.mobile.aompfilemanager.filepicker;

import android.text.TextUtils;

import java.util.Locale;

/** One row of the file picker: a folder (with its entry count) or a file (with size and time). */
public class FileModel {
    public enum EFileType {
        EImage,
        EPdf,
        EWord,
        EExcel,
        EPpt,
        ETxt,
        EZip,
        EOther
    }

    public String name;
    public String path;
    public boolean folder;
    public int count;
    public long size;
    public long modifiedTime;

    /** The kind of file, by its name's extension. */
    public EFileType getFileType() {
        String lower = name == null ? "" : name.toLowerCase(Locale.US);
        int dot = lower.lastIndexOf('.');
        String ext = dot < 0 ? "" : lower.substring(dot + 1);
        switch (ext) {
            case "jpg": case "jpeg": case "png": case "gif": case "webp": case "bmp":
                return EFileType.EImage;
            case "pdf":
                return EFileType.EPdf;
            case "doc": case "docx":
                return EFileType.EWord;
            case "xls": case "xlsx":
                return EFileType.EExcel;
            case "ppt": case "pptx":
                return EFileType.EPpt;
            case "txt":
                return EFileType.ETxt;
            case "zip": case "rar": case "7z":
                return EFileType.EZip;
            default:
                return EFileType.EOther;
        }
    }

    /** The icon of the file's kind, from the picker's icon set. */
    public int getIconRes() {
        switch (getFileType()) {
            case EPdf:
                return com.milavan.cs.R.mipmap.pdf_icon;
            case EWord:
                return com.milavan.cs.R.mipmap.word_icon;
            case EExcel:
                return com.milavan.cs.R.mipmap.excel_icon;
            case EPpt:
                return com.milavan.cs.R.mipmap.ppt_icon;
            case ETxt:
                return com.milavan.cs.R.mipmap.txt_icon;
            case EZip:
                return com.milavan.cs.R.mipmap.zip_icon;
            default:
                return com.milavan.cs.R.mipmap.common_icon;
        }
    }

    public boolean isSameFile(FileModel other) {
        return other != null && TextUtils.equals(path, other.path);
    }
}
