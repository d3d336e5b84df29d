package com.alipay.mobile.aompfilemanager.fatbundle.api;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int choose_confirm = 2131755457;

        public static final int choose_file = 2131755458;

        public static final int choose_folder = 2131755459;

        public static final int choose_no_file_tip = 2131755460;

        public static final int h5_upload_file = 2131756293;

        public static final int invalidparam = 2131756574;

        public static final int networkbusi = 2131756818;

        public static final int storage_read_permission_closed = 2131757206;

        public static final int storage_read_permission_deny = 2131757207;

        public static final int storage_write_permission_closed = 2131757208;

        public static final int storage_write_permission_deny = 2131757209;

        public static final int copy_file_err = 2131755916;

        public static final int user_cancel_choose = 2131757500;
    }

    public static final class id {
        private id() {
        }

        public static final int close_button = 2131296949;

        public static final int confirm_button = 2131297148;

        public static final int title_bar = 2131299118;

        public static final int title_view = 2131299135;

        public static final int check_box = 2131296916;

        public static final int shadow_line = 2131298859;

        public static final int des_file_area = 2131297267;

        public static final int des_file_name = 2131297268;

        public static final int directory_text_view = 2131297309;

        public static final int empty_view = 2131297399;

        public static final int file_detail = 2131297438;

        public static final int file_icon = 2131297439;

        public static final int file_name = 2131297440;

        public static final int file_size = 2131297441;

        public static final int files_recycler_view = 2131297442;

        public static final int image_thumb = 2131297783;

        public static final int layout_item_root = 2131297994;

        public static final int page = 2131298364;

        public static final int page_index = 2131298365;

        public static final int list = 2131298045;

        public static final int tool_bar = 2131299146;

        public static final int top_bar = 2131299163;

        public static final int folder_icon = 2131297495;

    }

    public static final class drawable {
        private drawable() {
        }

        public static final int close_button = 2131231248;

        public static final int confirm_button = 2131231482;

        public static final int corner_shape = 2131231486;

        public static final int corner_shape_dark = 2131231487;

        public static final int item_highlight = 2131232172;

        public static final int item_normal = 2131232173;

        public static final int selector_item = 2131232709;

    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_file_picker_main = 2131492923;

        public static final int activity_page_list = 2131492948;

        public static final int files_recycler_view_item = 2131493330;

        public static final int item_page_image = 2131493489;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static final int close = 2131623936;

        public static final int close_highlight = 2131623937;

        public static final int common_icon = 2131623938;

        public static final int excel_icon = 2131623939;

        public static final int folder_icon = 2131623940;

        public static final int no_selection = 2131623944;

        public static final int pdf_icon = 2131623945;

        public static final int ppt_icon = 2131623946;

        public static final int selection = 2131623947;

        public static final int txt_icon = 2131623948;

        public static final int word_icon = 2131623951;

        public static final int zip_icon = 2131623952;

    }

    public static final class dimen {
        private dimen() {
        }

        public static final int image_icon_size = 2131165890;

    }
}
