/*
 * Binds a list of FileModel entries to recycler rows and tracks one selected file. Folders show an
 * item count, and files show a thumbnail or type icon, a modified time and a size. setFiles
 * supplies the list, setListener the SelectionListener that gets folder taps and selection
 * changes, and getSelectedFile reads the current choice. Selection lives in selectedFile, matched
 * by isSameFile so it survives rebinding. selectedHolder remembers the row currently showing the
 * checked icon, so a tap on another row can uncheck it without refreshing the list. In
 * folder-picking mode, plain files are drawn dimmed and cannot be tapped.
 */
package com.alipay.mobile.aompfilemanager.filepicker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.mobile.aompfilemanager.R.Dimen;
import com.alipay.mobile.aompfilemanager.R.Drawable2;
import com.alipay.mobile.aompfilemanager.R.Layout2;
import com.alipay.mobile.aompdevice.systeminfo.ByteSizeFormatter;
import com.alipay.mobile.aompfilemanager.filepicker.listener.SelectionListener;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.List;

public class FileAdapter extends RecyclerView.Adapter {

    private List<FileModel> files;
    /**
     * At most one file is selected; null means nothing is chosen. It is kept across setFiles, so
     * if the new list holds a file for which isSameFile returns true, that row binds as checked.
     */
    private FileModel selectedFile;
    private SelectionListener listener;
    /**
     * Taken from the parent in onCreateViewHolder and read later to size thumbnails, so a bind
     * relies on at least one holder having been created first.
     */
    private Context context = null;
    private FPickerRequest.EPickerOption option;
    /**
     * Holder whose check icon currently shows the selection. It can be null while selectedFile is
     * set, for example after setFiles, until the selected row is bound again.
     */
    private FileViewHolder selectedHolder;

