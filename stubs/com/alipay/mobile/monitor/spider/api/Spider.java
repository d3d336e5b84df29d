package com.alipay.mobile.monitor.spider.api;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the monitor SDK's performance tracer (its report upload is a host not in this
 * build): per business name a "silk" keeps its start and end times, its named sections and its
 * properties; a dump turns the silks into JSON (the asynchronous dump writes it to the trace log)
 * and drops them.
 */
public class Spider {
    private static final Spider INSTANCE = new Spider();

    private final Map<String, JSONObject> silks = new ConcurrentHashMap<>();
    private final SpiderResolver resolver = new SpiderResolver(silks);

    public static Spider getInstance() {
        return INSTANCE;
    }

    public SpiderResolver getSpiderResolver() {
        return resolver;
    }

    public void start(String bizName) {
        start(bizName, System.currentTimeMillis());
    }

    public void start(String bizName, long time) {
        if (bizName == null) {
            return;
        }
        JSONObject silk = new JSONObject();
        silk.put("start", time);
        silk.put("sections", new JSONObject());
        silk.put("properties", new JSONObject());
        silks.put(bizName, silk);
    }

    public void end(String bizName) {
        JSONObject silk = bizName == null ? null : silks.get(bizName);
        if (silk != null) {
            silk.put("end", System.currentTimeMillis());
        }
    }

    public void startSection(String bizName, String section) {
        startSection(bizName, section, System.currentTimeMillis());
    }

    public void startSection(String bizName, String section, long time) {
        JSONObject sections = part(bizName, "sections");
        if (sections != null && section != null) {
            JSONObject entry = new JSONObject();
            entry.put("start", time);
            sections.put(section, entry);
        }
    }

    public void endSection(String bizName, String section) {
        endSection(bizName, section, System.currentTimeMillis());
    }

    public void endSection(String bizName, String section, long time) {
        JSONObject sections = part(bizName, "sections");
        JSONObject entry = sections == null || section == null ? null : sections.getJSONObject(section);
        if (entry != null) {
            entry.put("end", time);
            entry.put("cost", time - entry.getLongValue("start"));
        }
    }

    public void addProperty(String bizName, String key, String value) {
        JSONObject properties = part(bizName, "properties");
        if (properties != null && key != null) {
            properties.put(key, value);
        }
    }

    /** The silks of the names as one JSON string, removing them; those never started are left out. */
    public String dumpSpiderwebSync(String... bizNames) {
        JSONObject web = new JSONObject();
        if (bizNames != null) {
            for (String bizName : bizNames) {
                JSONObject silk = bizName == null ? null : silks.remove(bizName);
                if (silk != null) {
                    web.put(bizName, silk);
                }
            }
        }
        return web.toJSONString();
    }

    public void dumpSpiderweb(String... bizNames) {
        LoggerFactory.getTraceLogger().info("Spider", dumpSpiderwebSync(bizNames));
    }

    private JSONObject part(String bizName, String key) {
        JSONObject silk = bizName == null ? null : silks.get(bizName);
        return silk == null ? null : silk.getJSONObject(key);
    }
}
