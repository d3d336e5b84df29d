package com.alipay.mobile.aompfilemanager.filepicker.listener;

import com.alipay.mobile.aompfilemanager.filepicker.FileModel;

/** Told by the file list when a folder is opened or the selected file changes (null when cleared). */
public interface SelectionListener {
    void onFolderClick(FileModel folder);

    void onSelectionChanged(FileModel selectedFile);
}
