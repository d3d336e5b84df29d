/*
 * Shows a one-time feature hint bar pinned to the bottom of an activity's decor view. The bar is
 * driven by entries loaded once from the feature_reminder.json asset into featureMap, keyed by
 * feature. show skips keys already dismissed and loads the config on first use. It then inflates
 * and attaches the view on the UI thread and tracks it in popupViewMap so hide can detach it
 * later. Dismissing through either button writes a CNPrefer record under an app-version-prefixed
 * key, and isHide compares that record with MAX_SHOW_TIMES, so a dismissed hint stays hidden until
 * the app version string changes.
 */
package com.milavan.task.popup;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.component.prefer.CNPrefer;
import com.milavan.foundation.util.DisplayUtil;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.JsonUtil;
import com.milavan.sdk.user.R;
import com.milavan.wireless.sdk.router.util.ThreadUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 新功能提示，固定底部
 */

public class FeatureReminderHelper {

    /**
     * Parsed hint configs keyed by their "key" field; filled only by checkInit and read by show.
     */
    private static Map<String, FeatureBean> featureMap = new HashMap<>();
    /**
     * Views currently attached to a decor view, keyed by feature key; written by show and cleared
     * by hide, both inside UI-thread tasks.
     */
    private static Map<String, View> popupViewMap = new HashMap<>();
    /**
     * With a value of 1, isHide hides a hint as soon as getRecord returns 1 or more for its
     * versioned key.
     */
    public static final int MAX_SHOW_TIMES = 1;
    /**
     * Set only after the asset was read without an exception; it stays false for whitelisted
     * accounts, so checkInit repeats its account check on every show for them.
     */
    private static boolean isInit;
    //白名单不显示
    public static final long[] WHITE_LIST = {2211474520827L, 2206619221307L};

