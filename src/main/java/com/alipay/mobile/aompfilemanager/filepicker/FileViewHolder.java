/*
 * Holds the views of one file-list row, looked up once by id when the holder is created, so
 * FileAdapter can set them on every bind without searching the row again.
 */
package com.alipay.mobile.aompfilemanager.filepicker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.aompfilemanager.R.Id;

public class FileViewHolder extends RecyclerView.ViewHolder {
    protected RelativeLayout itemRoot;
    protected ImageView folderIcon;
    protected ImageView fileIcon;
    protected ImageView thumbImage;
    protected ImageView checkBox;
    protected TextView fileName;
    protected TextView fileDetail;
    protected TextView fileSize;

    /**
     * Each lookup expects the inflated row layout to contain that id. The fields are protected so
     * the adapter in this package can read them directly.
     */
    protected FileViewHolder(View itemView) {
        super(itemView);
        itemRoot = itemView.findViewById(Id.layout_item_root);
        folderIcon = itemView.findViewById(Id.folder_icon);
        fileIcon = itemView.findViewById(Id.file_icon);
        thumbImage = itemView.findViewById(Id.image_thumb);
        checkBox = itemView.findViewById(Id.check_box);
        fileName = itemView.findViewById(Id.file_name);
        fileDetail = itemView.findViewById(Id.file_detail);
        fileSize = itemView.findViewById(Id.file_size);
    }
}
