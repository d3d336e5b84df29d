/*
 * Shows up to four reward icons in a zigzag row, keeps any further rewards queued, and claims a
 * tapped reward through a network request. setRewardList resets all state and splits the list into
 * shown and queued entries, and refreshViews rebuilds one child view per shown entry. After a
 * successful claim, onUploadSuccess moves the tapped icon, then either hides its slot or fills it
 * with the next queued reward. One second later it rebuilds the children and updates counter and
 * hint nodes in the parent widget tree passed to initData. The isRenderByClick flag makes the next
 * setRewardList call return early, so the state set by the claim is kept.
 */
package com.milavan.cs.cubex.expand;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.cs.cubex.bean.CubeXResponseDo;
import com.milavan.cs.cubex.util.CubexUtils;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.login.LoginManager;
import com.taobao.android.dinamicx.widget.DXTextViewWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 国币动画
 */
public class TaskCollectionView extends RelativeLayout {

    /**
     * Parent widget tree searched by user id after a claim; while it is null those updates are
     * skipped.
     */
    private DXWidgetNode mParentNode;

    private OnRewardClickListener mClickListener;

    private Context mContext;

    /**
     * Slot of the most recently claimed reward, or -1; refreshViews fades this slot in when it is
     * still visible.
     */
    private int mTabIndex = -1;

    /**
     * True once no queued rewards remain; from then on a claimed slot is hidden instead of
     * refilled.
     */
    private boolean isPrepareEmpty;

    private String mScene;

    /**
     * Slots hidden after a claim; when its size equals the shown list size, every slot is claimed,
     * taps are ignored and the hint nodes are switched.
     */
    private Set<Integer> mInvisibleIndexSet = new HashSet<>();
    /**
     * Task ids already sent for claiming, so repeated taps send one request; only restoreState
     * empties it.
     */
    private Set<Long> mClickedSet = new HashSet<>();

    private List<RewardBean> mShowRewardList = new ArrayList<>();
    /**
     * Rewards beyond the first four, taken from the front as slots are claimed.
     */
    private List<RewardBean> mPrepareRewardList = new ArrayList<>();

    /**
     * Set just before the parent node is asked to lay out again; the next setRewardList call
     * clears it and returns without touching the view.
     */
    private boolean isRenderByClick;

    private static final int REWARD_SHOW_COUNT = 4;
    /**
     * Milliseconds for the move animation; the fade-in of a refilled slot uses half, 500 ms.
     */
    private static final int ANIMATION_DURATION = 1000;

    public TaskCollectionView(Context context) {
        this(context, null);
    }

    public TaskCollectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public TaskCollectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Null or empty input returns early and keeps the current state. Example: six rewards put
     * entries 0–3 on screen and queue 4 and 5 with isPrepareEmpty false; four or fewer set
     * isPrepareEmpty true at once.
     */
    public void setRewardList(List<RewardBean> list) {
        if(list== null || list.isEmpty())
            return;
        if(isRenderByClick){
            isRenderByClick = false;
            return;
        }

        restoreState();

        int showCount = list.size();

        if (showCount <= REWARD_SHOW_COUNT) {
            // The entries are copied into the view's own list; later claims replace entries in that copy.
            mShowRewardList.addAll(list);
            isPrepareEmpty = true;
        } else {
            for (int i = 0; i < showCount; i++) {
                if (i < REWARD_SHOW_COUNT)
                    mShowRewardList.add(list.get(i));
                else
                    mPrepareRewardList.add(list.get(i));
            }
        }

        refreshViews();
    }