    public static void show(final Activity activity, final String featureKey) {
        try {
            // The dismissal check runs before checkInit, so a hint already recorded for this app
            // version never triggers asset parsing.
            if (activity == null || TextUtils.isEmpty(featureKey) || isHide(activity, featureKey)) {
                return;
            }
            checkInit(activity);
            // Keys absent from the asset end here, and so does every key when the account is
            // whitelisted or parsing failed.
            if (!featureMap.containsKey(featureKey)) {
                return;
            }
            // The config lookup and the dismissal check run on the calling thread; only view
            // creation and attaching are posted to the UI thread.
            ThreadUtil.runOnUiThread(() -> {
                FrameLayout popupParentView = ((FrameLayout) activity.getWindow().getDecorView());
                FeatureBean bean = featureMap.get(featureKey);
                View popupView = LayoutInflater.from(activity).inflate(R.layout.popup_feature_reminder, null);

                popupView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 加一个空点击事件，阻止事件传播
                    }
                });
                // 设置布局参数
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                layoutParams.gravity = Gravity.BOTTOM;

                // 设置margin
                layoutParams.bottomMargin = DisplayUtil.dip2px(50.0F);


                // A non-empty drawable map means the description holds placeholders that
                // ImageReplacer turns into inline images; otherwise the plain text is set.
                if (bean.getDrawableNames() != null && !bean.getDrawableNames().isEmpty()) {
                    SpannableString styledString = ImageReplacer.replacePlaceholdersWithImages(activity, bean.getDesc(), bean.getDrawableNames());
                    ((TextView) popupView.findViewById(R.id.feature_desc)).setText(styledString);
                } else {
                    ((TextView) popupView.findViewById(R.id.feature_desc)).setText(bean.getDesc());
                }

                ((TextView) popupView.findViewById(R.id.feature_right_tv)).setText(bean.getRightBtn());
                ((TextView) popupView.findViewById(R.id.feature_left_tv)).setText(bean.getLeftBtn());
                // INVISIBLE keeps the left container's space in the layout, unlike GONE.
                if (TextUtils.isEmpty(bean.getLeftBtn())) {
                    popupView.findViewById(R.id.feature_left_ll).setVisibility(View.INVISIBLE);
                } else {
                    popupView.findViewById(R.id.feature_left_ll).setVisibility(View.VISIBLE);
                    // The left button opens the configured URL through CommonRouter before
                    // dismissing the hint and writing its record.
                    popupView.findViewById(R.id.feature_left_ll).setOnClickListener(v -> {
                        CommonRouter.getInstance().launch(bean.getUrl());
                        hide(activity, featureKey);
                        incrementInt(activity, featureKey);
                    });
                }
                // The right button only dismisses the hint and writes its record, with no
                // navigation.
                popupView.findViewById(R.id.feature_right_tv).setOnClickListener(v -> {
                    hide(activity, featureKey);
                    incrementInt(activity, featureKey);
                });

                popupParentView.addView(popupView, layoutParams);
                // Registered right after addView so hide can find the view by key; hide returns
                // early for keys not in this map.
                popupViewMap.put(featureKey, popupView);
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hide(final Activity activity, final String featureKey) {
        try {
            if (activity == null || TextUtils.isEmpty(featureKey)) {
                return;
            }
            // Checked on the calling thread, while the removal itself is posted to the UI thread,
            // where the map entry is dropped after the view leaves the decor view.
            if (popupViewMap.get(featureKey) == null) {
                return;
            }
            ThreadUtil.runOnUiThread(() -> {
                FrameLayout popupParentView = ((FrameLayout) activity.getWindow().getDecorView());
                popupParentView.removeView(popupViewMap.get(featureKey));
                popupViewMap.remove(featureKey);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used on tab switches: the hints of both order-pool keys are removed first so the previous
     * tab's hint does not stay on screen.
     */
    public static void showOnTab(final Activity activity, final String featureKey) {
        clear(activity);
        show(activity, featureKey);
    }

    private static void clear(final Activity activity) {
        hide(activity, "ShouOrderPoolFragment");
        hide(activity, "PaiOrderPoolFragment_");
    }


    /**
     * Reads the JSON array from assets and maps each element to a FeatureBean under its "key"
     * value; a later element with the same key overwrites an earlier one.
     */
    private static void checkInit(Context context) {
        if (isInit || context == null) {
            return;
        }
        boolean isWhite = false;
        for (long id : WHITE_LIST) {
            // Unboxes the current account id and compares it numerically against each whitelist
            // entry.
            if (id == CNLoginManager.getCnAccountId().longValue()) {
                isWhite = true;
                break;
            }
        }
        if (isWhite) {
            return;
        }
        try {
            String json = JsonUtil.getInstance(context).getJsonFromAssetFile("feature_reminder.json");
            if (!TextUtils.isEmpty(json)) {
                JSONArray jsonArray = JSONArray.parseArray(json);
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        featureMap.put(jsonArray.getJSONObject(i).getString("key"), JSONObject.parseObject(jsonArray.getJSONObject(i).toJSONString(), FeatureBean.class));
                    }
                }
            }
            // Also reached when the asset text is empty, which marks the helper initialised with
            // an empty featureMap; an exception skips this line, so the next show retries parsing.
            isInit = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 自增1
     */
    private static void incrementInt(Activity activity, String featureKey) {
        // Writes the dismissal record under the same version-scoped key that getCount later reads.
        CNPrefer.getInstance().putRecord(cacheKey(featureKey));
    }

    /**
     * 校验缓存
     */
    private static boolean isHide(Activity activity, String featureKey) {
        int count = getCount(featureKey);
        return count >= MAX_SHOW_TIMES;
    }

    private static int getCount(String featureKey) {
        return CNPrefer.getInstance().getRecord(cacheKey(featureKey));
    }


    /**
     * Scopes records to the current app version: key "ShouOrderPoolFragment" is stored as the
     * version string, an underscore, then "ShouOrderPoolFragment", so a new version starts with no
     * records.
     */
    public static String cacheKey(String key) {
        String appVersion = CourierSDK.instance().getAppVersion();
        return appVersion + "_" + key;
    }

}
