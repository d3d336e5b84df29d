/*
 * Reads the link-prefetch settings from the config adapter, all under one group, and turns each
 * into a typed value. Each getter falls back to a fixed default when there is no adapter, or when
 * the value is empty or can't be parsed.
 */
package com.alibaba.aliweex.adapter.module.prefetch;

import android.text.TextUtils;

import com.alibaba.aliweex.AliWeex;
import com.alibaba.aliweex.IConfigAdapter;
import com.taobao.weex.utils.WXLogUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class RemoteConfigImpl implements IRemoteConfig {
  static final String GROUP = "aliweex_link_component";
  private static final String TAG = "RemoteConfigImpl";
  static final String KEY_SWITCH_STATUS = "switch_status";
  private static final String KEY_MAX_CACHE_NUM = "max_cache_num";
  private static final String KEY_DELAY_MILLIS = "delay_time";
  private static final String KEY_IGNORE_PARAMS_BLACK_LIST = "ignore_params_black_list";

  /**
   * Fetched once, when the object is built. If it is null, every getter returns its default.
   */
  private IConfigAdapter mAdapter = AliWeex.getInstance().getConfigAdapter();

  RemoteConfigImpl() {
  }

  @Override
  public boolean isSwitchOn() {
    if (mAdapter == null) {
      return true;
    } else {
      // take the default value "on" as the safety value, return value should be on when specific group is not registered.
      String on = mAdapter.getConfig(GROUP, KEY_SWITCH_STATUS, "on");
      // After trimming, anything other than "on" (case ignored) turns the switch off. For example,
      // " ON " is on, while "off" or empty is off.
      return !TextUtils.isEmpty(on) && "on".equalsIgnoreCase(on.trim());
    }
  }

  @Override
  public int getMaxCacheNum() {
    if (mAdapter == null) {
      return 5;
    } else {
      String string = mAdapter.getConfig(GROUP, KEY_MAX_CACHE_NUM, "5");
      if (!TextUtils.isEmpty(string)) {
        try {
          // Trimmed, so " 8 " gives 8. "abc" is logged and gives 5.
          return Integer.parseInt(string.trim());
        } catch (Exception e) {
          WXLogUtils.e(TAG, e.getMessage());
          return 5;
        }
      }
      return 5;
    }
  }

  @Override
  public long getDelay() {
    if (mAdapter == null) {
      return 1500;
    } else {
      String string = mAdapter.getConfig(GROUP, KEY_DELAY_MILLIS, "1500");
      if (!TextUtils.isEmpty(string)) {
        try {
          // Unlike the cache count, this is not trimmed, so " 2000" fails to parse and gives 1500.
          return Long.parseLong(string);
        } catch (Exception e) {
          WXLogUtils.e(TAG, e.getMessage());
          return 1500;
        }
      }
      return 1500;
    }
  }

  @Override
  public List<String> getIgnoreParamsBlackList() {
    if (mAdapter == null) {
      return Collections.emptyList();
    } else {
      String string = mAdapter.getConfig(GROUP, KEY_IGNORE_PARAMS_BLACK_LIST, null);
      if (TextUtils.isEmpty(string)) {
        return Collections.emptyList();
      }
      try {
        // The value needs brackets with at least one character inside, so "[]" or "a,b" gives an
        // empty list.
        if (string.startsWith("[") && string.endsWith("]") && string.length() > 2) {
          string = string.substring(1, string.length() - 1);
        } else {
          return Collections.emptyList();
        }
        // For example, "[a, b]" yields "a" and " b": items are neither trimmed nor unquoted, and
        // the list from asList is fixed-size.
        String[] split = string.split(",");
        return Arrays.asList(split);
      } catch (Exception e) {
        WXLogUtils.e(TAG, e.getMessage());
        return Collections.emptyList();
      }
    }
  }

}
