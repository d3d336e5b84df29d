/*
 * Keeps the rider's custom order groups in memory and resolves orders and group ids against them.
 * init reads the last saved config from SharedPreferences, then starts a remote query. On success
 * the query prefixes each group id, replaces the in-memory list and map, and writes the result
 * back to the cache. The same per-rider preferences file also holds per-card group edit info.
 * resetTopGroupOrders pins orders through CardManager in a given order. Methods that touch storage
 * return early until init has supplied a Context.
 */
package com.milavan.component.offline;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.component.base.IAction;
import com.milavan.component.bean.CustomGroupResponse;
import com.milavan.component.bean.GroupType;
import com.milavan.component.bean.sub.CustomGroupsDTO;
import com.milavan.component.bean.sub.group.CustomGroup;
import com.milavan.component.bean.sub.group.GroupMeta;
import com.milavan.component.bean.sub.group.GroupSortType;
import com.milavan.component.constants.API;
import com.milavan.component.util.Toolkit;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;
import com.milavan.hunter.sdk.HunterTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 自定义分组缓存和分组策略
 */
public final class GroupManager {

    /**
     * A single shared instance; the constructor is private.
     */
    static GroupManager instance = new GroupManager();

    public static GroupManager getInstance() {
        return instance;
    }

    private GroupManager() {
    }

    private final static String KEY_MY_CUSTOM_GROUP = "my_custom_group";
    private final static String KEY_GROUP_CONFIG = "group_config";
    private final static String KEY_GROUP_SWITCH = "group_switch";
    /**
     * Both fields are replaced by handleData. configMap is keyed by the prefixed group id.
     */
    List<CustomGroup> configs = new ArrayList<>();
    Map<String, CustomGroup> configMap = new HashMap<>();
    Context context = null;
    /**
     * When false, getGroupMeta returns null and the remote load skips its tracking event.
     */
    boolean isEnable = true;

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    boolean isInited = false;

    public void init(Context context) {
        // Only the first call counts; a later call with another Context is ignored.
        if (isInited) return;
        isInited = true;
        this.context = context;
        //本地加载自定义配置
        loadFromCache();
        //远程加载自定义配置
        loadFromRemote(null);
    }

    /**
     * 查询自定义配置
     */
    public void loadFromRemote(final IAction<CustomGroupResponse> callback) {
        CNMtopRequest.Builder builder = new CNMtopRequest.Builder();
        Map<String, String> paramMap = new HashMap<>();
        // The query sends no parameters and asks for API version "1.0".
        builder.setApi(API.QUERY_MY_CUSTOM_GROUP).setDataParam(paramMap).setVersion("1.0");
        CNMtopRequest request = builder.build();
        CNMtopNetwork manager = new CNMtopNetwork();
        manager.requestData(request, CustomGroupResponse.class, new ICNNetWorkResultListener<CustomGroupResponse>() {
            @Override
            public void onSuccess(CustomGroupResponse response) {
                if (response != null && response.getData() != null) {
                    CustomGroupsDTO dto = response.getData();
                    if (dto.getResult() != null && !dto.getResult().isEmpty()) {
                        for (CustomGroup item : dto.getResult()) {
                            // A group id "12" becomes "customgroupid_12". configMap lookups, and
                            // so getTypeFormGroupId and getTopGroupMeta, use this prefixed form.
                            item.setId("customgroupid_" + item.getId());
                        }
                    }
                    // The data is handled before it is cached, so the cache stores ids already
                    // prefixed, and loadFromCache does not add the prefix again.
                    handleData(dto);
                    cacheData(dto);
                    // When grouping is disabled the method returns here, so neither the count
                    // event nor the callback runs.
                    if (!isEnable) return;
                    Map<String, Object> data = new HashMap<>();
                    data.put("count", getCount());
                    HunterTrack.getInstance().hit("group_cus_count", null, data);
                }
                // The callback also gets a null response, or one with no data, unchanged.
                if (callback != null) callback.onSuccess(response);
            }

            @Override
            public void onFail(String errorCode, String errorMessage, String errorDetail) {
                // errorDetail is not passed on to the callback.
                if (callback != null) callback.onFail(errorCode, errorMessage);
            }
        });
    }

    /**
     * 缓存自定义配置
     *
     * @param dto
     */
    private void cacheData(CustomGroupsDTO dto) {
        if (context == null) return;
        // The file name includes the rider id, so each rider keeps a separate config and edit-info
        // store.
        SharedPreferences sharedPreferences = context.getSharedPreferences(customGroupKey(), Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            // A null dto stores a null string, which SharedPreferences treats as removing the key.
            sharedPreferences.edit().putString(KEY_GROUP_CONFIG, dto == null ? null : JSON.toJSONString(dto)).apply();
        }
    }

    /**
     * 从本地缓存加载配置
     */
    private void loadFromCache() {
        if (context == null) return;
        SharedPreferences sharedPreferences = context.getSharedPreferences(customGroupKey(), Context.MODE_PRIVATE);
        CustomGroupsDTO dto = null;
        if (sharedPreferences != null) {
            String json = sharedPreferences.getString(KEY_GROUP_CONFIG, null);
            // A missing or empty entry gives a null dto, and handleData then sets configs to an
            // empty list.
            dto = TextUtils.isEmpty(json) ? null : JSON.parseObject(json, CustomGroupsDTO.class);
        }
        handleData(dto);
    }

