/*
 * String names for the events the framework fires on nodes or the document, grouped by source:
 * clicks, loading, scrolling, text input, media playback, list items, appearance and visibility,
 * keyboard, touch, and failure. TARGET_DOCUMENT names the document as an event target rather than
 * an event.
 */
package com.taobao.android.weex_framework.event;

public interface MUSEvent {

    String ON_CLICK         = "click";
    /**
     * Its value is "longtap", which UILongClickHandler fires.
     */
    String ON_LONG_CLICK_LOWER    = "longtap";
    String ON_LOAD          = "load";
    String ON_UNLOAD        = "unload";
    String ON_ERROR         = "error";

    String ON_SCROLL        = "scroll";
    String ON_SCROLL_START  = "scrollstart";
    String ON_SCROLL_END    = "scrollend";

    String ON_FOCUS         = "focus";
    String ON_BLUR          = "blur";
    String ON_INPUT         = "input";
    String ON_CHANGE        = "change";
    String ON_RETURN        = "return";

    String ON_PLAY          = "play";
    String ON_PAUSE         = "pause";
    String ON_ENDED         = "ended";
    String ON_TIME_UPDATE   = "timeupdate";

    String ON_ITEM_CLICK    = "itemclick";

    String ON_APPEAR        = "appear";
    String ON_DISAPPEAR     = "disappear";
    String ON_VIEW_APPEAR   = "viewappear";
    String ON_VIEW_DISAPPEAR= "viewdisappear";
    /**
      *  {@link #VISIBILITY_CHANGE} is instances visibility changed event. Use
      *  <br/>
      *      <code>
      *          document.on(MUSEvent.VISIBILITY_CHANGE, function(e) {})
      *      </code>
      *  <br/>
      *  for register this event or {@link #ON_VIEW_DISAPPEAR} and {@link #ON_VIEW_APPEAR} for single node.
      */
    String VISIBILITY_CHANGE = "visibilitychange";

    String ON_KEYBOARD      = "keyboard";//键盘相关动作事件，键盘弹出/收起。
    String ON_TOUCH_START   = "touchstart";
    String ON_TOUCH_MOVE    = "touchmove";
    String ON_TOUCH_END     = "touchend";
    String ON_FAIL          = "fail";

    /**
     * This is a target name, not an event name.
     */
    String TARGET_DOCUMENT = "document";

}
