/*
 * Turns a delivered config message into one of five kinds of UI: a float ball list, a single
 * mobility float ball, a full-screen carousel, a notification view or a dialog. Each static method
 * reads configMessage.interact_ui.content and returns silently when any link in that chain, or the
 * target Activity or Context, is missing. It then builds the widget's model from the content's
 * fields or its JSON items. It sends a UIShowed hit keyed by content_id when a log is set and
 * content_id is non-empty. The float ball, mobility float ball and carousel paths also count each
 * display through SPTool.increment under the same content_id, after the UI call.
 */
package com.milavan.octopussdk.logicevent.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.octopussdk.IOctopusLog;
import com.milavan.octopussdk.Octopus;
import com.milavan.octopussdk.data.SPTool;
import com.milavan.octopussdk.event.config.ConfigMessage;
import com.milavan.octopussdk.event.lifecycle.LifeCycleMessage;
import com.milavan.octopussdk.event.mtop.MtopMessage;
import com.milavan.octopussdk.event.push.PushOrderMessage;
import com.milavan.octopussdk.uikit.carousel.CarouselActivity;
import com.milavan.octopussdk.uikit.carousel.CarouselModel;
import com.milavan.octopussdk.uikit.floatball.FloatBallManager;
import com.milavan.octopussdk.uikit.floatlayer.DialogModel;
import com.milavan.octopussdk.uikit.floatlayer.FloatDialog;
import com.milavan.octopussdk.uikit.floatlayer.OnDialogClickListener;
import com.milavan.octopussdk.uikit.mobilityfloatball.MobilityFloatBallManager;
import com.milavan.octopussdk.uikit.notice.NoticeModel;
import com.milavan.octopussdk.uikit.notification.NotificationModel;
import com.milavan.octopussdk.uikit.notification.NotificationView;
import com.milavan.octopussdk.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UiModel {

    /**
     * Shows a float ball that lists one NoticeModel per item with a non-empty title, and drops
     * items without one. A key that is absent from an item becomes a null field rather than an
     * error.
     */
    public static void doFloatBall(final ConfigMessage configMessage, LifeCycleMessage lifeCycleMessage) {
        if (lifeCycleMessage == null || lifeCycleMessage.getActivityWeakReference() == null) {
            return;
        }

        if (configMessage != null && configMessage.interact_ui != null && configMessage.interact_ui.content != null) {
            final ConfigMessage.Content content = configMessage.interact_ui.content;

            // The Activity is held only weakly, so get() returns null once it has been collected;
            // in that case nothing is built, logged or counted.
            final Activity activity = lifeCycleMessage.getActivityWeakReference().get();
            if (activity == null) {
                return;
            }

            ArrayList<JSONObject> list = content.items;
            // An empty items list ends the call before any hit, display or count.
            if (CollectionUtils.isEmpty(list)) {
                return;
            }

            final ArrayList<NoticeModel> noticeModels = new ArrayList<>();
            for (JSONObject jsonObject : list) {
                String subId = jsonObject.containsKey("sub_id") ? jsonObject.getString("sub_id") : null;
                String leftIcon = jsonObject.containsKey("left_icon") ? jsonObject.getString("left_icon") : null;
                String title = jsonObject.containsKey("title") ? jsonObject.getString("title") : null;
                String forwardUrl = jsonObject.containsKey("forward_url") ? jsonObject.getString("forward_url") : null;
                String rightIcon = jsonObject.containsKey("right_icon") ? jsonObject.getString("right_icon") : null;
                String canClose = jsonObject.containsKey("can_close") ? jsonObject.getString("can_close") : null;

                // For example, with items [{title:"A"}, {left_icon:"x"}] only the first item
                // becomes a NoticeModel.
                if (TextUtils.isEmpty(title)) {
                    continue;
                }
                NoticeModel noticeModel = new NoticeModel(configMessage.content_id, subId, leftIcon, title, forwardUrl, rightIcon, canClose);
                noticeModels.add(noticeModel);
            }

            // The "UIShowed" hit is sent once per display when at least one titled item is kept,
            // before anything is shown.
            IOctopusLog log = Octopus.getInstance().getOctopusLog();
            if (log != null && !noticeModels.isEmpty() && !TextUtils.isEmpty(configMessage.content_id)) {
                Map<String, String> params = new HashMap<>();
                params.put("content_id", configMessage.content_id);
                log.hit("CNOctopus", "Octous-Content-UIShowed", params);
            }

            // runOnUiThread runs the Runnable at once when already on the UI thread and posts it
            // otherwise, so show and increment always happen there. Even when every item was
            // dropped, this still runs with an empty list and the count is still incremented.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FloatBallManager.getInstance().show(activity, noticeModels);
                    SPTool.increment(activity, configMessage.content_id);
                }
            });
        }
    }

    /**
     * Shows one mobility float ball built from the first item only; later items are ignored and no
     * field has to be non-empty. Unlike doFloatBall, the UIShowed hit is sent inside the UI-thread
     * Runnable, right before show.
     */
    public static void doMobilityFloatBall(final ConfigMessage configMessage, LifeCycleMessage lifeCycleMessage) {
        if (lifeCycleMessage == null || lifeCycleMessage.getActivityWeakReference() == null) {
            return;
        }

        if (configMessage != null && configMessage.interact_ui != null && configMessage.interact_ui.content != null) {
            final ConfigMessage.Content content = configMessage.interact_ui.content;

            final Activity activity = lifeCycleMessage.getActivityWeakReference().get();
            if (activity == null) {
                return;
            }

            ArrayList<JSONObject> list = content.items;
            if (CollectionUtils.isEmpty(list)) {
                return;
            }

            // A null first element ends the call even when later elements are present.
            JSONObject json = list.get(0);
            if (json == null) {
                return;
            }

            String subId = json.containsKey("sub_id") ? json.getString("sub_id") : null;
            String icon = json.containsKey("icon") ? json.getString("icon") : null;
            String forwardUrl = json.containsKey("forward_url") ? json.getString("forward_url") : null;
            final NoticeModel noticeModel = new NoticeModel(configMessage.content_id, subId, icon, forwardUrl);

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    IOctopusLog log = Octopus.getInstance().getOctopusLog();
                    if (log != null && !TextUtils.isEmpty(configMessage.content_id)) {
                        Map<String, String> params = new HashMap<>();
                        params.put("content_id", configMessage.content_id);
                        log.hit("CNOctopus", "Octous-Content-UIShowed", params);
                    }

                    MobilityFloatBallManager.getInstance().show(activity, noticeModel);
                    SPTool.increment(activity, configMessage.content_id);
                }
            });
        }
    }

    /**
     * Launches the full-screen carousel with one CarouselModel per item that has a non-empty
     * img_url. It takes a plain Context and does not switch threads. When no item has an image, it
     * returns before the hit, the launch and the count.
     */
    public static void doMaskLayer(Context context, ConfigMessage configMessage) {
        if (context == null) {
            return;
        }

        if (configMessage != null && configMessage.interact_ui != null && configMessage.interact_ui.content != null) {
            final ConfigMessage.Content content = configMessage.interact_ui.content;

            // A missing appear_duration, or text that does not parse as an int, such as "3s",
            // leaves the duration at 0; the parse error is only printed.
            int appearDuration = 0;
            if (!TextUtils.isEmpty(content.appear_duration)) {
                try {
                    appearDuration = Integer.parseInt(content.appear_duration);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ArrayList<JSONObject> list = content.items;
            if (CollectionUtils.isEmpty(list)) {
                return;
            }

            ArrayList<CarouselModel> carouselModels = new ArrayList<>();
            for (JSONObject jsonObject : list) {
                String subId = jsonObject.containsKey("sub_id") ? jsonObject.getString("sub_id") : null;
                String imgUrl = jsonObject.containsKey("img_url") ? jsonObject.getString("img_url") : null;
                String forwardUrl = jsonObject.containsKey("forward_url") ? jsonObject.getString("forward_url") : null;

                if (TextUtils.isEmpty(imgUrl)) {
                    continue;
                }
                CarouselModel carouselModel = new CarouselModel(configMessage.content_id, subId, imgUrl, forwardUrl);
                carouselModels.add(carouselModel);
            }

            if (CollectionUtils.isEmpty(carouselModels)) {
                return;
            }

            IOctopusLog log = Octopus.getInstance().getOctopusLog();
            if (log != null && !TextUtils.isEmpty(configMessage.content_id)) {
                Map<String, String> params = new HashMap<>();
                params.put("content_id", configMessage.content_id);
                log.hit("CNOctopus", "Octous-Content-UIShowed", params);
            }
            // fill_mode and switch_mode are passed to the carousel as the raw strings from the
            // content.
            CarouselActivity.launch(context, carouselModels, appearDuration, content.fill_mode, content.switch_mode);

            SPTool.increment(context, configMessage.content_id);
        }
    }

    /**
     * Shows a notification view whose text comes from the config content, with placeholders
     * replaced by values from the push order. A null push order ends the call, and no display
     * count is recorded on this path.
     */
    public static void doNotification(Context context, ConfigMessage configMessage, PushOrderMessage pushOrderMessage) {
        if (configMessage == null || configMessage.interact_ui == null || configMessage.interact_ui.content == null) {
            return;
        }

        if (pushOrderMessage == null) {
            return;
        }

        ConfigMessage.Content content = configMessage.interact_ui.content;

        if (content != null) {
            String title = content.title;
            String desc = content.desc;
            String forward_url = content.forward_url;

            // An empty title falls back to a fixed default, so the equals check below never runs
            // on null.
            if (TextUtils.isEmpty(title)) {
                title = "通知";
            }

            PushOrderMessage.NotifyDataModel notifyDataModel = pushOrderMessage.notifyDataModel;
            // The literal "$alertTitle" is a placeholder. A config title "$alertTitle" with
            // alert_title "Order shipped" yields "Order shipped". When alert_title is empty, the
            // placeholder text itself stays as the title.
            if (title.equals("$alertTitle") && notifyDataModel != null && !TextUtils.isEmpty(notifyDataModel.alert_title)) {
                title = notifyDataModel.alert_title;
            }

            // desc is checked for emptiness first because it may be null. "$alertContent" is then
            // swapped for alert_content in the same way as the title.
            if (!TextUtils.isEmpty(desc) && desc.equals("$alertContent") && notifyDataModel != null && !TextUtils.isEmpty(notifyDataModel.alert_content)) {
                desc = notifyDataModel.alert_content;
            }

            // A non-empty forward_url in the push data always overrides the config's URL; no
            // placeholder is needed for this.
            if (notifyDataModel != null && !TextUtils.isEmpty(notifyDataModel.forward_url)) {
                forward_url = notifyDataModel.forward_url;
            }

            IOctopusLog log = Octopus.getInstance().getOctopusLog();
            if (log != null && !TextUtils.isEmpty(configMessage.content_id)) {
                Map<String, String> params = new HashMap<>();
                params.put("content_id", configMessage.content_id);
                log.hit("CNOctopus", "Octous-Content-UIShowed", params);
            }

            NotificationView.showView(context, new NotificationModel(title, desc, forward_url));
        }

    }

    /**
     * Shows a FloatDialog on the current Activity, which must be an AppCompatActivity or the call
     * does nothing. The right button's target can be taken from the mtop response when
     * right_forward_url begins with "mtop.response".
     */
    public static void doDialog(ConfigMessage configMessage, LifeCycleMessage lifeCycleMessage, MtopMessage mtopMessage) {
        if (lifeCycleMessage == null || lifeCycleMessage.getActivityWeakReference() == null) {
            return;
        }

        if (configMessage != null && configMessage.interact_ui != null && configMessage.interact_ui.content != null) {
            final ConfigMessage.Content content = configMessage.interact_ui.content;

            final Activity activity = lifeCycleMessage.getActivityWeakReference().get();
            if (activity == null) {
                return;
            }

            if (!(activity instanceof AppCompatActivity)) {
                return;
            }

            DialogModel dialogModel = new DialogModel(content.title, content.content, content.left_icon_name, content.right_icon_name);
            // Segments after the first two are walked through mtopMessage.res. For
            // "mtop.response.data.url", "data" must be an object and the walk descends into it,
            // then the value at "url" is stringified into the dialog's right_forward_url. A
            // segment that is not present is skipped, so the next segment is looked up at the same
            // level. When no value is found, the model's right_forward_url is left as built.
            if (!TextUtils.isEmpty(content.right_forward_url) && content.right_forward_url.startsWith("mtop.response") && mtopMessage != null) {
                // If res is null or a middle segment is not an object, the inner catch prints the
                // error and returns, so no hit is sent and no dialog is shown.
                org.json.JSONObject jsonObject = mtopMessage.res;
                String[] array = content.right_forward_url.split("\\.");
                try {
                    String spValue = null;
                    for (int i = 2; i < array.length; i++) {
                        try {
                            if (jsonObject.has(array[i])) {
                                if (i < array.length - 1) {
                                    jsonObject = jsonObject.getJSONObject(array[i]);
                                } else {
                                    // String.valueOf also stringifies numbers and booleans; for
                                    // example, 42 becomes "42".
                                    spValue = String.valueOf(jsonObject.get(array[i]));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    if (!TextUtils.isEmpty(spValue)) {
                        dialogModel.right_forward_url = spValue;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            IOctopusLog log = Octopus.getInstance().getOctopusLog();
            if (log != null && !TextUtils.isEmpty(configMessage.content_id)) {
                Map<String, String> params = new HashMap<>();
                params.put("content_id", configMessage.content_id);
                log.hit("CNOctopus", "Octous-Content-UIShowed", params);
            }

            // The cast holds because of the instanceof check above.
            FloatDialog.showDialog((AppCompatActivity) activity, dialogModel, new OnDialogClickListener() {
                @Override
                public void onLeftClick() {

                }

                @Override
                public void onRightClick() {

                }
            });

        }

    }
}
