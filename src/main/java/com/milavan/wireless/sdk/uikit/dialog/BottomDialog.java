/*
 * Bottom-anchored action-sheet dialog that shows a vertical list of text items above an optional
 * separate bottom button. A Builder collects the items, the index sets for highlighted and red-dot
 * rows, the button text and the click callbacks into Params. build copies these onto a new
 * dialog's fields. When the view is created, those fields drive initData, which fills the list
 * adapter and sets up the button; the adapter picks a top, middle, bottom or single row layout by
 * position. A click on an item, the button or the root view dismisses the dialog, and item and
 * button clicks first report to their callbacks.
 */
package com.milavan.wireless.sdk.uikit.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.wireless.sdk.uikit.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class BottomDialog extends DialogFragment {
    /**
     * Row view types returned by getItemViewType and mapped to layouts in onCreateViewHolder.
     */
    private static final int TYPE_BOTTOM = 3;
    private static final int TYPE_MIDDLE = 2;
    private static final int TYPE_SINGLE = 4;
    private static final int TYPE_TOP = 1;
    private String mBottomSingleStr;
    private TextView mBottomView;
    /**
     * Called with the bottom button's text before the dialog dismisses; when null, the click only
     * dismisses.
     */
    OnBottomSingleItemClick mOnBottomSingleItemClick;
    private OnDismissListener mOnDismissListener;
    /**
     * Called with a clicked row's index and text before dismissing; when null, row clicks only
     * dismiss.
     */
    OnListItemClick mOnListItemClick;
    private String[] mItemsStr;
    private ListAdapter mRecycleAdapter;
    private RecyclerView mRecycleView;
    private View mRootView;
    /**
     * Indexes of rows drawn in the highlighted color and of rows that show a red dot. They stay
     * null unless set through build, and null marks no row.
     */
    private HashSet<Integer> mPrimaryItemIndexs = null;
    private HashSet<Integer> mShowRedDotItemIndexs = null;

    public interface OnBottomSingleItemClick {
        void onClick(String str);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public interface OnListItemClick {
        void onClick(int i, String str);
    }

    @Override // android.support.v4.app.DialogFragment, android.support.v4.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // STYLE_NO_TITLE removes the title area and CNDialog supplies the theme; cancelable lets
        // the back key dismiss the dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CNDialog);
        setCancelable(true);
    }

    @Override // android.support.v4.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The window fills the screen, and the root view below catches taps outside the content.
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            // Combined with the full-size window, BOTTOM gravity anchors the content low, and
            // windowAnimations applies the BottomDialogAnimation style on show and hide.
            attributes.gravity = Gravity.BOTTOM;
            attributes.windowAnimations = R.style.BottomDialogAnimation;
            window.setAttributes(attributes);
        }
        this.mRootView = layoutInflater.inflate(R.layout.dialog_bottom, (ViewGroup) null, false);
        this.mBottomView = (TextView) this.mRootView.findViewById(R.id.bottom_btn);
        this.mRecycleView = (RecyclerView) this.mRootView.findViewById(R.id.list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        this.mRecycleView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Adds a divider decoration drawn between the vertical rows in the global divider color.
        this.mRecycleView.addItemDecoration(new RecycleViewDivider(getActivity(), RecycleViewDivider.VERTICAL_LIST, 1, getResources().getColor(R.color.color_global_divider)));
        this.mRecycleAdapter = new ListAdapter();
        this.mRecycleView.setAdapter(this.mRecycleAdapter);
        // Listeners and data are applied only after the adapter is attached, because initData
        // writes to mRecycleAdapter and mBottomView.
        initListener();
        // Uses the values copied in by build, so the view is rebuilt from these fields each time
        // onCreateView runs.
        initData(this.mBottomSingleStr, this.mItemsStr, this.mPrimaryItemIndexs, this.mShowRedDotItemIndexs);
        return this.mRootView;
    }

    @Override // android.support.v4.app.DialogFragment, android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if (this.mOnDismissListener != null) {
            this.mOnDismissListener.onDismiss();
        }
    }

    public BottomDialog setOnDismissListener(OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
        return this;
    }

    /**
     * Shows only when the activity is a FragmentActivity, using its support fragment manager and
     * the tag bottom_dialog. A null or plain Activity does nothing, and any exception from show is
     * printed.
     */
    public void show(Activity activity) {
        FragmentManager supportFragmentManager = null;
        if (activity != null) {
            if (activity instanceof FragmentActivity) {
                supportFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            }
            if (supportFragmentManager != null) {
                try {
                    show(supportFragmentManager, "bottom_dialog");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initListener() {
        this.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // Taps that reach the root view, rather than a row or the button, close the
                // dialog.
                BottomDialog.this.dismissAllowingStateLoss();
            }
        });
    }

    private void initData(final String str, String[] strArr, HashSet<Integer> hashSet, HashSet<Integer> hashSet2) {
        // A null or empty item array hides the list entirely.
        if (strArr == null || strArr.length < 1) {
            this.mRecycleView.setVisibility(View.GONE);
        } else {
            this.mRecycleView.setVisibility(View.VISIBLE);
            // A new adapter is made in each onCreateView, so its list starts empty before these
            // entries are copied in and len is updated to match.
            this.mRecycleAdapter.setDatas(Arrays.asList(strArr));
            this.mRecycleAdapter.setPrimaryItemIndexs(hashSet);
            this.mRecycleAdapter.setShowRedDotItemIndexs(hashSet2);
            // Redraws the rows now that the items and both marker sets are in place.
            this.mRecycleAdapter.notifyDataSetChanged();
        }
        // With no button text, the bottom button is hidden and no click listener is set.
        if (str == null) {
            this.mBottomView.setVisibility(View.GONE);
            return;
        }
        this.mBottomView.setVisibility(View.VISIBLE);
        this.mBottomView.setText(str);
        this.mBottomView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (BottomDialog.this.mOnBottomSingleItemClick != null) {
                    // Reports the same text that was set on the button, captured through the final
                    // parameter.
                    BottomDialog.this.mOnBottomSingleItemClick.onClick(str);
                }
                // Dismisses whether or not a callback is set, after any callback returns.
                BottomDialog.this.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Holder for one row, keeping its text view, its red-dot image and the text last bound.
     */
    private class TextViewHolder extends RecyclerView.ViewHolder {
        private String mText;
        private ImageView mRedDotView;
        private TextView mTextView;

        public TextViewHolder(View view) {
            super(view);
            this.mTextView = (TextView) view.findViewById(R.id.text);
            this.mRedDotView = (ImageView) view.findViewById(R.id.red_dot);
        }

        public void setText(String str) {
            this.mText = str;
            this.mTextView.setText(str);
        }

        public void setTextColor(int i) {
            // Takes a color resource id, not a color value, and resolves it through the view's
            // resources.
            this.mTextView.setTextColor(this.mTextView.getContext().getResources().getColor(i));
        }

        public String getText() {
            return this.mText;
        }

        public void showRedDot(boolean z) {
            this.mRedDotView.setVisibility(z ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Adapter backed by a private list of item strings, using the index sets passed from the
     * dialog to choose each row's color and red dot.
     */
    private class ListAdapter extends RecyclerView.Adapter<TextViewHolder> {
        private HashSet<Integer> mPrimaryItemIndexs;
        private HashSet<Integer> mShowRedDotItemIndexs;
        /**
         * Cached item count, set by setDatas and used by getItemViewType to find the last row.
         */
        private int len = 0;
        private List<String> mDatas = new ArrayList();

        ListAdapter() {
        }

        public void setDatas(List<String> list) {
            this.mDatas.addAll(list);
            this.len = this.mDatas.size();
        }

        public void setPrimaryItemIndexs(HashSet<Integer> hashSet) {
            this.mPrimaryItemIndexs = hashSet;
        }

        public void setShowRedDotItemIndexs(HashSet<Integer> hashSet) {
            this.mShowRedDotItemIndexs = hashSet;
        }

        @Override // android.support.v7.widget.RecyclerView.Adapter
        public TextViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            FragmentActivity activity = BottomDialog.this.getActivity();
            if (activity == null) {
                return null;
            }
            // Each view type selects its row layout, and an unknown type falls back to the middle
            // layout.
            switch (i) {
                case TYPE_TOP:
                    return new TextViewHolder(LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_item_top, viewGroup, false));
                case TYPE_MIDDLE:
                    return new TextViewHolder(LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_item_middle, viewGroup, false));
                case TYPE_BOTTOM:
                    return new TextViewHolder(LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_item_bottom, viewGroup, false));
                case TYPE_SINGLE:
                    return new TextViewHolder(LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_item_single, viewGroup, false));
                default:
                    return new TextViewHolder(LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_item_middle, viewGroup, false));
            }
        }

        @Override // android.support.v7.widget.RecyclerView.Adapter
        public void onBindViewHolder(TextViewHolder textViewHolder, final int i) {
            final String str = this.mDatas.get(i);
            textViewHolder.setText(str);
            // Rows whose index is in the primary set use color C5 and all others use C2. With a
            // primary set of {1} and three rows, row 1 is C5 while rows 0 and 2 are C2.
            if (this.mPrimaryItemIndexs == null || !this.mPrimaryItemIndexs.contains(Integer.valueOf(i))) {
                textViewHolder.setTextColor(R.color.C2);
            } else {
                textViewHolder.setTextColor(R.color.C5);
            }
            // The red dot shows only when the index is in the red-dot set. Otherwise it is hidden,
            // so a recycled holder never keeps an earlier row's dot.
            if (this.mShowRedDotItemIndexs == null || !this.mShowRedDotItemIndexs.contains(Integer.valueOf(i))) {
                textViewHolder.showRedDot(false);
            } else {
                textViewHolder.showRedDot(true);
            }
            // The listener captures this bind's position and text, so it is replaced on every bind
            // and reports the row as it was bound.
            textViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    if (BottomDialog.this.mOnListItemClick != null) {
                        BottomDialog.this.mOnListItemClick.onClick(i, str);
                    }
                    BottomDialog.this.dismissAllowingStateLoss();
                }
            });
        }

        @Override // android.support.v7.widget.RecyclerView.Adapter
        public int getItemCount() {
            return this.mDatas.size();
        }

        @Override // android.support.v7.widget.RecyclerView.Adapter
        public int getItemViewType(int i) {
            // Position 0 is SINGLE when there is exactly one item, else TOP; position len - 1 is
            // BOTTOM and all others are MIDDLE. For three items: 0 TOP, 1 MIDDLE, 2 BOTTOM; for
            // one item: 0 SINGLE.
            if (i == 0) {
                if (this.mDatas.size() == 1) {
                    return TYPE_SINGLE;
                }
                return TYPE_TOP;
            }
            if (i == this.len - 1) {
                return TYPE_BOTTOM;
            }
            return TYPE_MIDDLE;
        }
    }

    /**
     * Copies the Builder's values onto the dialog's fields. The index sets are shared by
     * reference, so later additions through the same Builder reach this dialog until its view is
     * made.
     */
    private void attachParams(Params params) {
        this.mItemsStr = params.items;
        this.mBottomSingleStr = params.bottomSingleItem;
        this.mOnBottomSingleItemClick = params.onBottomSingleItemClick;
        this.mOnListItemClick = params.onListItemClick;
        this.mPrimaryItemIndexs = params.primaryItemIndexs;
        this.mShowRedDotItemIndexs = params.showRedDotItemIndexs;
    }

    /**
     * Holds Builder values until build. The index sets start empty, while the button text and
     * callbacks start null.
     */
    static class Params {
        private String[] items;
        private HashSet<Integer> primaryItemIndexs = new HashSet<>();
        private HashSet<Integer> showRedDotItemIndexs = new HashSet<>();
        private String bottomSingleItem = null;
        private OnListItemClick onListItemClick = null;
        private OnBottomSingleItemClick onBottomSingleItemClick = null;

        Params() {
        }
    }

    public static class Builder {
        private Params mParams;

        public Builder() {
            this.mParams = new Params();
        }

        /**
         * Static factory equivalent to new Builder().
         */
        public static Builder get() {
            return new Builder();
        }

        /**
         * Replaces any earlier items, keeping the array as passed; a null or empty array hides the
         * list.
         */
        public Builder setItems(String... strArr) {
            this.mParams.items = strArr;
            return this;
        }

        public Builder addPrimaryItemIndex(int i) {
            // A set ignores duplicates, so adding 2 twice marks row 2 once. Indexes are not
            // checked against the item count, and one outside it matches no row.
            if (!this.mParams.primaryItemIndexs.contains(Integer.valueOf(i))) {
                this.mParams.primaryItemIndexs.add(Integer.valueOf(i));
            }
            return this;
        }

        public Builder addPrimaryItemIndex(int... iArr) {
            // A null array is ignored; otherwise each index is added as in the single-index
            // overload.
            if (iArr == null) {
                return this;
            }
            for (int i : iArr) {
                if (!this.mParams.primaryItemIndexs.contains(Integer.valueOf(i))) {
                    this.mParams.primaryItemIndexs.add(Integer.valueOf(i));
                }
            }
            return this;
        }

        public Builder addShowRedDotItemIndex(int i) {
            // Marks a row for the red dot; duplicate and out-of-range indexes behave as they do
            // for primary indexes.
            if (!this.mParams.showRedDotItemIndexs.contains(Integer.valueOf(i))) {
                this.mParams.showRedDotItemIndexs.add(Integer.valueOf(i));
            }
            return this;
        }

        public Builder addShowRedDotItemIndex(int... iArr) {
            if (iArr == null) {
                return this;
            }
            for (int i : iArr) {
                if (!this.mParams.showRedDotItemIndexs.contains(Integer.valueOf(i))) {
                    this.mParams.showRedDotItemIndexs.add(Integer.valueOf(i));
                }
            }
            return this;
        }

        /**
         * Non-null text shows the bottom button with that text, while null, the default, hides it.
         */
        public Builder setBottomSingleItem(String str) {
            this.mParams.bottomSingleItem = str;
            return this;
        }

        public Builder setOnListItemClick(OnListItemClick onListItemClick) {
            this.mParams.onListItemClick = onListItemClick;
            return this;
        }

        public Builder setOnBottomSingleItemClick(OnBottomSingleItemClick onBottomSingleItemClick) {
            this.mParams.onBottomSingleItemClick = onBottomSingleItemClick;
            return this;
        }

        /**
         * Each call creates a new dialog that shares this Builder's Params and index sets.
         */
        public BottomDialog build() {
            BottomDialog bottomDialog = new BottomDialog();
            bottomDialog.attachParams(this.mParams);
            return bottomDialog;
        }
    }
}
