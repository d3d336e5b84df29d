package com.alipay.mobile.beehive.video.h5;

/**
 * One event of a native player for its page: type -1 error, 0 state (code 0 stopped, 1 playing,
 * 2 paused, 3 loading), 2 full screen changed (extra: Boolean), 3 toolbar action, 6 info, 8 video
 * info got (info: JSON).
 */
public class H5Event {
    public int type;
    public int code;
    public String info;
    public Object extra;

    public H5Event(int type, int code, String info, Object extra) {
        this.type = type;
        this.code = code;
        this.info = info;
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "H5Event{type=" + type + ", code=" + code + ", info=" + info + ", extra=" + extra + "}";
    }
}
