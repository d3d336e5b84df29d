package com.zenrevel.videoplayer;

public final class R {
  private R() {
  }

  public static final class attr {
    public static final int FirstNeedPlay = 2130968579;
    public static final int matProg_barColor = 2130969316;
    public static final int matProg_barSpinCycleTime = 2130969317;
    public static final int matProg_barWidth = 2130969318;
    public static final int matProg_circleRadius = 2130969319;
    public static final int matProg_fillRadius = 2130969320;
    public static final int matProg_linearProgress = 2130969321;
    public static final int matProg_progressIndeterminate = 2130969322;
    public static final int matProg_rimColor = 2130969323;
    public static final int matProg_rimWidth = 2130969324;
    public static final int matProg_spinSpeed = 2130969325;

    private attr() {
    }
  }

  public static final class color {
    public static final int color_player_black_trans = 2131100136;
    public static final int color_player_progress = 2131100137;
    public static final int color_player_progress_bg = 2131100138;
    public static final int color_player_progress_second = 2131100139;
    public static final int color_player_white = 2131100140;

    private color() {
    }
  }

  public static final class drawable {
    public static final int player_back = 2131232442;
    public static final int player_backward = (2131232440 + 3);
    public static final int player_battery_01 = (2131232440 + 4);
    public static final int player_battery_02 = (2131232440 + 5);
    public static final int player_battery_03 = (2131232440 + 6);
    public static final int player_battery_04 = (2131232440 + 7);
    public static final int player_battery_05 = (2131232440 + 8);
    public static final int player_black_bg = 2131232449;
    public static final int player_black_circle = 2131232450;
    public static final int player_center_play = 2131232451;
    public static final int player_error = 2131232452;
    public static final int player_forward = (2131232440 + 13);
    public static final int player_ic_fullscreen = 2131232454;
    public static final int player_ic_fullscreen_exit = 2131232455;
    public static final int player_landscape_screen_lock_close = (2131232440 + 16);
    public static final int player_landscape_screen_lock_open = (2131232440 + 17);
    public static final int player_light = 2131232458;
    public static final int player_pause = (2131232440 + 22);
    public static final int player_play = (2131232440 + 23);
    public static final int player_play_center = 2131232464;
    public static final int player_progress_diy = 2131232465;
    public static final int player_progress_no_net = 2131232466;
    public static final int player_thumb = 2131232467;
    public static final int player_volume_close = (2131232440 + 29);
    public static final int player_volume_open = (2131232440 + 30);

    private drawable() {
    }
  }

  public static final class id {
    public static final int gesture_iv_player_light = 2131297522;
    public static final int gesture_iv_player_volume = (2131297520 + 3);
    public static final int gesture_iv_progress = (2131297520 + 4);
    public static final int gesture_light_layout = (2131297520 + 5);
    public static final int gesture_progress_layout = (2131297520 + 6);
    public static final int gesture_tv_light_percentage = (2131297520 + 7);
    public static final int gesture_tv_progress_time = (2131297520 + 8);
    public static final int gesture_tv_volume_percentage = (2131297520 + 9);
    public static final int gesture_volume_layout = (2131297520 + 10);
    public static final int iv_back = 2131297877;
    public static final int iv_battery = (2131297875 + 5);
    public static final int iv_fullScreen = (2131297875 + 23);
    public static final int mn_rl_bottom_menu = 2131298216;
    public static final int play_pause = 2131298440;
    public static final int player_iv_lock = (2131298438 + 3);
    public static final int player_iv_play = (2131298438 + 4);
    public static final int player_ll_error = (2131298438 + 5);
    public static final int player_ll_net = (2131298438 + 6);
    public static final int player_progressBar = (2131298438 + 7);
    public static final int player_rl_progress = (2131298438 + 8);
    public static final int player_surfaceView = (2131298438 + 9);
    public static final int seekBar = 2131298812;
    public static final int top_menu = 2131299166;
    public static final int tv_system_time = 2131299308;
    public static final int tv_time = (2131299306 + 10);
    public static final int tv_title = (2131299306 + 16);

    private id() {
    }
  }

  public static final class layout {
    public static final int gesture_light_layout = 2131493366;
    public static final int gesture_progress_layout = 2131493367;
    public static final int gesture_volume_layout = 2131493368;
    public static final int player_progress_view = 2131493660;
    public static final int player_view = (2131493658 + 3);

    private layout() {
    }
  }

  public static final class string {
    public static final int app_name = 2131755342;
    public static final int player_mobile_network_hint = 2131756974;
    public static final int player_no_network_hint = (2131756974 + 1);
    public static final int player_play_fail_hint = 2131756976;
    public static final int player_url_empty_hint = (2131756974 + 3);

    private string() {
    }
  }

  public static final class styleable {
    public static final int ProgressWheel_matProg_barColor = 0;
    public static final int ProgressWheel_matProg_barSpinCycleTime = 1;
    public static final int ProgressWheel_matProg_barWidth = 2;
    public static final int ProgressWheel_matProg_circleRadius = 3;
    public static final int ProgressWheel_matProg_fillRadius = 4;
    public static final int ProgressWheel_matProg_linearProgress = 5;
    public static final int ProgressWheel_matProg_progressIndeterminate = 6;
    public static final int ProgressWheel_matProg_rimColor = 7;
    public static final int ProgressWheel_matProg_rimWidth = 8;
    public static final int ProgressWheel_matProg_spinSpeed = 9;
    public static final int VideoPlayer_FirstNeedPlay = 0;
    public static final int[] ProgressWheel = { 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325 }  ;
    public static final int[] VideoPlayer = { 2130968579 }  ;

    private styleable() {
    }
  }
}
