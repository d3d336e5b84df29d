package com.alipay.mobile.beeaudio.fatbundle.api;

public final class R {

    private R() {
    }

    public static final class attr {
        public static final int pause_icon = 2130969390;
        public static final int play_icon = 2130969417;

        private attr() {
        }
    }

    public static final class color {
        public static final int col_dark_hint = 2131100103;
        public static final int col_default_bg = 2131100104;
        public static final int col_white = 2131100105;

        private color() {
        }
    }

    public static final class dimen {
        public static final int di_audio_cover_empty_top_margin = 2131165704;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int anim_audio_playing = 2131231015;
        public static final int audio_play = 2131231098;
        public static final int audio_shut_down = 2131231099;
        public static final int com_alipay_mobile_beeaudio_dr_audio_seek_bar = 2131231457;
        public static final int com_alipay_mobile_beeaudio_dr_col_bfbfbf = 2131231458;
        public static final int com_alipay_mobile_beeaudio_dr_col_ffffff = 2131231459;
        public static final int dr_music_list_divider = 2131231554;
        public static final int drawable_card_item_default = 2131231570;
        public static final int ic_audio_pause = 2131231846;
        public static final int ic_audio_play = 2131231847;
        public static final int ic_audio_playing = 2131231848;
        public static final int ic_bottom_bg = 2131231854;
        public static final int ic_card_item_play = 2131231861;
        public static final int ic_card_top_play = 2131231862;
        public static final int ic_cover_empty = 2131231866;
        public static final int ic_play_anim_0 = 2131231896;
        public static final int ic_play_anim_1 = 2131231897;
        public static final int ic_play_anim_10 = 2131231898;
        public static final int ic_play_anim_11 = 2131231899;
        public static final int ic_play_anim_12 = 2131231900;
        public static final int ic_play_anim_13 = 2131231901;
        public static final int ic_play_anim_14 = 2131231902;
        public static final int ic_play_anim_15 = 2131231903;
        public static final int ic_play_anim_16 = 2131231904;
        public static final int ic_play_anim_17 = 2131231905;
        public static final int ic_play_anim_18 = 2131231906;
        public static final int ic_play_anim_19 = 2131231907;
        public static final int ic_play_anim_2 = 2131231908;
        public static final int ic_play_anim_20 = 2131231909;
        public static final int ic_play_anim_21 = 2131231910;
        public static final int ic_play_anim_22 = 2131231911;
        public static final int ic_play_anim_23 = 2131231912;
        public static final int ic_play_anim_3 = 2131231913;
        public static final int ic_play_anim_4 = 2131231914;
        public static final int ic_play_anim_5 = 2131231915;
        public static final int ic_play_anim_6 = 2131231916;
        public static final int ic_play_anim_7 = 2131231917;
        public static final int ic_play_anim_8 = 2131231918;
        public static final int ic_play_anim_9 = 2131231919;
        public static final int ic_seek_dot = 2131231936;
        public static final int ic_seek_first = 2131231937;
        public static final int ic_seek_second = 2131231938;
        public static final int ic_start_play = 2131231940;
        public static final int ic_stop_play = 2131231941;
        public static final int ic_top_bg = 2131231946;
        public static final int progress_bar_audio = 2131232506;

        private drawable() {
        }
    }

    public static final class id {
        public static final int iv_audio_cover = 2131297875;
        public static final int iv_audio_playing = 2131297876;
        public static final int iv_cover_empty = 2131297889;
        public static final int iv_next_btn = 2131297914;
        public static final int iv_play_btn = 2131297919;
        public static final int iv_prev_btn = 2131297920;
        public static final int ll_audio = 2131298066;
        public static final int sb_progress_control = 2131298736;
        public static final int selected = 2131298817;
        public static final int tb_title_bar = 2131298994;
        public static final int tv_audio_author = 2131299206;
        public static final int tv_audio_extra_info = 2131299207;
        public static final int tv_audio_name = 2131299208;
        public static final int tv_played_time = 2131299284;
        public static final int tv_song_duration = 2131299304;
        public static final int v_separate = 2131299373;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_general_audio_play = 2131492925;
        public static final int view_audio_info = 2131493769;

        private layout() {
        }
    }

    public static final class string {
        public static final int audio_loading = 2131755393;
        public static final int default_music_list_title = 2131755946;
        public static final int state_error = 2131757201;
        public static final int str_audio_playing_icon = 2131757211;
        public static final int str_current_playing = 2131757216;
        public static final int str_default_time = 2131757221;
        public static final int str_is_playing = 2131757242;
        public static final int str_music_playing = 2131757245;
        public static final int str_no_name_song = 2131757252;
        public static final int str_playing_unknow_song_name = 2131757259;

        private string() {
        }
    }

    public static final class style {
        public static final int audio_progress_seek = 2131821268;

        private style() {
        }
    }

    public static final class styleable {
        public static final int AudioControlBtn_pause_icon = 0;
        public static final int AudioControlBtn_play_icon = 1;
        public static final int[] AudioControlBtn = {2130969390, 2130969417};

        private styleable() {
        }
    }
}
