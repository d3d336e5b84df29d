package com.alipay.mobile.antui.ptcontainer.switchtab;

import android.view.View;
import android.view.ViewGroup;

/** Edge positions of tab views, mirrored for right-to-left layouts. */
final class TabViewUtils {
    private TabViewUtils() {
    }

    static boolean isLayoutRtl(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    static int getStart(View view) {
        return isLayoutRtl(view) ? view.getRight() : view.getLeft();
    }

    static int getEnd(View view) {
        return isLayoutRtl(view) ? view.getLeft() : view.getRight();
    }

    /** The start edge of the indicator under a tab; without padding it starts where the content starts. */
    static int getIndicatorStart(View view, boolean withoutPadding) {
        if (!withoutPadding) {
            return getStart(view);
        }
        return isLayoutRtl(view) ? view.getRight() - view.getPaddingEnd() : view.getLeft() + view.getPaddingStart();
    }

    static int getIndicatorEnd(View view, boolean withoutPadding) {
        if (!withoutPadding) {
            return getEnd(view);
        }
        return isLayoutRtl(view) ? view.getLeft() + view.getPaddingStart() : view.getRight() - view.getPaddingEnd();
    }

    static int getEndMargin(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        return lp instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) lp).getMarginEnd() : 0;
    }
}
