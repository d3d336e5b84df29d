/*
 * Shows a single notice in a view inflated from view_notice, and reports through
 * OnNoticeShowListener whether it should be shown. Once inflation finishes, a task posted to the
 * main thread asks the FloatNoticeAdapter, if one is registered, to update the float notice.
 * refreshData then binds the first model of a list on the main thread. Closing can count closes
 * per contentId in shared preferences and logs an event, and tapping the view opens forwardUrl
 * through the SDK navigator and logs another event.
 */
package com.milavan.octopussdk.uikit.notice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.octopussdk.INavigator;
import com.milavan.octopussdk.IOctopusLog;
import com.milavan.octopussdk.Octopus;
import com.milavan.octopussdk.R;
import com.milavan.octopussdk.data.SharedPreferencesHelper;
import com.milavan.octopussdk.data.SpModel;
import com.milavan.octopussdk.logicevent.AbsLogicAdapter;
import com.milavan.octopussdk.logicevent.LogicEventManager;
import com.milavan.octopussdk.logicevent.floatnotice.FloatNoticeAdapter;
import com.milavan.octopussdk.util.CollectionUtils;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeView extends FrameLayout {
    /**
     * Set by every newInstance call, replacing any earlier view; it may read as null once the view
     * is collected.
     */
    public static WeakReference<NoticeView> mNoticeViewWeakReference;

    public static NoticeView newInstance(Context context) {
        return newInstance(context, null);
    }

    /**
     * The inflated root is the NoticeView itself, so the cast holds; with a parent, the view is
     * inflated without attaching and then added to the parent.
     */
    public static NoticeView newInstance(Context context, ViewGroup viewGroup) {
        // A null context yields null rather than a view, so callers must check the result.
        if (context == null) return null;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        NoticeView noticeView = (NoticeView) layoutInflater.inflate(R.layout.view_notice, viewGroup, false);
        if (viewGroup != null) viewGroup.addView(noticeView);
        mNoticeViewWeakReference = new WeakReference<>(noticeView);
        return noticeView;
    }

    private ImageView iv_left_icon;
    private TextView tv_notice;
    private ImageView iv_close;
    private RelativeLayout rly_close;
    private OnNoticeShowListener mOnNoticeShowListener;
    /**
     * Main-looper handler created only in doPost, which runs from onFinishInflate; a view built by
     * a constructor alone keeps it null, so refreshData needs an inflated view.
     */
    private Handler mHandler;

    public NoticeView(Context context) {
        super(context);
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        doPost();
    }

    private void doPost() {
        // When newInstance runs on the main thread, the posted task runs after it returns, so by
        // then the view is added to its parent and stored in the weak reference.
        mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                AbsLogicAdapter absLogicAdapter = LogicEventManager.getInstance().getLogicAdapter(FloatNoticeAdapter.class);
                if (absLogicAdapter != null && absLogicAdapter instanceof FloatNoticeAdapter) {
                    ((FloatNoticeAdapter) absLogicAdapter).updateFloatNotice();
                }
            }
        });
    }

    /**
     * Looks up the child views again on every bind; refreshData calls it only for a non-empty
     * list.
     */
    private void initView() {
        iv_left_icon = (ImageView) findViewById(R.id.iv_left_icon);
        tv_notice = (TextView) findViewById(R.id.tv_notice);
        rly_close = (RelativeLayout) findViewById(R.id.rly_close);
        iv_close = (ImageView) findViewById(R.id.iv_close);
    }

    private static final String kEY_C_NN = "false";

    /**
     * Binds only the first model and ignores the rest of the list. A null or empty list only
     * reports onShow(false) and leaves the current content as it is.
     */
    public void refreshData(final List<NoticeModel> data) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (CollectionUtils.isEmpty(data)) {
                    if (mOnNoticeShowListener != null) {
                        mOnNoticeShowListener.onShow(false);
                    }
                    return;
                }
                initView();
                final NoticeModel noticeModel = data.get(0);
                tv_notice.setText(noticeModel.title);

                // A canClose of "false" hides the close icon and sets no close handler; any other
                // value, including null or empty, keeps the close control active.
                if (!TextUtils.isEmpty(noticeModel.canClose) && noticeModel.canClose.equals(kEY_C_NN)) {
                    iv_close.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(noticeModel.rightIcon)) {
                        try {
                            Picasso.with(getContext()).load(noticeModel.rightIcon).into(iv_close);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    rly_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(noticeModel.canClose) && noticeModel.canClose.equals(kEY_C_NN)) {
                                return;
                            }
                            // Close counting runs only when both showTimes and contentId are set;
                            // the count is stored under contentId.
                            if (!TextUtils.isEmpty(noticeModel.showTimes) && !TextUtils.isEmpty(noticeModel.contentId)) {
                                SharedPreferencesHelper helper = new SharedPreferencesHelper(getContext());
                                SpModel spModel = helper.get(noticeModel.contentId);
                                int times = 0;
                                if (spModel != null) {
                                    try {
                                        // A missing or non-numeric stored value counts as 0, so
                                        // the first close stores 1; a stored "2" becomes 3.
                                        times = Integer.parseInt(spModel.value);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                helper.put(noticeModel.contentId, ++times);
                            }
                            IOctopusLog octopusLog = Octopus.getInstance().getOctopusLog();
                            // The close event is logged only with a non-empty contentId; subId may
                            // go into the properties as null.
                            if (octopusLog != null && !TextUtils.isEmpty(noticeModel.contentId)) {
                                Map<String, String> properties = new HashMap<>();
                                properties.put("content_id", noticeModel.contentId);
                                properties.put("sub_id", noticeModel.subId);
                                octopusLog.hit("CNOctopus", "Octous-Content-UIClosed", properties);
                            }
                            // The view does not hide itself; hiding after onShow(false) is left to
                            // the listener.
                            if (mOnNoticeShowListener != null) {
                                mOnNoticeShowListener.onShow(false);
                            }
                        }
                    });
                }
                // Set on each bind, replacing the previous model's click handler.
                NoticeView.this.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a forwardUrl the tap does nothing and no event is logged.
                        if (noticeModel == null || TextUtils.isEmpty(noticeModel.forwardUrl)) {
                            return;
                        }
                        INavigator navigator = Octopus.getInstance().getNavigator();
                        if (navigator != null) {
                            navigator.open(noticeModel.forwardUrl);
                        }
                        // Logged even when no navigator is set, and without the contentId check
                        // that the close event uses.
                        IOctopusLog octopusLog = Octopus.getInstance().getOctopusLog();
                        if (octopusLog != null) {
                            Map<String, String> properties = new HashMap<>();
                            properties.put("content_id", noticeModel.contentId);
                            properties.put("sub_id", noticeModel.subId);
                            octopusLog.hit("CNOctopus", "Octous-Content-LinkOpened", properties);
                        }
                    }
                });
                // Reported after all handlers are set, so the listener sees a fully bound view.
                if (mOnNoticeShowListener != null) {
                    mOnNoticeShowListener.onShow(true);
                }
            }
        });

    }

    public void setOnNoticeShowListener(OnNoticeShowListener listener) {
        this.mOnNoticeShowListener = listener;
    }
}
