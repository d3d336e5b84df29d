/*
 * Mutable per-page holder of tracking state: an event list, an attribute map, a few ids and an
 * owner flag. The event list and the attribute map are created on first access, so the getters
 * never return null. reset drops only the event list, and setTrackOwner also stamps the time the
 * flag was set.
 */
package com.alipay.mobile.nebulax.integration.mpaas.track;

import com.alibaba.ariver.kernel.api.track.Event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TrackStore {

    /**
     * 页面打点事件列表
     */
    private List<Event> eventList;

    /**
     * 页面打点属性
     */
    private Map<String, String> attrs;

    /**
     * 交易链路号
     */
    private String linkId;

    /**
     * spmId
     */
    private String spmId;

    /**
     * pageid
     */
    private String pageId;

    /**
     * 是否为TrackOwner
     */
    private boolean isTrackOwner;

    /**
     * 设置TrackOwner时的时间戳
     */
    private long trackStart;

    /**
     * 是否已经进行过一次上报
     */
    private boolean hasChildReported;

    /**
     * After reset nulls the list, the next call creates a new empty one.
     */
    public List<Event> getEventList() {
        if (eventList == null) {
            eventList = new ArrayList<Event>(); //懒加载，按需创建
        }
        return eventList;
    }

    /**
     * ConcurrentHashMap rejects null keys and values; the map survives reset.
     */
    public Map<String, String> getAttrsMap() {
        if (attrs == null) {
            attrs = new ConcurrentHashMap<String, String>();
        }
        return attrs;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public String getSpmId() {
        return this.spmId;
    }

    public void setSpmId(String spmId) {
        this.spmId = spmId;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public boolean isTrackOwner() {
        return isTrackOwner;
    }

    /**
     * trackStart is stamped with wall-clock time on every call, including a call with false.
     */
    public void setTrackOwner(boolean setActive) {
        this.isTrackOwner = setActive;
        this.trackStart = System.currentTimeMillis();
    }

    /**
     * 清空事件列表
     */
    public void reset() {
        // Only the event list is cleared; the attributes, ids and flags keep their values.
        this.eventList = null;
    }

    public boolean isHasChildReported() {
        return hasChildReported;
    }

    public void setHasChildReported(boolean hasChildReported) {
        this.hasChildReported = hasChildReported;
    }

    /**
     * Returns 0 until setTrackOwner has been called.
     */
    public long getTrackStart() {
        return trackStart;
    }
}
