/*
 * Keeps a set of on/off switches keyed by string, each with a Chinese title and descriptions.
 * Values start from hard-coded defaults and are overlaid by user choices saved as a JSON array in
 * SharedPreferences. init must run before setItem, because it opens the store that save2SP writes
 * through; it loads defaults for the supported keys, overlays saved user items, and pushes each
 * value into static flags of other classes. setItem changes one item, reapplies its flag, rewrites
 * the whole list and reports the change to HunterTrack. A separate part stores JSON objects per
 * group name and keeps per-key event counts in one such group.
 */
package com.milavan.component.prefer;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.component.offline.OfflineManager;
import com.milavan.component.util.ListUtil;
import com.milavan.component.util.OrderUtil;
import com.milavan.component.util.Switcher;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.utils.CNPhoneUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CNPrefer {

    /**
     * STATUS_UNKNOW is the starting value of Item.value, so an item built outside getDefaultItem
     * matches neither the open nor the closed checks in setSystemByKey.
     */
    public static final int STATUS_UNKNOW = -1;
    public static final int STATUS_CLOSE = 0;
    public static final int STATUS_OPEN = 1;
    /**
     * FROM_USER marks items changed through setItem; only such items are taken back by
     * loadUserPrefer, so saved default entries never override anything.
     */
    public static final int FROM_DEFAULT = 0;
    public static final int FROM_USER = 1;

    /**
     * fastjson writes Item through its getters and fills it back through its setters, so these
     * pairs decide the field names in the stored array.
     */
    public static class Item {
        String key;
        String title;
        /**
         * Holds one of the STATUS constants; for KEY_BIG_FONT the raw int is copied into
         * OrderUtil.bigFont instead of being compared.
         */
        int value = STATUS_UNKNOW;
        /**
         * Set and saved by setItem but not read anywhere in this class.
         */
        String extra;
        String descOpen;
        String descClose;
        int from = FROM_DEFAULT;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public String getDescOpen() {
            return descOpen;
        }

        public void setDescOpen(String descOpen) {
            this.descOpen = descOpen;
        }

        public String getDescClose() {
            return descClose;
        }

        public void setDescClose(String descClose) {
            this.descClose = descClose;
        }

        public int getFrom() {
            return from;
        }

        public void setFrom(int from) {
            this.from = from;
        }
    }

    public static final String KEY_DOCALL = "do-call";
    public static final String KEY_PICK_PHOTO = "pick-photo";
    public static final String KEY_NAV = "navigation";
    public static final String KEY_LIST_OFFLINE = "list-offline1";
    public static final String KEY_LIST_SAMAE_COSTOMER = "list-same-costomer";
    public static final String KEY_BIG_FONT = "big-font";
    public static final String KEY_DONE_BOTTOM = "done-bottom";
    public static final String KEY_SCAN_SIGN = "scan-sign";
    public static final String KEY_CMD_CLIPBOARD = "clipboard-cmd";
    public static final String KEY_MAP_OPEN = "map-open";
    public static final String KEY_SETUP_ASC = "setup-asc";

    /**
     * 语音助手
     */
    public static final String KEY_SPEECH = "speech";

    public static final String KEY_CALL_REMINDER = "call-reminder";
    /**
     * 用户偏好持久化Key
     */
    public static final String KEY_USER_PREFER = "user-prefer";

    public static final String TAG = "CNPrefer";
    /**
     * Created eagerly when the class loads, so the constructor reads Switcher.BGX at that moment,
     * well before init.
     */
    static CNPrefer instance = new CNPrefer();

    public static CNPrefer getInstance() {
        return instance;
    }

    private SharedPreferences sharedPreferences = null;
    private List<Item> defaultItems = new ArrayList<>();
    /**
     * Current item per key, either a default or a user-set one; getAll, getItemByKey and
     * setSystemByKey all read from here.
     */
    private Map<String, Item> keeps = new HashMap<>();
    /**
     * The order of this array decides the order of getAll and so of the saved array; keys with
     * defaults but outside it, such as KEY_LIST_OFFLINE or KEY_SPEECH, are not loaded at init and
     * not returned by getAll.
     */
    String[] SUPPORT_KEYS = null;

    CNPrefer() {
        // With BGX set only three keys are supported; KEY_NAV then gets no default at init, though
        // setItem can still add it through getDefaultItem.
        if(Switcher.BGX){
            SUPPORT_KEYS = new String[]{KEY_DOCALL, KEY_BIG_FONT, KEY_SETUP_ASC};
        } else {
            SUPPORT_KEYS = new String[]{KEY_DOCALL, KEY_DONE_BOTTOM, KEY_SETUP_ASC, KEY_BIG_FONT, KEY_NAV, KEY_PICK_PHOTO, KEY_SCAN_SIGN, KEY_CMD_CLIPBOARD, KEY_MAP_OPEN};
        }

    }

    /**
     * Order matters: storage is opened first, defaults go in before user items so user choices
     * win, then the static flags are applied once.
     */
    public void init(Context context) {
        sharedPreferences = context.getSharedPreferences("CNPrefer", Context.MODE_PRIVATE);
        loadDefaultPrefer(context);
        loadUserPrefer(context);
        resetPre2System();
    }

    private void loadDefaultPrefer(Context context) {
        // A key without a case in getDefaultItem yields null and is skipped.
        for (String key : SUPPORT_KEYS) {
            Item item = getDefaultItem(key);
            if (item != null)
                keeps.put(key, item);
        }
    }

    /**
     * Builds a new Item on each call, so setItem may mutate it freely; an unknown key returns
     * null, which setItem reports as false. Every default is open except KEY_BIG_FONT, which
     * starts closed.
     */
    private Item getDefaultItem(String key) {
        Item item = null;
        switch (key) {
            case KEY_DOCALL:
                item = new Item();
                item.setTitle("揽件拨号方式");
                item.setKey(KEY_DOCALL);
                item.setValue(STATUS_OPEN);
                item.setDescClose("跳转到拨号盘，手动拨打");
                item.setDescOpen("直接自动拨打呼叫");
                break;
            case KEY_PICK_PHOTO:
                item = new Item();
                item.setTitle("拍照");
                item.setKey(KEY_PICK_PHOTO);
                item.setValue(STATUS_OPEN);
                item.setDescClose("拍照时使用手机系统自带拍照模块");
                item.setDescOpen("揽派拍照时使用连拍模块");
                break;
            case KEY_NAV:
                item = new Item();
                item.setTitle("导航");
                item.setKey(KEY_NAV);
                item.setValue(STATUS_OPEN);
                item.setDescClose("使用车载导航");
                item.setDescOpen("使用骑行导航");
                break;
            case KEY_LIST_OFFLINE:
                item = new Item();
                item.setTitle("揽件列表离线模式");
                item.setKey(KEY_LIST_OFFLINE);
                item.setValue(STATUS_OPEN);
                item.setDescClose("使用网络加载,且无法使用置顶");
                item.setDescOpen("使用离线提前加载");
                break;
            case KEY_SPEECH:
                item = new Item();
                item.setTitle("语音助手");
                item.setKey(KEY_SPEECH);
                item.setValue(STATUS_OPEN);
                item.setDescClose("语音助手已关闭");
                item.setDescOpen("语音助手已打开");
                break;
            case KEY_LIST_SAMAE_COSTOMER:
                item = new Item();
                item.setTitle("揽件列表同人放一起");
                item.setKey(KEY_LIST_SAMAE_COSTOMER);
                item.setValue(STATUS_OPEN);
                item.setDescClose("同人订单按自然排序");
                item.setDescOpen("相同手机号、地址会订单排序到一起");
                break;

            case KEY_BIG_FONT:
                item = new Item();
                item.setTitle("字号模式");
                item.setKey(KEY_BIG_FONT);
                item.setValue(STATUS_CLOSE);
                item.setDescClose("使用普通大小字体");
                item.setDescOpen("揽收列表地址字体大小增加/减少2号");
                break;
            case KEY_DONE_BOTTOM:
                item = new Item();
                item.setTitle("已揽收置底");
                item.setKey(KEY_DONE_BOTTOM);
                item.setValue(STATUS_OPEN);
                item.setDescClose("已揽收订在未完成列表置底");
                item.setDescOpen("已揽收订单不置底");
                break;
            case KEY_SCAN_SIGN:
                item = new Item();
                item.setTitle("【快捷扫码】入口");
                item.setKey(KEY_SCAN_SIGN);
                item.setValue(STATUS_OPEN);
                item.setDescClose("「派件」主页不展示入口");
                item.setDescOpen("在「派件」主页展示【快捷扫码】入口");
                break;

            case KEY_CMD_CLIPBOARD:
                item = new Item();
                item.setTitle("读取剪贴板");
                item.setKey(KEY_CMD_CLIPBOARD);
                item.setValue(STATUS_OPEN);
                item.setDescClose("不读取剪切板信息，小哥口令等场景体验会受到影响");
                item.setDescOpen("仅在本设备上处理，不会存储或用于任何其他用途");
                break;
            case KEY_MAP_OPEN:
                item = new Item();
                item.setTitle("揽派地图");
                item.setKey(KEY_MAP_OPEN);
                item.setValue(STATUS_OPEN);
                item.setDescClose("关闭后，将不展示地图入口");
                item.setDescOpen("开启后，展示地图入口");
                break;
            case KEY_SETUP_ASC:
                item = new Item();
                item.setTitle("置顶顺序");
                item.setKey(KEY_SETUP_ASC);
                item.setValue(STATUS_OPEN);
                item.setDescClose("后置顶放在最上面");
                item.setDescOpen("先置顶放在最上面");
                break;
        }
        return item;
    }


    private void loadUserPrefer(Context context) {
        // An absent or empty string leaves the defaults untouched.
        String str = sharedPreferences.getString(KEY_USER_PREFER, null);
        if (TextUtils.isEmpty(str))
            return;
        // Malformed JSON is not caught here, so a parse exception would leave init before the
        // flags are applied.
        List<Item> items = JSON.parseArray(str, Item.class);
        if (items == null)
            return;
        for (Item item : items) {
            // Example: a saved array with do-call from 1 value 0 and big-font from 0 value 0
            // overrides only do-call; big-font keeps its default.
            if (item.getFrom() != FROM_USER)
                continue;
            // The saved object replaces the default object whole, so its stored title and
            // descriptions are used instead of the hard-coded ones; any FROM_USER key is accepted,
            // even one outside SUPPORT_KEYS.
            keeps.put(item.getKey(), item);
        }
    }

    /**
     * Applies each supported key and gathers all current values into one tracking event, sent only
     * when at least one item exists.
     */
    private void resetPre2System() {
        Map<String, Object> map = new HashMap<>();
        for (String key : SUPPORT_KEYS) {
            setSystemByKey(key);
            Item item = keeps.get(key);
            if(item != null) {
                map.put(key, item.getValue());
            }
        }
        if(map.size() > 0)
        HunterTrack.getInstance().hit("CNPrefer_selects", null, map);
    }

    /**
     * Keys without a case here, such as KEY_NAV or KEY_PICK_PHOTO, change no flag. A value of
     * STATUS_UNKNOW makes the boolean flags false.
     */
    private void setSystemByKey(String key) {
        Item item = keeps.get(key);
        if (item == null)
            return;
        switch (key) {
            case KEY_DOCALL:
                CNPhoneUtil.isDirect = item.getValue() == STATUS_OPEN;
                Log.v(TAG, "phone direct call:" + CNPhoneUtil.isDirect);
                break;
            case KEY_LIST_OFFLINE:
                OfflineManager.getInstance().setOpen(item.getValue() == STATUS_OPEN);
                Log.v(TAG, "list offline:" + (item.getValue() == STATUS_OPEN));
                break;
            case KEY_LIST_SAMAE_COSTOMER:
                ListUtil.isSameTogether = item.getValue() == STATUS_OPEN;
                Log.v(TAG, "list same together:" + ListUtil.isSameTogether);
                break;
            case KEY_BIG_FONT:
                OrderUtil.bigFont = item.getValue();
                Log.v(TAG, "list big font:" + OrderUtil.bigFont);
                break;
            case KEY_DONE_BOTTOM:
                ListUtil.doneBottom = item.getValue() == STATUS_OPEN;
                Log.v(TAG, "list doneBottom:" + ListUtil.doneBottom);
                break;
            case KEY_SCAN_SIGN:
                Switcher.scanSignEntryEnable = item.getValue() == STATUS_OPEN;
                Log.v(TAG, "scanSignEntryEnable:" + Switcher.scanSignEntryEnable);
                break;
            case KEY_CMD_CLIPBOARD:
                Switcher.clipboardCmdEnable = item.getValue() == STATUS_OPEN;
                Log.v(TAG, "clipboardCmdEnable:" + Switcher.clipboardCmdEnable);
                break;
            case KEY_MAP_OPEN:
                // The flag is inverted: mapViewClose is true only for STATUS_CLOSE, so
                // STATUS_UNKNOW leaves it false.
                Switcher.mapViewClose = item.getValue() == STATUS_CLOSE;
                Log.v(TAG, "KEY_MAP_OPEN:" + Switcher.mapViewClose);
                break;
            case KEY_SETUP_ASC:
                Switcher.setTopsTimeAsc = item.getValue() == STATUS_OPEN;
                Log.v(TAG, "KEY_SETUP_ASC:" + Switcher.setTopsTimeAsc);
                break;
        }
    }

    /**
     * Writes synchronously with commit; a null list stores null, which SharedPreferences treats as
     * removing the key, and loadUserPrefer then finds nothing.
     */
    private void save2SP(List<Item> items) {
        String str = null;
        if (items != null)
            str = JSON.toJSONString(items);
        sharedPreferences.edit().putString(KEY_USER_PREFER, str).commit();
    }

    /**
     * Returns false only when the key has neither a current item nor a default. A current item is
     * changed in place, so objects obtained from getItemByKey see the new value. Example:
     * setItem("big-font", 1, null) sets OrderUtil.bigFont to 1, saves the list and sends
     * CNPrefer_set with {big-font: 1}.
     */
    public boolean setItem(String key, int value, String extra) {
        Item item = keeps.get(key);
        if (item == null) {
            item = getDefaultItem(key);
        }
        if (item == null) {
            return false;
        }
        item.setValue(value);
        item.setExtra(extra);
        item.setFrom(FROM_USER);
        keeps.put(key, item);
        setSystemByKey(key);
        // The whole supported list is saved, default entries included, though only FROM_USER
        // entries are read back on the next init.
        save2SP(getAll());
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        HunterTrack.getInstance().hit("CNPrefer_set", null, map);
        return true;
    }

    public Item getItemByKey(String key) {
        return keeps.get(key);
    }

    /**
     * Items present in keeps under keys outside SUPPORT_KEYS are left out, so setItem on such a
     * key is not saved.
     */
    public List<Item> getAll() {
        List<Item> list = new ArrayList<>();
        for (String key : SUPPORT_KEYS) {
            if (keeps.containsKey(key)) {
                list.add(keeps.get(key));
            }
        }
        return list;
    }

    public static final String KEY_UI_PREFER = "ui-prefer-";
    //行为计数记录，以key-value形式
    public static final String KEY_BEHEAVER_RECORD = "beheaver_record";
    /**
     * The stored key is "ui-prefer-" plus the group name; a null object stores null and so removes
     * the entry. Uses apply, which writes in the background unlike save2SP. Before init or with an
     * empty group the call does nothing.
     */
    public void setUIPrefer(String gro, JSONObject object) {
        if(sharedPreferences == null || TextUtils.isEmpty(gro))
            return;
        sharedPreferences.edit().putString(KEY_UI_PREFER + gro, object == null ? null : object.toJSONString()).apply();
    }

    /**
     * Returns null before init, for an empty group, for a missing entry, or when the stored text
     * fails to parse, which is logged.
     */
    public JSONObject getUIPrefer(String gro) {
        if(sharedPreferences == null || TextUtils.isEmpty(gro))
            return null;
        String str = sharedPreferences.getString(KEY_UI_PREFER + gro, null);
        if(TextUtils.isEmpty(str))
            return null;
        try {
            return JSON.parseObject(str);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            return null;
        }

    }


    /**
     * Lazily loaded cache of the counter group; once loaded, putRecord and getRecord work on it
     * without rereading storage.
     */
    JSONObject uiPrefer = null;

    /**
     * Each call adds one to the key's count and writes the whole object back; two calls for "x" on
     * an empty store give {"x": 2}. Before init no store exists, so counts stay only in this
     * in-memory object.
     */
    public void putRecord(String key) {
        if (uiPrefer == null) {
            uiPrefer = getUIPrefer(CNPrefer.KEY_BEHEAVER_RECORD);
            if(uiPrefer == null) {
                uiPrefer = new JSONObject();
            }
        }
        int count = 0;
        if (uiPrefer.containsKey(key))
            count = uiPrefer.getIntValue(key);
        count++;
        uiPrefer.put(key, count);
        setUIPrefer(CNPrefer.KEY_BEHEAVER_RECORD, uiPrefer);
    }

    /**
     * A missing key gives 0. If nothing is stored yet, uiPrefer stays null and the load is tried
     * again on the next call.
     */
    public int getRecord(String key) {
        if (uiPrefer == null) {
            uiPrefer = getUIPrefer(CNPrefer.KEY_BEHEAVER_RECORD);
        }
        if (uiPrefer == null)
            return 0;
        int c = 0;
        if (uiPrefer.containsKey(key))
            c = uiPrefer.getIntValue(key);
        return c;
    }

}
