/*
 * Shows a mini-app menu as a dialog pinned to the bottom of the screen. It has a header with the
 * app name, icon, optional slogan and star rating, two horizontal rows of menu items, and close
 * controls. Callers set the app id, page, menus, description, about item, score and listeners
 * first. Each onStart then rebuilds the rows and header from those fields, so data set between
 * shows appears on the next show. Item and header clicks go to the external listener, then a
 * slide-down animation is scheduled whose end calls dismiss, which reaches the dismiss listener
 * through onDismiss.
 */
package com.alipay.mobile.nebulaappproxy.tinymenu;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.alipay.mobile.antui.basic.AUCircleImageView;
import com.alipay.mobile.antui.basic.AUDialog;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.iconfont.manager.TypefaceCache;
import com.alipay.mobile.h5container.api.H5ImageListener;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5DeviceHelper;
import com.alipay.mobile.nebula.util.H5DimensionUtil;
import com.alipay.mobile.nebula.util.H5ImageUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaappproxy.tinymenu.corner.CornerMarkingData;
import com.alipay.mobile.nebulaappproxy.tinymenu.corner.CornerMarkingDataProvider;
import com.alipay.mobile.nebulaappproxy.tinymenu.data.TinyAppScoreModel;
import com.alipay.mobile.nebulaappproxy.utils.H5TinyAppUtils;
import com.alipay.mobile.nebulaappproxy.utils.TinyAppLoggerUtils;
import com.alipay.mobile.nebulaappproxy.view.autolayout.AutoLayoutUtils;
import com.alipay.mobile.nebulax.integration.mpaas.R;
import com.alipay.mobile.tinyappcommon.api.TinyAppMixActionService;
import com.alipay.mobile.tinyappcommon.api.TinyAppService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own dismiss and click listener, so every close path goes through onClick,
 * doDismissWithAnimation and onDismiss below.
 */
