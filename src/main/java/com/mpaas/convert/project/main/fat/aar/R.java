package com.mpaas.convert.project.main.fat.aar;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int charmcolor = 2131231233;
        public static final int comment_icon = 2131231480;
        public static final int custom_info_bubble = 2131231507;
        public static final int default_loading_icon = 2131231515;
        public static final int h5_title_bar_progress_bg = 2131231757;
        public static final int ic_refresh = 2131231931;
        public static final int ic_seek_dot = 2131231936;
        public static final int ic_stream_video_shadow = 2131231942;
        public static final int ic_video_top_shadow = 2131231967;
        public static final int icecolor = 2131231981;
        public static final int icon_goto = 2131232001;
        public static final int inkwellmap = 2131232163;
        public static final int loading_error_icon = 2131232228;
        public static final int location = 2131232235;
        public static final int lomomap_new = 2131232242;
        public static final int orangecolor = 2131232328;
        public static final int praise_icon = 2131232499;
        public static final int praise_icon_selected = 2131232501;
        public static final int reward_icon = 2131232540;
        public static final int reward_icon_selected = 2131232543;
        public static final int sunshinecolor = 2131232761;
        public static final int vignette_map = 2131232868;
        public static final int walden_map = 2131232882;

        private drawable() {
        }
    }
}