    /**
     * Removes and re-inflates every child, so any translation left by a move animation is dropped
     * with the old view.
     */
    private void refreshViews() {
        if (mShowRewardList == null || mShowRewardList.isEmpty()) {
            return;
        }

        removeAllViews();

        for (int index = 0; index < mShowRewardList.size(); index++) {
            RewardBean rewardBean = mShowRewardList.get(index);

            View rewardView = LayoutInflater.from(mContext).inflate(R.layout.collection_reward_layout, null, false);
            ImageView imageView = rewardView.findViewById(R.id.collect_image);
            TextView textView = rewardView.findViewById(R.id.collect_text);
            imageView.setImageResource(getResIdByReward(rewardBean));
            textView.setText(rewardBean.getRewardDesc());
            addView(rewardView);

            // addView without parameters gives the child default RelativeLayout.LayoutParams, so
            // this cast holds and the margins apply on the next layout. Example: index 3 gets a
            // 180dp left margin and, being odd, a 37dp bottom margin.
            LayoutParams layoutParams = (LayoutParams) rewardView.getLayoutParams();
            layoutParams.leftMargin = dp2px(60) * index;
            layoutParams.bottomMargin = dp2px(index % 2 == 0 ? 12 : 37);
            layoutParams.addRule(ALIGN_PARENT_BOTTOM);
            // Amount 30 gets a 50dp image; all other amounts get 35dp.
            int imageSize = (rewardBean.getRewardNum() == 30) ? dp2px(50) : dp2px(35);
            imageView.getLayoutParams().width = imageSize;
            imageView.getLayoutParams().height = imageSize;
            textView.getLayoutParams().width = dp2px(50);

            // Claimed slots stay as invisible children, so child index keeps matching list index.
            if (mInvisibleIndexSet.contains(index))
                rewardView.setVisibility(INVISIBLE);
            else if (index == mTabIndex) {
                setShowAnimation(rewardView, ANIMATION_DURATION / 2);
            }

            // The lambda captures this iteration's entry, which onUploadSuccess later finds again
            // by identity.
            rewardView.setOnClickListener(v -> collectClick(v, rewardBean));
        }
    }


    /**
     * Chooses a claimable or greyed drawable for amounts 5, 10, 15, 20 and 30; any other amount
     * gets the matching default drawable.
     */
    private int getResIdByReward(RewardBean rewardBean) {
        int res;
        if (rewardBean.isIsCanGet()) {
            switch (rewardBean.getRewardNum()) {
                case 5:
                    res = R.drawable.five;
                    break;
                case 10:
                    res = R.drawable.ten;
                    break;
                case 15:
                    res = R.drawable.fifteen;
                    break;
                case 20:
                    res = R.drawable.twenty;
                    break;
                case 30:
                    res = R.drawable.thirty;
                    break;
                default:
                    res = R.drawable.golddefault;
            }
        } else {
            switch (rewardBean.getRewardNum()) {
                case 5:
                    res = R.drawable.fiveunable;
                    break;
                case 10:
                    res = R.drawable.tenunable;
                    break;
                case 15:
                    res = R.drawable.fifteenun;
                    break;
                case 20:
                    res = R.drawable.twentyunable;
                    break;
                case 30:
                    res = R.drawable.thirtyunable;
                    break;
                default:
                    res = R.drawable.golddefaultun;
            }
        }

        return res;
    }


    /**
     * Checks run in order: all slots claimed, then not claimable (toast with time), then already
     * requested; the id is recorded before the request, so taps while it is in flight are ignored.
     */
    private void collectClick(View view, RewardBean rewardBean) {
        if (mInvisibleIndexSet.size() == mShowRewardList.size() || rewardBean == null)
            return;

        if (!rewardBean.isIsCanGet()) {
            String str = "可领取时间：" + rewardBean.getCanGetTime();
            CubexUtils.showToast(mContext, str);
            return;
        }


        if (mClickedSet.contains(rewardBean.getTaskId())) {
            return;
        }
        mClickedSet.add(rewardBean.getTaskId());

        Map<String, String> paramMap = CubexUtils.getRequestParams(mContext);
        List<Long> taskIdList = new ArrayList<>();
        taskIdList.add(rewardBean.getTaskId());
        // ArrayList.toString gives bracket form, so task id 42 is sent as "[42]".
        paramMap.put("taskIds", taskIdList.toString());
        paramMap.put("scene", mScene);

        CNMtopRequest request = new CNMtopRequest.Builder()
                .setApi("mtop.milavan.td.courier.family.marketing.get.reward")
                .setVersion("1.0")
                .setDataParam(paramMap)
                .setNeedEcode(LoginManager.isSupportMtopRefresh())
                .build();

        CNMtopNetwork network = new CNMtopNetwork();
        network.requestData(request, CubeXResponseDo.class, new ICNNetWorkResultListener<CubeXResponseDo>() {
            @Override
            public void onSuccess(CubeXResponseDo cxrd) {
                onUploadSuccess(view, rewardBean);
            }

            @Override
            public void onFail(String errorCode, String errorMessage, String errorBody) {
                CubexUtils.showToast(mContext, "领取失败");
            }
        });

    }

