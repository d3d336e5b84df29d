package com.alipay.android.phone.mobilesdk.permission.fatbundle.api;

public final class R {
    private R() { }

    public final static class string {
        private string() { }

        public static final int confirm = 2131755875;
        public static final int confirm_eng = 2131755877;
        public static final int confirm_tra = 2131755879;
        public static final int content_addressbook = 2131755881;
        public static final int content_addressbook_eng = 2131755882;
        public static final int content_addressbook_tra = 2131755883;
        public static final int content_backgrounder = 2131755884;
        public static final int content_backgrounder_eng = 2131755885;
        public static final int content_backgrounder_tra = 2131755886;
        public static final int content_camera = 2131755887;
        public static final int content_camera_eng = 2131755888;
        public static final int content_camera_tra = 2131755889;
        public static final int content_lbs = 2131755890;
        public static final int content_lbs_eng = 2131755891;
        public static final int content_lbs_tra = 2131755892;
        public static final int content_lbsservice = 2131755893;
        public static final int content_lbsservice_eng = 2131755894;
        public static final int content_lbsservice_tra = 2131755895;
        public static final int content_microphone = 2131755896;
        public static final int content_microphone_eng = 2131755897;
        public static final int content_microphone_tra = 2131755898;
        public static final int content_notification = 2131755899;
        public static final int content_notification_eng = 2131755900;
        public static final int content_notification_tra = 2131755901;
        public static final int content_selfstarting = 2131755902;
        public static final int content_selfstarting_eng = 2131755903;
        public static final int content_selfstarting_tra = 2131755904;
        public static final int content_shinfo = 2131755905;
        public static final int content_shinfo_eng = 2131755906;
        public static final int content_shinfo_tra = 2131755907;
        public static final int content_shortcut = 2131755908;
        public static final int content_shortcut_eng = 2131755909;
        public static final int content_shortcut_tra = 2131755910;
        public static final int content_storage = 2131755911;
        public static final int content_storage_eng = 2131755912;
        public static final int content_storage_tra = 2131755913;
        public static final int goto_setting = 2131756140;
        public static final int goto_setting_eng = 2131756141;
        public static final int goto_setting_tra = 2131756142;
        public static final int location_float_guide_action_text = 2131756654;
        public static final int location_float_guide_tip_text = 2131756655;
        public static final int location_permission_guide_content = 2131756658;
        public static final int location_permission_guide_next_btntext = 2131756659;
        public static final int location_permission_guide_title = 2131756660;
        public static final int title_addressbook = 2131757386;
        public static final int title_addressbook_eng = 2131757387;
        public static final int title_addressbook_tra = 2131757388;
        public static final int title_backgrounder = 2131757389;
        public static final int title_backgrounder_eng = 2131757390;
        public static final int title_backgrounder_tra = 2131757391;
        public static final int title_camera = 2131757398;
        public static final int title_camera_eng = 2131757399;
        public static final int title_camera_tra = 2131757400;
        public static final int title_lbs = 2131757401;
        public static final int title_lbs_eng = 2131757402;
        public static final int title_lbs_tra = 2131757403;
        public static final int title_lbsservice = 2131757404;
        public static final int title_lbsservice_eng = 2131757405;
        public static final int title_lbsservice_tra = 2131757406;
        public static final int title_microphone = 2131757407;
        public static final int title_microphone_eng = 2131757408;
        public static final int title_microphone_tra = 2131757409;
        public static final int title_notification = 2131757410;
        public static final int title_notification_eng = 2131757411;
        public static final int title_notification_tra = 2131757412;
        public static final int title_selfstarting = 2131757415;
        public static final int title_selfstarting_eng = 2131757416;
        public static final int title_selfstarting_tra = 2131757417;
        public static final int title_shinfo = 2131757420;
        public static final int title_shinfo_eng = 2131757421;
        public static final int title_shinfo_tra = 2131757422;
        public static final int title_shortcut = 2131757423;
        public static final int title_shortcut_eng = 2131757424;
        public static final int title_shortcut_tra = 2131757425;
        public static final int title_storage = 2131757426;
        public static final int title_storage_eng = 2131757427;
        public static final int title_storage_tra = 2131757428;
    }

    public final static class drawable {
        private drawable() { }

        public static final int permission_guide = 2131232346;
    }
}
