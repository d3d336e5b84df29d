package com.alipay.mobile.aompfilemanager.filepicker;

/** A file-picker request; its option says whether a file or a folder is picked. */
public class FPickerRequest {
    public enum EPickerOption {
        EPICKER_OPTION_FILE,
        EPICKER_OPTION_FOLDER
    }
}