    /**
     * 设置数据
     *
     * @param dto
     */
    private void handleData(CustomGroupsDTO dto) {
        // Only a non-empty result replaces both the list and the map.
        if (dto != null && dto.getResult() != null && dto.getResult().size() > 0) {
            configs = dto.getResult();
            this.configMap.clear();
            for (CustomGroup ele : configs) {
                configMap.put(ele.getId(), ele);
            }
        } else {
            configs = new ArrayList<>();
        }
    }

    /**
     * 分组类型
     *
     * @param groupId
     * @return
     */
    public GroupType getTypeFormGroupId(String groupId) {
        // Built-in ids are checked before custom groups. Any id that is neither built in nor
        // configured is treated as AOI.
        if ("USER_SET_UP".equals(groupId)) {
            return GroupType.TOP;
        }
        if ("URGENT_GROUP".equals(groupId)) {
            return GroupType.ATTENTION;
        }
        if ("-10086".equals(groupId)) {
            return GroupType.UNRECOGNIZED;
        }
        CustomGroup group = null;
        if ((group = configMap.get(groupId)) != null) {
            return group.getCustomGroupType();
        }
        return GroupType.AOI;
    }

    public CustomGroup getGroupMeta(IOrder order) {
        // Returns null when grouping is disabled or no custom groups are loaded.
        if (!isEnable || configs == null || configs.size() <= 0) return null;
        CustomGroup result = null;
        CustomGroup.Match matchResult = null;
        // Groups whose matchOrder returns null are skipped.
        for (CustomGroup ele : configs) {
            CustomGroup.Match match = ele.matchOrder(order);
            if (match == null) continue;
            if (result == null) {
                result = ele;
                matchResult = match;
            } else {
                if (matchResult == null) {
                    result = ele;
                    matchResult = match;
                } else {
                    // An AOI match beats a non-AOI match. Within the same AOI state, more matched
                    // words win, and a tie keeps the earlier group. For example, A (no AOI, 3
                    // words) is replaced by B (AOI, 1 word), and C (AOI, 1 word) does not replace
                    // B.
                    if (match.aoiMatch && !matchResult.aoiMatch) {
                        result = ele;
                        matchResult = match;
                    } else {
                        if (match.aoiMatch == matchResult.aoiMatch && match.matchWords > matchResult.matchWords) {
                            result = ele;
                            matchResult = match;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * The argument is used as a configMap key, that is, a prefixed group id. A sort type is
     * returned only when its sort field is "TOP", ignoring case.
     */
    public GroupSortType getTopGroupMeta(String groupJson) {
        if (TextUtils.isEmpty(groupJson)) return null;
        CustomGroup group = null;
        if ((group = configMap.get(groupJson)) != null) {
            GroupMeta meta = group.getCustomGroupingConfig();
            if (meta != null && meta.getSortType() != null && "TOP".equalsIgnoreCase(meta.getSortType().getSortField())) {
                return meta.getSortType();
            }
        }
        return null;
    }

    public int getCount() {
        // Gives 0 when no groups are loaded; -1 only if configs were null.
        return configs == null ? -1 : configs.size();
    }

    private String customGroupKey() {
        return Toolkit.getRiderId() + "_" + KEY_MY_CUSTOM_GROUP;
    }

    /**
     * 缓存分组编辑信息
     */
    public void cacheGroupEditInfo(String from, String cardId, String originGroupConfig) {
        try {
            if (context == null) return;
            if (TextUtils.isEmpty(cardId)) return;
            JSONObject data = new JSONObject();
            data.put("origin", from);
            data.put("cardId", cardId);
            JSONObject json = JSONObject.parseObject(originGroupConfig);
            // If originGroupConfig does not parse to an object, only origin and cardId are stored.
            if (json != null) {
                data.put("groupId", json.getString("groupId"));
                data.put("groupName", json.getString("groupName"));
            }
            SharedPreferences sharedPreferences = context.getSharedPreferences(customGroupKey(), Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                sharedPreferences.edit().putString(cardId, data.toJSONString()).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取分组编辑信息
     */
    public String getGroupEditInfo(String cardId, String key) {
        if (context == null) return null;
        if (TextUtils.isEmpty(cardId)) return null;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(customGroupKey(), Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                String json = sharedPreferences.getString(cardId, null);
                if (TextUtils.isEmpty(json)) return null;
                JSONObject data = JSONObject.parseObject(json);
                if (data != null) {
                    // For example, key "groupId" returns the group id saved by cacheGroupEditInfo
                    // for this card.
                    return data.getString(key);
                }
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 重写置顶分组订单次序
     */
    public void resetTopGroupOrders(String groupOrders) {
        if (TextUtils.isEmpty(groupOrders)) return;

        try {
            // Card lists are fetched before parsing, so an empty card list ends the call without
            // parsing groupOrders.
            List<ICard> originOrders = OfflineManager.getInstance().getFullCards(3, "distance", null);
            if (originOrders == null || originOrders.isEmpty()) return;
            JSONArray orderIds = JSONArray.parseArray(groupOrders);
            // Each id in the JSON array is pinned, and its list index k is added to its operation
            // time. For ["a","b","c"], "c" ends up with the server time plus 2.
            for (int k = 0; k < orderIds.size(); k++) {
                // A non-string element fails the cast and ends the loop through the catch below.
                String orderId = (String) orderIds.get(k);
                for (ICard _order : originOrders) {
                    if (_order instanceof IOrder) {
                        IOrder order = ((IOrder) _order);
                        if (orderId.equals(order.getId())) {
                            CardManager.getInstance().setTop(order, true);
                            order.setLocalOperTime(order.getLocalOperTime() + k);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
