/*
 * Parses a JSON rule document and registers the resulting filters on a MutiStrategy. The top-level
 * keys blacklist_arg1 and filter each become one strategy, ARG1Blacklist or FilterSome, built from
 * rule items keyed by each entry's k field. Every call adds new strategies, so loading the same
 * text twice registers duplicates. A parse error is logged and stops any further registration.
 */
package com.milavan.hunter.strategy;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.hunter.strategy.base.MutiStrategy;
import com.milavan.hunter.strategy.base.SItem;
import com.milavan.hunter.strategy.base.Tuple;
import com.milavan.hunter.strategy.impl.ARG1Blacklist;
import com.milavan.hunter.strategy.impl.FilterSome;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 策略加载器
 */
public class Loader {

    /**
     * These are the short field names inside each rule object: k names the key, v holds the value
     * list, and e lists the exclusions.
     */
    public static final String KEY = "k";
    public static final String VALUE = "v";
    public static final String TYPE = "t";
    public static final String EXCLUDE = "e";


    /**
     * 动态加载
     */
    public void loadDynamic(String string, MutiStrategy strategy) {
        if (string == null) {
            return;
        }
        try {
            JSONObject json = JSON.parseObject(string);
            if (json == null)
                return;
            if (json.containsKey("blacklist_arg1")) {
                JSONArray s = json.getJSONArray("blacklist_arg1");
                strategy.addStrategy(new ARG1Blacklist(parse(s)));
            }

            if (json.containsKey("filter")) {
                JSONArray s = json.getJSONArray("filter");
                strategy.addStrategy(new FilterSome(parse(s)));
            }
        } catch (Exception throwable) {
            Log.e("Loader.loadDynamic", throwable.getMessage());
        }
        return;
    }

    private Map<String, SItem> parse(JSONArray array) {
        // An absent or empty array gives null, not an empty map, and that null goes straight to
        // the strategy constructor.
        if (array == null || array.size() == 0)
            return null;
        Map<String, SItem> map = new HashMap<>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject each = array.getJSONObject(i);
            SItem item = new SItem();
            // An entry without k is still parsed but never stored, and a repeated k replaces the
            // earlier item.
            if (each.containsKey(KEY)) {
                map.put(each.getString(KEY), item);
            }
            if (each.containsKey(VALUE)) {
                item.setValues(new ArrayList<>(each.getJSONArray(VALUE)));
            }
            if (each.containsKey(EXCLUDE)) {
                JSONArray excludeArray = each.getJSONArray(EXCLUDE);
                // An empty e array leaves the item's excludes unset. For
                // {"k":"a","e":[{"k":"b","v":"c"},{"v":"d"}]}, only the tuple (b, c) is kept,
                // because the second object has no k.
                if (excludeArray == null || excludeArray.size() <= 0)
                    continue;
                List<Tuple> list = new ArrayList<>();
                for (int j = 0; j < excludeArray.size(); j++) {
                    JSONObject obj = excludeArray.getJSONObject(j);
                    if (obj == null || !obj.containsKey(KEY))
                        continue;
                    list.add(new Tuple(obj.getString(KEY), obj.getString(VALUE)));
                }
                item.setExcludes(list);
            }
        }
        return map;

    }
}
