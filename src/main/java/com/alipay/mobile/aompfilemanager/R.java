package com.alipay.mobile.aompfilemanager;

/**
 * The file picker's resources under the names its classes use (R.Id, R.Dimen, R.Drawable2,
 * R.Layout2); aapt cannot make these nested names, so they point at the app's own R.
 */
public final class R {
    private R() {
    }

    public static final class Id {
        public static final int layout_item_root = com.milavan.cs.R.id.layout_item_root;
        public static final int folder_icon = com.milavan.cs.R.id.folder_icon;
        public static final int file_icon = com.milavan.cs.R.id.file_icon;
        public static final int image_thumb = com.milavan.cs.R.id.image_thumb;
        public static final int check_box = com.milavan.cs.R.id.check_box;
        public static final int file_name = com.milavan.cs.R.id.file_name;
        public static final int file_detail = com.milavan.cs.R.id.file_detail;
        public static final int file_size = com.milavan.cs.R.id.file_size;
    }

    public static final class Dimen {
        public static final int image_icon_size = com.milavan.cs.R.dimen.image_icon_size;
    }

    public static final class Drawable2 {
        public static final int selection = com.milavan.cs.R.mipmap.selection;
        public static final int no_selection = com.milavan.cs.R.mipmap.no_selection;
    }

    public static final class Layout2 {
        public static final int files_recycler_view_item = com.milavan.cs.R.layout.files_recycler_view_item;
    }
}
