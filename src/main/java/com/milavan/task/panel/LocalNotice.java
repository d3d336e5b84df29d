package com.milavan.task.panel;

import com.milavan.component.bean.sub.NoticeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 揽件列表顶部公告的本地汇总：远程公告、待确认订单数、偏好设置提示（第一个页签）和待支付提示（第二个页签）。
 */
public class LocalNotice {
    private static final LocalNotice INSTANCE = new LocalNotice();

    private List<NoticeInfo> remoteNotice;
    private int waitConfirmCount;
    private boolean showPreferNotify;
    private NoticeInfo payInfo;

    public static LocalNotice getInstance() {
        return INSTANCE;
    }

    public synchronized void setRemoteNotice(List<NoticeInfo> list) {
        this.remoteNotice = list;
    }

    public synchronized void setWaitConfirmCount(int count) {
        this.waitConfirmCount = count;
    }

    public synchronized void setShowPreferNotify(boolean show) {
        this.showPreferNotify = show;
    }

    public synchronized void setPayInfo(NoticeInfo info) {
        this.payInfo = info;
    }

    /** The notices of one tab: index 0 (待揽收) or index 1 (待支付). */
    public synchronized List<NoticeInfo> getAll(int tabIndex) {
        List<NoticeInfo> list = new ArrayList<>();
        if (tabIndex == 0) {
            if (waitConfirmCount > 0) {
                list.add(new NoticeInfo(null, "您有" + waitConfirmCount + "个待确认的订单，请及时处理", null, 0));
            }
            if (showPreferNotify) {
                list.add(new NoticeInfo(null, "列表已更新，可在偏好设置中调整展示方式", null, 1));
            }
            if (remoteNotice != null) {
                list.addAll(remoteNotice);
            }
        } else if (tabIndex == 1 && payInfo != null) {
            list.add(payInfo);
        }
        return list;
    }
}
