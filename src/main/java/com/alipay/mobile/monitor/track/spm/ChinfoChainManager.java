package com.alipay.mobile.monitor.track.spm;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.logging.api.antevent.AntEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * The chain of channel infos (chinfo) along the pages the user walked through, oldest first, one
 * node per page. A node set by a click on a page replaces that page's node; pages left are
 * deleted from the chain. The chain is answered as a JSON array, or sent to the log under a new
 * id that is answered instead.
 */
public class ChinfoChainManager {
    private static final ChinfoChainManager INSTANCE = new ChinfoChainManager();

    private static class Node {
        final String pageKey;
        String chinfo;

        Node(String pageKey, String chinfo) {
            this.pageKey = pageKey;
            this.chinfo = chinfo;
        }
    }

    private final List<Node> chain = new ArrayList<Node>();
    private int maxLength = 50;
    private int maxLengthForRpc = 50;

    public static ChinfoChainManager getInstance() {
        return INSTANCE;
    }

    /** The page's node gets the chinfo; a page not in the chain yet joins it at the end. */
    public synchronized void appendChinfo(String chinfo, String pageKey, boolean fromClick) {
        if (chinfo == null) {
            return;
        }
        for (Node node : chain) {
            if (node.pageKey != null && node.pageKey.equals(pageKey)) {
                node.chinfo = chinfo;
                return;
            }
        }
        chain.add(new Node(pageKey, chinfo));
        while (chain.size() > maxLength) {
            chain.remove(0);
        }
    }

    public synchronized void deleteChinfo(String[] pageKeys) {
        if (pageKeys == null) {
            return;
        }
        List<String> keys = Arrays.asList(pageKeys);
        for (int i = chain.size() - 1; i >= 0; i--) {
            if (keys.contains(chain.get(i).pageKey)) {
                chain.remove(i);
            }
        }
    }

    /** Replaces the chinfo of the newest node (or starts the chain with it). */
    public synchronized void updateChinfo(String chinfo) {
        if (chinfo == null) {
            return;
        }
        if (chain.isEmpty()) {
            chain.add(new Node(null, chinfo));
        } else {
            chain.get(chain.size() - 1).chinfo = chinfo;
        }
    }

    public synchronized String getFirstChinfo() {
        return chain.isEmpty() ? null : chain.get(0).chinfo;
    }

    /**
     * The chain as a JSON array; filtered, empty nodes and a node repeating the one before it are
     * left out. With withUUID the chain goes to the log with a new id and bizName, and the id is
     * answered.
     */
    public String getChinfoChain(boolean withUUID, String bizName, boolean filtered) {
        List<String> nodes = new ArrayList<String>();
        synchronized (this) {
            for (Node node : chain) {
                if (filtered) {
                    if (TextUtils.isEmpty(node.chinfo)
                            || (!nodes.isEmpty() && nodes.get(nodes.size() - 1).equals(node.chinfo))) {
                        continue;
                    }
                }
                nodes.add(node.chinfo);
            }
        }
        String json = JSON.toJSONString(nodes);
        if (!withUUID) {
            return json;
        }
        String uuid = UUID.randomUUID().toString();
        AntEvent.Builder builder = new AntEvent.Builder();
        builder.setEventID("102428");
        builder.setBizType("torch");
        builder.setLoggerLevel(2);
        builder.addExtParam("chinfo_chain", json);
        builder.addExtParam("chain_id", uuid);
        builder.addExtParam("biz_name", bizName);
        builder.build().send();
        return uuid;
    }

    public synchronized void setChinfoMaxLength(int maxLength) {
        if (maxLength > 0) {
            this.maxLength = maxLength;
        }
    }

    public synchronized void setChinfoMaxLengthForRpc(int maxLength) {
        if (maxLength > 0) {
            this.maxLengthForRpc = maxLength;
        }
    }
}
