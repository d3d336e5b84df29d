/*
 * Puts a floating avatar button into an activity's content view and animates its width between a
 * collapsed size and an expanded size when it is tapped. showFloatButton builds the
 * AccountFloatView, wires its two click listeners, requests the avatar image asynchronously, and
 * adds the view to the content container 200 px from the top. expandFloatButton and
 * collapseFloatButton each run a 300 ms ValueAnimator that rewrites the layout width on every
 * frame. The shared flags expanded and animating record the current state, and taps that arrive
 * during an animation are ignored. removeFloatButton needs showFloatButton to have run first,
 * since it uses the container and view that were set there.
 */
package com.alipay.mobile.inside;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.inside.view.AccountFloatView;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.integration.mpaas.R;

/**
 * 显示用户登陆头像和退出登陆选项
 */
public class AccountFloatController {

    protected final static String logTag = AccountFloatController.class.getSimpleName();

    //用户头像和退出登陆弹层
    private AccountFloatView accountFloatButton;
    //两种宽度
    private int expandedWidth;
    /**
     * Both widths are in pixels and are set in showFloatButton: the collapsed width is 57 dp
     * converted to pixels and the expanded width comes from a dimension resource. They stay 0
     * until showFloatButton runs.
     */
    private int collapsedWidth;
    //容器
    private ViewGroup container;
    //是否处于展开状态
    private boolean expanded = false;
    //当前是否有动画正在执行
    private boolean animating = false;

    /**
     * 显示头像退出登陆框
     */
    public final void showFloatButton(final Activity activity) {
        // With no activity there is no content view to attach to, so nothing is created and the
        // fields keep their previous values.
        if(activity == null) {
            return;
        }
        RVLogger.d(logTag,  "showAccountFloatButton");
        // android.R.id.content is the activity's root content FrameLayout, which matches the
        // FrameLayout.LayoutParams that are built and later cast back in the animators.
        container = (ViewGroup) activity.findViewById(android.R.id.content);
        accountFloatButton = new AccountFloatView(activity);
        accountFloatButton.setViewContainer(container);
        // This uses the same 200 value as the initial topMargin set below.
        accountFloatButton.setMaxTopMargin(200);
        accountFloatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 立即返回，动画没有执行完成
                if (animating) return;

                // expanded changes only in onAnimationEnd, so each tap picks the direction from
                // the last finished animation.
                if (expanded) {
                    collapseFloatButton();
                } else {
                    expandFloatButton();
                }
            }
        });

        accountFloatButton.getLogoutButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleLogout();
            }
        });

        // The circle background stays visible on its own when no avatar bitmap arrives.
        accountFloatButton.setBackgroundResource(R.drawable.arome_account_circle);

        // load avatar
        InsideAuthHelper authHelper = InsideAuthHelper.getInstance();
        String userAvatar = authHelper.getUserAvatar2();

        // The service is looked up even when there is no avatar, but it is used only inside the
        // branch below.
        MultimediaImageService multimediaImageService = (MultimediaImageService) H5Utils.findServiceByInterface(MultimediaImageService.class.getName());
        // A null or empty avatar URL skips loading entirely.
        if (!TextUtils.isEmpty(userAvatar)) {
            APImageLoadRequest loadRequest = new APImageLoadRequest();
            loadRequest.path = userAvatar;
            loadRequest.displayer = new APDisplayer() {

                @Override
                public void display(View view, Drawable drawable, String uri) {
                    Bitmap bitmap = null;
                    if (drawable instanceof BitmapDrawable) {
                        bitmap = ((BitmapDrawable) drawable).getBitmap();
                    }
                    // The displayer may be called after removeFloatButton has cleared the field,
                    // so late images are dropped. Drawables that are not BitmapDrawable are
                    // ignored.
                    if (bitmap != null && accountFloatButton != null) {
                        accountFloatButton.setUserAvatar(bitmap);
                    }
                }
            };
            multimediaImageService.loadImage(loadRequest, null);
        }


        // The start width is 57 dp, the same as collapsedWidth, so the button first appears
        // collapsed, which matches expanded = false. On a screen with density 2.0 this is about
        // 114 px. The height comes from the photo-width dimension.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(activity, 57f), getPixelSize(activity, R.dimen.arome_float_photo_width));
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.topMargin = 200;
        layoutParams.leftMargin = 0;

        collapsedWidth = DensityUtil.dip2px(activity, 57f);
        expandedWidth = getPixelSize(activity, R.dimen.arome_float_expand_width);

        // The view is added only after both widths are known, so a tap can animate at once.
        container.addView(accountFloatButton, layoutParams);
    }

    private static int getPixelSize(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    private static void handleLogout() {
        RVLogger.d(logTag,  "handle logout");
    }

    /**
     * 从界面中移除已经显示的退出框
     */
    public final void removeFloatButton() {
        container.removeView(accountFloatButton);

        accountFloatButton.destroy();
        accountFloatButton = null;
    }

    public final void expandFloatButton() {

        // Each frame, the animator interpolates an integer pixel width from collapsedWidth up to
        // expandedWidth.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(collapsedWidth, expandedWidth);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // This guards against frames that still run after removeFloatButton has nulled the
                // view.
                if (accountFloatButton == null) return;
                int value = (Integer) animation.getAnimatedValue();
                // The existing params object is changed in place, and updateViewLayout then asks
                // the container to lay the view out again with the new width.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) accountFloatButton.getLayoutParams();
                layoutParams.width = value;
                container.updateViewLayout(accountFloatButton, layoutParams);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The expand view is shown only once the button has reached its full width, so its
                // content never appears inside the narrow button.
                expanded = true;
                animating = false;
                if (accountFloatButton != null) {
                    accountFloatButton.getExpandView().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        valueAnimator.start();
    }

    public final void collapseFloatButton() {
        // This mirrors expandFloatButton, shrinking the width from expandedWidth back to
        // collapsedWidth over 300 ms.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(expandedWidth, collapsedWidth);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (accountFloatButton == null) return;
                int value = (Integer) animation.getAnimatedValue();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) accountFloatButton.getLayoutParams();
                layoutParams.width = value;
                container.updateViewLayout(accountFloatButton, layoutParams);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
                // The expand view is hidden before the width starts to shrink, the reverse of the
                // order used when expanding.
                accountFloatButton.getExpandView().setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The state goes back to collapsed only when the animation ends, and from then on
                // the next tap expands again.
                expanded = false;
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.start();
    }
}
