package com.alibaba.poplayerconsole;

public final class R {
  private R() {}

  public static final class anim {
    public static final int console_hide = 0x7f010032;
    public static final int console_show = 0x7f010033;

    private anim() {}
  }

  public static final class attr {
    public static final int layoutManager = 0x7f040240;
    public static final int reverseLayout = 0x7f040365;
    public static final int spanCount = 0x7f0403d4;
    public static final int stackFromEnd = 0x7f040424;

    private attr() {}
  }

  public static final class dimen {
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0702c4;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0702c5;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f0702c6;

    private dimen() {}
  }

  public static final class drawable {
    public static final int border = 0x7f0801be;
    public static final int border_focused = 0x7f0801bf;
    public static final int poplayer_close_btn = 0x7f0806e9;
    public static final int poplayer_console_bar_icon = 0x7f0806ea;
    public static final int poplayer_console_drop_corner = 0x7f0806eb;

    private drawable() {}
  }

  public static final class id {
    public static final int augmented = 0x7f09019e;
    public static final int body = 0x7f0901e4;
    public static final int close_window = 0x7f0902b8;
    public static final int configset = 0x7f090379;
    public static final int configset_switch = 0x7f09037a;
    public static final int container = 0x7f090385;
    public static final int content = 0x7f090389;
    public static final int corner = 0x7f090397;
    public static final int current_poplayer = 0x7f0903c2;
    public static final int description = 0x7f0903f6;
    public static final int item_touch_helper_previous_elevation = 0x7f090636;
    public static final int layermanager_canvas_innerview_id = 0x7f0906bb;
    public static final int layermanager_penetrate_webview_container_id = 0x7f0906bc;
    public static final int layermanager_viewmodel_page_id = 0x7f0906bd;
    public static final int layermanager_viewmodel_view_id = 0x7f0906be;
    public static final int ll_console_windowbar = 0x7f09071f;
    public static final int log = 0x7f090751;
    public static final int max_window = 0x7f09077d;
    public static final int min_window = 0x7f0907a0;
    public static final int mirror = 0x7f0907a6;
    public static final int pager_header = 0x7f09083f;
    public static final int poplayer_augmentedview_record_tag_id = 0x7f0908a3;
    public static final int poplayer_console_register_background_tag_id = 0x7f0908a4;
    public static final int poplayer_console_selector_touch_interceptor_id = 0x7f0908a5;
    public static final int poplayer_trigger_tracking_service_id = 0x7f0908a6;
    public static final int poplayer_view = 0x7f0908a7;
    public static final int poplayer_view_frame = 0x7f0908a8;
    public static final int sando_container = 0x7f0909a7;
    public static final int status = 0x7f090a80;
    public static final int tag = 0x7f090a9f;
    public static final int title = 0x7f090b28;
    public static final int track_pick_btn = 0x7f090b6a;
    public static final int track_result = 0x7f090b6b;
    public static final int window_icon = 0x7f090c72;

    private id() {}
  }

  public static final class layout {
    public static final int console_body = 0x7f0c0198;
    public static final int console_choose_log_tag = 0x7f0c0199;
    public static final int console_drop_down_item = 0x7f0c019a;
    public static final int console_log = 0x7f0c019b;
    public static final int console_poplayer_info = 0x7f0c019c;
    public static final int console_spinner_text = 0x7f0c019d;
    public static final int console_tools = 0x7f0c019e;
    public static final int console_window = 0x7f0c019f;
    public static final int pop_layer_container = 0x7f0c031f;
    public static final int pop_layer_sando_layer = 0x7f0c0320;

    private layout() {}
  }

  public static final class string {
    public static final int close_window = 0x7f1001e1;
    public static final int corner = 0x7f10038d;
    public static final int max_window = 0x7f100696;
    public static final int min_window = 0x7f1006d7;
    public static final int poplayer_version = 0x7f1007b8;
    public static final int window_icon = 0x7f1009f2;

    private string() {}
  }

  public static final class styleable {
    public static final int RecyclerView_android_descendantFocusability = 0x00000001;
    public static final int RecyclerView_android_orientation = 0x00000000;
    public static final int RecyclerView_fastScrollEnabled = 0x00000002;
    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 0x00000003;
    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 0x00000004;
    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 0x00000005;
    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 0x00000006;
    public static final int RecyclerView_layoutManager = 0x00000007;
    public static final int RecyclerView_reverseLayout = 0x00000008;
    public static final int RecyclerView_spanCount = 0x00000009;
    public static final int RecyclerView_stackFromEnd = 0x0000000a;
    public static final int[] RecyclerView = {
      0x010100c4, 0x010100f1, 0x7f0401b3, 0x7f0401b4, 0x7f0401b5,
      0x7f0401b6, 0x7f0401b7, 0x7f040240, 0x7f040365, 0x7f0403d4,
      0x7f040424
    };

    private styleable() {}
  }
}