public class TinyMenuModalWindow extends AUDialog implements DialogInterface.OnDismissListener, View.OnClickListener,
        ITinyMenuPopupWindow {

    private static final String TAG = "TinyMenu:TinyMenuModalWindow";

    /**
     * Duration in milliseconds shared by the show and hide translation animators.
     */
    private static final int ANIMATOR_DURATION = 220;

    //自定义属性
    private Context mContext;
    private Resources mResources;
    private H5Page mPage;
    private String mAppId;
    /**
     * setMenus replaces the contents of this list instead of the reference, and updateList splits
     * it into the two rows.
     */
    private List<TinyMenuItemData> mMenuList = new ArrayList<>();

    //默认view和属性
    private ViewGroup mMenuContainer;
    private ViewGroup mMenuContent;
    private AUTextView mCloseBtn;
    private View mEmptyClose;
    private AUCircleImageView mAppIcon;
    private AUTextView mAppName;
    private RecyclerView mTopRecyclerView;
    private RecyclerView mBottomRecyclerView;
    private ModalMenuItemAdapter mTopAdapter;
    private ModalMenuItemAdapter mBottomAdapter;
    private AUTextView mAppSlogan;
    private ViewGroup mMenuHeader;
    private ViewGroup mSloganContainer;
    private AUTextView mAppNameEnterIcon;
    private ViewGroup mScoreContainer;
    private View.OnClickListener mMenuClickListener;

    private ITinyMenuPopupWindow.OnMenuWindowDismissListener mMenuWindowDismissListener;

    private String mFullStar;
    private String mHalfStar;
    private String mEmptyStar;

    private Animator mShowAnimator;
    private Animator mHideAnimator;
    /**
     * Scaled pixel height used as the travel distance of both animators; initViews sets it before
     * initAnimation reads it.
     */
    private int mMenuHeight;
    private View mScoreDivider;
    private AUTextView mScore;
    private AUTextView mScoreStar;
    private AUTextView mScoreNumberOfPeople;
    private String mTinyAppDesc;
    private TinyAppScoreModel mScoreModel;
    private TinyMenuItemData mMiniAbout;
    private TinyAppMixActionService mMixActionService;

    /**
     * Set once a dismissal starts so repeated close requests do nothing; onStart clears it so a
     * reopened dialog can close again.
     */
    private boolean mDoingDismissAnimation = false;


    public TinyMenuModalWindow(Context context, String appId) {
        super(context, R.style.Tiny_Pop_Menu_Style);
        this.mAppId = appId;
        this.mContext = context;
        this.mResources = context.getResources();
        this.mMixActionService = TinyAppService.get().getMixActionService();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initViews assigns mMenuContainer and mMenuHeight, which the animators in
        // initAnimation capture, and initRes loads the star glyphs used by getScoreStarString.
        initViews();
        initWindow();
        initAnimation();
        initRes();
        setOnDismissListener(this);
    }

    private void initWindow() {
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            initWindowManagerLayoutParams(layoutParams);
            //设置属性
            window.setAttributes(layoutParams);
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);//取消系统的Padding
        }
    }

    private void initRes() {
        this.mFullStar = mResources.getString(R.string.modal_menu_item_full_star);
        this.mHalfStar = mResources.getString(R.string.modal_menu_item_half_star);
        this.mEmptyStar = mResources.getString(R.string.modal_menu_item_empty_star);
    }

    private void initAnimation() {
        mShowAnimator = getShowAnimator();
        mHideAnimator = getHideAnimator();
        mHideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Runs dismiss only when the slide-down finishes, so the container is off screen
            // before the window goes away; any Throwable is logged instead of leaving the animator
            // callback.
            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    dismiss();
                } catch (Throwable t) {
                    H5Log.e(TAG, t);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        checkPaladinFullScreen();
        // Reset before the show animation so a dialog closed earlier can start another dismissal.
        mDoingDismissAnimation = false;
        mShowAnimator.start();
        // Rebuilt on every start so menus, description, about item and score set after creation
        // are shown.
        updateList();
        setAppData();
    }

    /**
     * In any orientation other than landscape, for pages that H5Utils.isPaladinApp accepts, clears
     * the fullscreen flag, makes system UI visible and forces non-fullscreen on the dialog window.
     */
    private void checkPaladinFullScreen(){
        String orientation = H5DeviceHelper.getOrientation(mContext);
        H5Log.d(TAG, "showMenu " + orientation);
        if(!"landscape".equals(orientation)){
            if(H5Utils.isPaladinApp(mPage)){
                H5Log.d(TAG, " is paladin app set dialog not fullscreen");
                Window window = getWindow();
                if(window != null){
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    View decorView = window.getDecorView();
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    window.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                }
            }
        }
    }

    /**
     * Protected hook for subclasses; the window fills the width, is bottom-aligned and dims what
     * is behind it to 0.4. Its height is either match-parent or the screen height in pixels,
     * depending on TinyMenuUtils.modalMenuLayoutMatchParent.
     */
    protected void initWindowManagerLayoutParams(WindowManager.LayoutParams layoutParams) {
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;//宽度匹配父窗口
        if(TinyMenuUtils.modalMenuLayoutMatchParent()) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;//高度匹配父窗口
        }else{
            layoutParams.height = H5DimensionUtil.getScreenHeight(getContext());//高度为屏幕高度
        }
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.dimAmount = 0.4f;//背景半透明。
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        //设置默认的view布局
        Typeface tinyAppTypeFace = TypefaceCache.getTypeface(mContext, "tinyfont", "tinyfont" + File.separator + "iconfont.ttf");
        float scale = TinyMenuUtils.getMenuScale(mContext);
        // The dimension is scaled and then truncated, e.g. 300 px with scale 1.2 gives 360.
        mMenuHeight = (int) (mResources.getDimensionPixelSize(R.dimen.tiny_modal_menu_height) * scale);
        mMenuContent = (ViewGroup) LayoutInflater.from(mContext).inflate(getLayoutResId(), null);
        mMenuHeader = mMenuContent.findViewById(R.id.tiny_menu_modal_dialog_header);
        mMenuContainer = mMenuContent.findViewById(R.id.tiny_menu_modal_dialog_layout);
        mAppIcon = mMenuContent.findViewById(R.id.tiny_app_icon);
        mAppName = mMenuContent.findViewById(R.id.tiny_app_name);
        mAppSlogan = mMenuContent.findViewById(R.id.tiny_app_slogan);
        mSloganContainer = mMenuContent.findViewById(R.id.tiny_app_slogan_container);
        mAppNameEnterIcon = mMenuContainer.findViewById(R.id.tiny_app_enter_title_icon);
        mScoreDivider = mMenuContainer.findViewById(R.id.tiny_app_score_divider);

        AUTextView appEnterIcon = mMenuContent.findViewById(R.id.tiny_app_enter_icon);
        appEnterIcon.setTypeface(tinyAppTypeFace);
        mAppNameEnterIcon.setTypeface(tinyAppTypeFace);

        mScoreContainer = mMenuContent.findViewById(R.id.tiny_app_score_container);
        mScore = mMenuContent.findViewById(R.id.tiny_app_score);
        mScoreStar = mMenuContent.findViewById(R.id.tiny_app_score_star);
        mScoreNumberOfPeople = mMenuContent.findViewById(R.id.tiny_app_score_number_of_people);
        mScoreStar.setTypeface(tinyAppTypeFace);

        mTopRecyclerView = mMenuContent.findViewById(R.id.tiny_app_menu_top);
        mBottomRecyclerView = mMenuContent.findViewById(R.id.tiny_app_menu_bottom);
        mEmptyClose = mMenuContent.findViewById(R.id.tiny_app_empty_view_close);
        mCloseBtn = mMenuContent.findViewById(R.id.tiny_app_menu_close);

        setContentView(mMenuContent);

        this.mTopAdapter = new ModalMenuItemAdapter(mContext, mAppId);
        this.mBottomAdapter = new ModalMenuItemAdapter(mContext, mAppId);
        mTopRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mBottomRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mTopRecyclerView.setAdapter(mTopAdapter);
        mBottomRecyclerView.setAdapter(mBottomAdapter);

        // Both rows send item clicks here; onClick recognises item views by the
        // tiny_menu_item_layout id and reads their tag.
        mTopAdapter.setOnClickListener(this);
        mBottomAdapter.setOnClickListener(this);

        //仅在可进入关于页时响应头部点击
        if (canNavigateToAboutInMenuHeader(mAppId)) {
            mMenuHeader.setOnClickListener(this);
        }
        mEmptyClose.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);

        H5Log.d(TAG, "scale = "+ scale);
        // Applies the same scale used for mMenuHeight to the inflated children.
        AutoLayoutUtils.applyChildrenForAutoLayout(mMenuContent, scale);
    }

    /**
     * A non-empty description shows the slogan row and hides the enter arrow beside the name.
     * Without one, the slogan row is hidden and the arrow follows canNavigateToAboutInMenuHeader.
     */
    private void setAppData() {
        String appName = H5TinyAppUtils.getAppName(mAppId, mPage);
        mAppName.setText(appName);
        if(TextUtils.isEmpty(mTinyAppDesc)){
            mSloganContainer.setVisibility(View.GONE);
            if (canNavigateToAboutInMenuHeader(mAppId)) {
                mAppNameEnterIcon.setVisibility(View.VISIBLE);
            } else {
                mAppNameEnterIcon.setVisibility(View.GONE);
            }
        }else{
            mAppSlogan.setText(mTinyAppDesc);
            mSloganContainer.setVisibility(View.VISIBLE);
            mAppNameEnterIcon.setVisibility(View.GONE);
        }
        // The icon arrives through a callback; a null bitmap leaves whatever image the view
        // already had.
        H5ImageUtil.loadImage(H5TinyAppUtils.getAppIcon(mAppId, mPage), mAppId, new H5ImageListener() {
            @Override
            public void onImage(Bitmap bitmap) {
                if (bitmap != null) {
                    mAppIcon.setImageBitmap(bitmap);
                }
            }
        });
        setAppScore();

        if (mMiniAbout != null) {
            // The header carries the about item as its tag so the external click listener can read
            // it from the view.
            mMenuHeader.setTag(mMiniAbout);
        }
    }

    /**
     * setScoreModel can run before onCreate has found the views, so a null mScore means nothing is
     * drawn yet. onStart calls this again through setAppData.
     */
    private void setAppScore() {
        if(mScore == null){
            return;
        }
        if(mScoreModel != null){
            // One decimal place, e.g. a score of 4.26 shows as "4.3"; the divider is hidden
            // whenever the score block is visible.
            mScore.setText(String.format("%.1f", mScoreModel.score));
            mScoreNumberOfPeople.setText(mScoreModel.scoreDesc);
            mScoreStar.setText(getScoreStarString(mScoreModel.score));
            mScoreContainer.setVisibility(View.VISIBLE);
            mScoreDivider.setVisibility(View.GONE);
        }else{
            mScoreContainer.setVisibility(View.GONE);
            mScoreDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only when the mix-action service exists and allows the about message for mAppId.
     */
    private boolean canNavigateToAboutInMenuHeader(String string) {
        return mMixActionService != null && mMixActionService.isShowTinyAppAboutMsgInMenu(mAppId);
    }
    @Override
    public void setCurrentAppId(String appId) {
        this.mAppId = appId;
    }

    @Override
    public void setH5Page(H5Page h5Page) {
        this.mPage = h5Page;
    }

    @Override
    public void isShowRecentUseTinyAppArea(boolean isShowRecentUseTinyAppArea) {
        //不显示最近使用，不需要设置开关
    }

    @Override
    public void setRecentUseTinyAppList(List<TinyMenuFunctionModel> data) {
        //不显示最近使用，不需要设置数据
    }

    @Override
    public boolean isShowMenu() {
        return this.isShowing();
    }

    /**
     * After showing, both rows scroll back to their first item, and exposure events are logged for
     * items with mid "1015" or "1022". Any Throwable is logged and not thrown.
     */
    @Override
    public void showMenu(Context context) {
        try {
            this.show();
            mTopRecyclerView.scrollToPosition(0);
            mBottomRecyclerView.scrollToPosition(0);

            for (TinyMenuItemData tinyMenuItemData : mMenuList) {
                if ("1015".equals(tinyMenuItemData.getMid())) {
                    boolean showCornerMarking = CornerMarkingDataProvider.shouldShowCornerMask(mAppId, tinyMenuItemData.noticeId);
                    // redDot is added to the exposure params only when the item has superscript
                    // text and CornerMarkingDataProvider says its corner mask should show.
                    boolean hasCountInfo = !TextUtils.isEmpty(tinyMenuItemData.superscript) && showCornerMarking;
                    Map<String, String> params = new HashMap<>();
                    params.put("appId", mAppId);
                    if (hasCountInfo) {
                        params.put("redDot", "0");
                    }
                    TinyAppLoggerUtils.markSpmExpose(mContext, "a192.b5743.c12614.d37334", params);
                } else if("1022".equals(tinyMenuItemData.getMid()) ) {
                    TinyAppLoggerUtils.markSpmExpose(mContext, "a192.b5743.c12614.d68419", "appId", mAppId);
                }
            }
            H5Log.d(TAG, "tiny pop menu really show!");
        } catch (Throwable t) {
            H5Log.e(TAG, t);
        }
    }

    @Override
    public void setMenuClickListener(View.OnClickListener menuClickListener) {
        mMenuClickListener = menuClickListener;
    }

    @Override
    public void setOnMenuWindowDismissListener(ITinyMenuPopupWindow.OnMenuWindowDismissListener menuWindowDismissListener) {
        mMenuWindowDismissListener = menuWindowDismissListener;
    }

    @Override
    public void setMenus(List<TinyMenuItemData> menuList) {
        mMenuList.clear();
        mMenuList.addAll(menuList);
    }

    /**
     * Items whose line is 2 go to the bottom row and all others to the top row. A row with no
     * items is hidden. Before onCreate the adapters are null and nothing happens.
     */
    private void updateList() {
        if ((mTopAdapter != null) && (mBottomAdapter != null)) {
            List<TinyMenuItemData> topList = new ArrayList<>();
            List<TinyMenuItemData> bottomList = new ArrayList<>();
            for (TinyMenuItemData menuItem : mMenuList) {
                if (menuItem.line == 2) {
                    bottomList.add(menuItem);
                } else {
                    topList.add(menuItem);
                }
            }

            mTopRecyclerView.setVisibility(topList.isEmpty() ? View.GONE : View.VISIBLE);
            mBottomRecyclerView.setVisibility(bottomList.isEmpty() ? View.GONE : View.VISIBLE);

            mTopAdapter.setData(topList);
            mBottomAdapter.setData(bottomList);
        }
    }

    /**
     * Rebuilds both rows from the full replacement list.
     */
    @Override
    public void updateFavoriteMenuItem(boolean isFavorite, List<TinyMenuItemData> menuList) {
        setMenus(menuList);
        updateList();
    }

    @Override
    public void updateMessageMenuItem(List<TinyMenuItemData> menuList) {
        setMenus(menuList);
        updateList();
    }

    @Override
    public void setTinyAppDesc(String desc) {
        mTinyAppDesc = desc;
    }

    @Override
    public void setMiniAbout(TinyMenuItemData miniAbout) {
        mMiniAbout = miniAbout;
    }

    @Override
    public void setScoreModel(TinyAppScoreModel scoreModel) {
        // Updates the score area at once when the views exist, otherwise only stores the model.
        this.mScoreModel = scoreModel;
        setAppScore();
    }

    @Override
    public void updateCornerMarking(List<CornerMarkingData> cornerMarkingDatas) {

    }

    /**
     * When animated, the dialog is dismissed by the hide animator's end callback. The flag stays
     * set until the next onStart, so later calls return early.
     */
    @Override
    public void doDismissWithAnimation(boolean animated) {
        if(mDoingDismissAnimation){
            return;
        }
        mDoingDismissAnimation = true;
        if(animated){
            mHideAnimator.start();
        }else{
            try {
                dismiss();
            } catch (Throwable t) {
                H5Log.e(TAG, t);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The empty area and the close button both start the animated dismissal directly, without
        // calling the external listener.
        if ((view == mEmptyClose) || (view == mCloseBtn)) {
            doDismissWithAnimation(true);
        } else if (view.getId() == R.id.tiny_menu_item_layout) {
            Object data = view.getTag();
            if (data instanceof TinyMenuItemData) {
                TinyMenuItemData menuItemData = (TinyMenuItemData) data;
                // A corner-marking click is recorded only when the item has both a notice id and
                // superscript text.
                if (!TextUtils.isEmpty(menuItemData.noticeId) && !TextUtils.isEmpty(menuItemData.superscript)) {
                    CornerMarkingDataProvider dataProvider = new CornerMarkingDataProvider();
                    dataProvider.click(mAppId, menuItemData.noticeId);
                }
            }
            if (mMenuClickListener != null) {
                mMenuClickListener.onClick(view);
            }
            //延迟50ms后再隐藏
            H5Utils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if(!mDoingDismissAnimation){
                        doDismissWithAnimation(true);
                    }
                }
            }, 50);
        } else if (view.getId() == R.id.tiny_menu_modal_dialog_header) {
            // Header taps do nothing without an about item, so the dialog stays open.
            if (mMiniAbout == null) {
                return;
            }
            if (mMenuClickListener != null) {
                mMenuClickListener.onClick(view);
            }
            //延迟50ms后再隐藏
            H5Utils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (!mDoingDismissAnimation) {
                        doDismissWithAnimation(true);
                    }
                }
            }, 50);
        }
    }

    /**
     * Fired by every dismissal, animated or not, since onCreate registers this dialog as its own
     * dismiss listener.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mMenuWindowDismissListener != null) {
            mMenuWindowDismissListener.onDismiss(this);
        }
    }

    /**
     * Always yields five glyphs. Each step shows full for at least 1, half for at least 0.5,
     * otherwise empty, then subtracts 1. For example, 3.7 gives full, full, full, half (0.7), then
     * empty (-0.3).
     */
    private String getScoreStarString(float score) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            float starScore;
            if (score >= 1.0) {
                starScore = 1;
            } else if(score >= 0.5){
                starScore = 0.5f;
            } else {
                starScore = 0;
            }
            score -= 1;
            if (starScore == 1f) {
                builder.append(mFullStar);
            } else if (starScore == 0.5f) {
                builder.append(mHalfStar);
            } else {
                builder.append(mEmptyStar);
            }
        }
        return builder.toString();
    }

    /**
     * Slides the container down by mMenuHeight from its resting position. It is built once in
     * initAnimation, so the distance is fixed at creation.
     */
    protected Animator getHideAnimator(){
        ObjectAnimator hideAnim = ObjectAnimator.ofFloat(mMenuContainer, "translationY",  0, mMenuHeight);
        hideAnim.setDuration(ANIMATOR_DURATION);
        return hideAnim;
    }

    /**
     * Mirror of the hide animator, moving the container from mMenuHeight below back to 0.
     */
    protected Animator getShowAnimator(){
        ObjectAnimator showAnim = ObjectAnimator.ofFloat(mMenuContainer, "translationY", mMenuHeight, 0);
        showAnim.setDuration(ANIMATOR_DURATION);
        return showAnim;
    }

    /**
     * Subclasses may supply another layout, but it must contain every id that initViews looks up.
     */
    protected int getLayoutResId() {
        return R.layout.tiny_modal_menu_dialog;
    }

    //供子类获取container
    protected ViewGroup getMenuContainer(){
        return mMenuContainer;
    }

}