    public FileAdapter(FPickerRequest.EPickerOption option) {
        this.option = option;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(Layout2.files_recycler_view_item, parent, false);
        return new FileViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skips a bind for a position beyond the current list, for example after setFiles
        // installed a shorter list, and leaves that row as it was last bound.
        if (files == null || position >= files.size()) {
            return;
        }
        final FileViewHolder viewHolder = (FileViewHolder) holder;
        final FileModel file = files.get(position);
        viewHolder.fileName.setText(file.name);
        // Each branch sets visibility, alpha, enabled state and the click listener on the row's
        // views, because holders are reused between folders and files and any view left unset
        // would keep the previous row's look.
        if (file.folder) {
            viewHolder.itemRoot.setAlpha(1f);
            viewHolder.itemRoot.setEnabled(true);
            viewHolder.thumbImage.setVisibility(View.INVISIBLE);
            viewHolder.fileIcon.setVisibility(View.INVISIBLE);
            viewHolder.folderIcon.setVisibility(View.VISIBLE);
            viewHolder.fileDetail.setText(String.format("数量：%d", file.count));
            viewHolder.fileSize.setVisibility(View.INVISIBLE);
            viewHolder.checkBox.setVisibility(View.INVISIBLE);

            // Folder taps never touch the selection; they are only forwarded to the listener.
            viewHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFolderClick(file);
                    }
                }
            });
        } else {
            if (file.getFileType() == FileModel.EFileType.EImage) {
                viewHolder.thumbImage.setVisibility(View.VISIBLE);
                viewHolder.folderIcon.setVisibility(View.INVISIBLE);
                viewHolder.fileIcon.setVisibility(View.INVISIBLE);

                // The image service is looked up on every bind; if it is not found, no thumbnail
                // load is started for this row.
                MultimediaImageService imageService = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
                if (imageService != null) {
                    String path = file.path;
                    APImageLoadRequest imageLoadRequest = new APImageLoadRequest();
                    imageLoadRequest.path = path;
                    // The path goes into the view's tag so the displayer below can compare it with
                    // the path it is given.
                    viewHolder.thumbImage.setTag(path);

                    // Width and height both come from the same dimension, so thumbnails are square
                    // and center-cropped.
                    imageLoadRequest.width = context.getResources().getDimensionPixelOffset(Dimen.image_icon_size);
                    imageLoadRequest.height = context.getResources().getDimensionPixelOffset(Dimen.image_icon_size);
                    imageLoadRequest.cutScaleType = CutScaleType.CENTER_CROP;
                    imageLoadRequest.displayer = new APDisplayer() {
                        @Override
                        public void display(View view, Drawable drawable, String s) {

                            // the holder may have been recycled for another file meanwhile
                            Object tag = viewHolder.thumbImage.getTag();
                            // The drawable is set only when the string passed to display equals
                            // the path currently tagged on this holder's view.
                            if (tag instanceof String && TextUtils.equals((String) tag, s)) {
                                viewHolder.thumbImage.setImageDrawable(drawable);
                            }
                        }
                    };
                    imageService.loadImage(imageLoadRequest, "FilePicker");
                }

            } else {
                viewHolder.thumbImage.setVisibility(View.INVISIBLE);
                viewHolder.folderIcon.setVisibility(View.INVISIBLE);
                viewHolder.fileIcon.setVisibility(View.VISIBLE);
                // Non-image files show the icon that FileModel picks for their type.
                viewHolder.fileIcon.setImageResource(file.getIconRes());
            }

            String dateStr = FileDateFormatter.formatTime(file.modifiedTime);
            // A null result from formatTime becomes an empty detail text rather than being passed
            // to setText.
            viewHolder.fileDetail.setText(dateStr != null ? dateStr : "");
            viewHolder.fileSize.setVisibility(View.VISIBLE);
            viewHolder.fileSize.setText(ByteSizeFormatter.formatSize(file.size));

            // When picking folders, files stay listed but at 40% alpha and disabled. Clearing the
            // listener also stops a reused holder from keeping a tap handler from an earlier bind.
            if (option == FPickerRequest.EPickerOption.EPICKER_OPTION_FOLDER) {
                viewHolder.checkBox.setVisibility(View.INVISIBLE);
                viewHolder.itemRoot.setAlpha(0.4f);
                viewHolder.itemRoot.setEnabled(false);
                viewHolder.itemRoot.setOnClickListener(null);
            } else {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                viewHolder.itemRoot.setAlpha(1f);
                viewHolder.itemRoot.setEnabled(true);
                boolean selected = isSelected(file);
                viewHolder.checkBox.setImageResource(selected ? Drawable2.selection : Drawable2.no_selection);

                // Binding the selected file registers its holder again, so after setFiles or
                // scrolling a later tap can still uncheck the right row.
                if (selected) {
                    selectedHolder = viewHolder;
                }

                viewHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the selected file deselects it, and tapping any other file
                        // replaces the selection, so at most one file is ever checked.
                        boolean select = !isSelected(file);
                        viewHolder.checkBox.setImageResource(select ? Drawable2.selection : Drawable2.no_selection);
                        if (select) {
                            selectedFile = file;
                            // The previous row's icon is cleared through its holder, unless that
                            // holder has since been recycled for the file just tapped.
                            if (selectedHolder != null && selectedHolder != viewHolder) {
                                selectedHolder.checkBox.setImageResource(Drawable2.no_selection);
                            }
                            selectedHolder = viewHolder;
                        } else {
                            // Deselecting clears both fields, so a later selection has no previous
                            // row to uncheck.
                            selectedFile = null;
                            selectedHolder = null;
                        }

                        // The listener receives the new selection, or null after a deselect.
                        if (listener != null) {
                            listener.onSelectionChanged(selectedFile);
                        }
                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        return files != null ? files.size() : 0;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Drops selectedHolder because holders will be rebound to other positions, but keeps
     * selectedFile. No notify call is made here, so the caller must refresh the adapter.
     */
    public void setFiles(List<FileModel> files) {
        this.files = files;
        selectedHolder = null;
    }

    public FileModel getSelectedFile() {
        return selectedFile;
    }

    /**
     * Compares with isSameFile rather than by reference, so a newly loaded model for the same file
     * counts as selected. A null on either side gives false.
     */
    private boolean isSelected(FileModel file) {
        if (selectedFile != null && file != null) {
            return selectedFile.isSameFile(file);
        }
        return false;
    }
}