    /**
     * The entry is matched with == rather than equals, so only the object bound to the tapped view
     * counts.
     */
    private void onUploadSuccess(View view, RewardBean rewardBean) {
        try {
            CubexUtils.showToast(mContext, "领取成功");

            // find currentIndex by reward
            mTabIndex = -1;
            for (int i = 0; i < mShowRewardList.size(); i++) {
                // The list index matches the child index because refreshViews adds one child per
                // shown entry, in order.
                if (mShowRewardList.get(i) == rewardBean) {
                    mTabIndex = i;
                    break;
                }
            }

            // Falls back to the tapped view when no matching slot or child is found.
            View currentView = mTabIndex >= 0 ? getChildAt(mTabIndex) : null;
            setTransAnimation(currentView != null ? currentView : view, ANIMATION_DURATION, mTabIndex);

            // Example with six rewards: the first claim puts entry 4 into the claimed slot, the
            // second puts entry 5 in and empties the queue, and later claims hide their slots.
            if (isPrepareEmpty)
                mInvisibleIndexSet.add(mTabIndex);
            else if (mPrepareRewardList.size() > 0) {

                // 替换下一个国币
                mShowRewardList.set(mTabIndex, mPrepareRewardList.get(0));
                mPrepareRewardList.remove(0);
                isPrepareEmpty = mPrepareRewardList.size() == 0;
            }

            // 延迟动画结束时间刷新状态
            postDelayed(() -> {
                // Runs after the one-second move ends; rebuilding earlier would drop the moving
                // view mid-animation.
                try {
                    refreshViews();

                    if (mParentNode != null) {

                        // 更新当前的国币数
                        if (rewardBean.isIsCanGet()) {
                            DXWidgetNode widgetNode = mParentNode.queryWidgetNodeByUserId("myguobi");

                            if (widgetNode instanceof DXTextViewWidgetNode) {
                                DXTextViewWidgetNode oldGuoBi = (DXTextViewWidgetNode) widgetNode;
                                // A null counter text counts as "0"; a non-numeric text makes
                                // parseInt throw, which the catch below logs. Example: "0" plus a
                                // reward of 10 shows the full-car node instead of the empty one
                                // and sets "10".
                                String originGuobi = oldGuoBi.getText() == null ? "0" : oldGuoBi.getText().toString();
                                if (Integer.parseInt(originGuobi) == 0) {
                                    DXWidgetNode dxWidgetNode2 = mParentNode.queryWidgetNodeByUserId("car_gold_empty");
                                    if (dxWidgetNode2 != null) {
                                        dxWidgetNode2.setVisibility(GONE);
                                    }
                                    dxWidgetNode2 = mParentNode.queryWidgetNodeByUserId("car_gold_full");
                                    if (dxWidgetNode2 != null) {
                                        dxWidgetNode2.setVisibility(VISIBLE);
                                    }
                                }
                                oldGuoBi.setText((Integer.parseInt(originGuobi) + rewardBean.getRewardNum()) + "");
                            }
                        }

                        // 更新提示状态
                        DXWidgetNode dxWidgetNode = mParentNode.queryWidgetNodeByUserId("gold_get_reward_all");
                        // Hidden only once every slot has been claimed.
                        if (dxWidgetNode != null && mInvisibleIndexSet.size() == mShowRewardList.size()) {
                            dxWidgetNode.setVisibility(GONE);
                        }

                        // 更新首页国币漂浮展示
                        dxWidgetNode = mParentNode.queryWidgetNodeByUserId("gold_float");
                        if (dxWidgetNode != null && mInvisibleIndexSet.size() == mShowRewardList.size())
                            dxWidgetNode.setVisibility(VISIBLE);

                        // Set before requesting layout so the setRewardList call that may follow
                        // returns early instead of resetting the claim state.
                        isRenderByClick = true;
                        mParentNode.setNeedLayout();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }, 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Call before any claim: the scene is sent with each request and the parent node is needed for
     * the counter and hint updates.
     */
    public void initData(DXWidgetNode parentNode, String scene) {
        mParentNode = parentNode;
        mScene = scene;
    }

    public void setOnRewardClickListener(OnRewardClickListener onRewardClickListener) {
        this.mClickListener = onRewardClickListener;
    }

    public interface OnRewardClickListener {
        void onRewardClick(RewardBean rewardBean);
    }


    /**
     * Clears every list, set and flag, so a new reward list starts with no hidden slots and no
     * requested ids.
     */
    private void restoreState() {
        this.mInvisibleIndexSet.clear();
        this.mShowRewardList.clear();
        this.mPrepareRewardList.clear();
        this.mClickedSet.clear();

        isPrepareEmpty = false;
        mTabIndex = -1;

        isRenderByClick=false;
    }

    //渐隐动画
    private void setHideAnimation(final View view, int duration) {

        // A null view or negative duration does nothing; fillAfter keeps the view at zero alpha
        // after the fade ends.
        if (null == view) {
            return;
        }

        if (duration < 0) {
            return;
        }

        AlphaAnimation hiddenAction = new AlphaAnimation(1, 0);
        hiddenAction.setDuration(duration);

        hiddenAction.setFillAfter(true);
        view.startAnimation(hiddenAction);

    }

    /**
     * Same guards as the hide fade; fillAfter keeps the view fully opaque after the fade.
     */
    private void setShowAnimation(final View view, int duration) {

        if (null == view) {
            return;
        }

        if (duration < 0) {
            return;
        }

        AlphaAnimation showAction = new AlphaAnimation(0, 1);
        showAction.setDuration(duration);

        showAction.setFillAfter(true);
        view.startAnimation(showAction);
    }

    private int dp2px(float dp) {
        // Uses the system display density, not this view's context, and rounds to nearest: at
        // density 3, 37dp gives 111.5, truncated to 111 px.
        float scale = Resources.getSystem().getDisplayMetrics().density;

        return (int) (dp * scale + 0.5f);
    }

    // 移动动画
    private void setTransAnimation(final View view, int duration, int index) {
        if (view == null) {
            return;
        }
        if (duration < 0) {
            return;
        }

        // Each of the four slots gets its own offset; any other index keeps 0 and 0, so the view
        // bounces in place.
        int x = 0, y = 0;
        switch (index) {
            case 0:
                x = 40;
                y = 50;
                break;
            case 1:
                x = 20;
                y = 60;
                break;
            case 2:
                x = -10;
                y = 50;
                break;
            case 3:
                x = -30;
                y = 60;
                break;
        }

        // ObjectAnimator changes the real translation properties, so the view stays moved until
        // refreshViews replaces it.
        ObjectAnimator action_x = ObjectAnimator.ofFloat(view, "translationX", 0, dp2px(x));
        ObjectAnimator action_Y = ObjectAnimator.ofFloat(view, "translationY", 0, dp2px(y));


        final Interpolator interpolator = new BounceInterpolator();
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(action_x, action_Y);
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(interpolator);
        animatorSet.start();
    }

}
