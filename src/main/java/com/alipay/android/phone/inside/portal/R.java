package com.alipay.android.phone.inside.portal;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int app_info = 2131296617;
        public static final int app_name = 2131296618;
        public static final int appLogo = 2131296616;
        public static final int authLogin = 2131296676;
        public static final int authLoginButton = 2131296677;
        public static final int authCloseBtn = 2131296675;
        public static final int ensure = 2131297404;
        public static final int authAgreement = 2131296672;
        public static final int authAgreementList = 2131296674;
        public static final int authAgreementLink = 2131296673;
        public static final int button_ll = 2131296830;
        public static final int img_avatar = 2131297795;
        public static final int btn_login = 2131296800;
        public static final int auth_close = 2131296679;
        public static final int nick_name = 2131298276;
        public static final int sign = 2131298873;
        public static final int grantAuth = 2131297542;

        public static final int alipayLogo = 2131296425;
        public static final int lottieAnimation = 2131298139;
        public static final int prepareLoadLottie = 2131298479;
        public static final int prepareLoadView = 2131298480;
        public static final int lottieLeft = 2131298140;
        public static final int lottieRight = 2131298142;
        public static final int lottieMid = 2131298141;

        public static final int loginAccountImg = 2131298131;
        public static final int loginAccountPhone = 2131298132;
    }

    public static final class layout {

        private layout() {
        }

        public static final int activity_my_login_auth = 2131492946;

        public static final int activity_fast_open_auth = 2131492922;
        public static final int layout_auth_login = 2131493498;
        public static final int layout_open_auth = 2131493534;
        public static final int layout_lottie_animation = 2131493520;

        public static final int alipay_ins_account_uniformity_layout = 2131492980;
        public static final int alipay_ins_login_expire = 2131492981;
    }

    public static final class string {

        private string() {
        }

        public static final int fast_open_login_title = 2131756101;
        public static final int fast_open_auth_button = 2131756098;
        public static final int fast_open_auth_title = 2131756100;
        public static final int fast_open_auth_sign = 2131756099;
        public static final int fast_open_auth_agreements = 2131756096;
        public static final int fast_open_auth_agreements_link = 2131756097;
        public static final int alipay_inside_sdk_huoban = 2131755117;
        public static final int my_auth_login_with_alipay = 2131756795;
        public static final int my_auth_login = 2131756794;
        public static final int fast_open_prepare_error = 2131756102;
        public static final int alipay_exception_network_slow = 2131755111;
        public static final int alipay_exception_network_error_retry = 2131755109;
        public static final int alipay_exception_too_many_people_wait_retry = 2131755112;
        public static final int alipay_exception_network_error_check_network = 2131755108;
        public static final int alipay_exception_network_error_wait_retry = 2131755110;

        public static final int alipay_ins_common_biz_account_inconsistent = 2131755113;
        public static final int alipay_ins_common_biz_login_expire = 2131755114;
        public static final int alipay_ins_common_biz_ok = 2131755115;
        public static final int alipay_ins_common_biz_tips = 2131755116;

    }

    public static final class color {
        private color() {
        }

        public static final int alipay_ins_account_bg = 2131099847;
        public static final int alipay_ins_login_bg = 2131099848;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int btn_logo_alipay = 2131231198;

        public static final int sign = 2131232744;
        public static final int auth_logo = 2131231104;
        public static final int auth_close = 2131231102;
        public static final int auth_arrow = 2131231101;
        public static final int shape_bg_auth = 2131232722;
        public static final int defaul_avatar = 2131231513;
        public static final int auth_default_avatar = 2131231103;
        public static final int logo_alipay = 2131232241;

        public static final int alipay_ins_account_uniformity_pressed_bg = 2131230850;
        public static final int alipay_ins_account_uniformity_dialog_bg = 2131230849;
        public static final int alipay_ins_account_uniformity_button_text = 2131230848;
        public static final int alipay_ins_account_uniformity_button_bg = 2131230847;
        public static final int alipay_ins_login_expire_pressed_bg = 2131230854;
        public static final int alipay_ins_login_expire_dialog_bg = 2131230853;
        public static final int alipay_ins_login_expire_button_text = 2131230852;
        public static final int alipay_ins_login_expire_button_bg = 2131230851;

    }
}
