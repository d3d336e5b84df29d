/*
 * Binds one delivery group row in a list: setData fills the group name, an order count and a free
 * chest count chosen by tab, and sets the check icon from the model. Tapping the check area flips
 * the model's checked flag, swaps the icon and tells every registered GroupSelectListener. Tapping
 * the row elsewhere opens the delivery_locker_list route for the group. Views are looked up once
 * in the constructor, and both click handlers read the model set by the most recent setData call.
 */
package com.milavan.sdk.deliveryorderlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.GroupItemModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class GroupItemViewHolder extends BaseViewHolder {

    private TextView group_item_tv;
    private TextView tv_order_num;
    private TextView chest_count, free_chest;
    private ImageView check_state;
    private LinearLayout check_state_ll;
    /**
     * Model from the latest setData call; it stays null until then, so check-area taps before
     * binding change nothing.
     */
    private GroupItemModel mGroupItemModel;

    /**
     * Source-retained annotation for the tabState parameter; it names no allowed values and is
     * dropped after compilation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TabState {
    }

    /**
     * Only 0 selects the to-dispatch branch in setData; any other value, not just 1, takes the
     * completed branch.
     */
    public static final int TO_DISPATCH_TAB = 0;
    public static final int COMPLETE_TAB = 1;

    /**
     * Listeners are appended without a duplicate check and never removed, so a listener added
     * twice is called twice per tap.
     */
    private List<GroupSelectListener> mGroupSelectListenerList = new ArrayList<>();

    public GroupItemViewHolder(Context context, ViewGroup parent, int itemLayoutId) {
        super(context, parent, itemLayoutId);
        setupViews();
    }

    private void setupViews() {
        check_state_ll = (LinearLayout) findViewById(R.id.check_state_ll);
        group_item_tv = (TextView) findViewById(R.id.group_item_tv);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        chest_count = (TextView) findViewById(R.id.chest_count);
        check_state = (ImageView) findViewById(R.id.check_state);
        free_chest = (TextView) findViewById(R.id.free_chest);
        check_state_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch uses the flag's old value: an unchecked group gets the checked icon
                // and onGroupSelect, and a checked one gets the reverse.
                if (mGroupItemModel != null) {
                    if (mGroupItemModel.checked) {
                        check_state.setImageResource(R.drawable.cn_icon_unchecked);
                        for (GroupSelectListener listener: mGroupSelectListenerList) {
                            listener.onCancelGroupSelect(mGroupItemModel.groupId);
                        }
                    } else {
                        check_state.setImageResource(R.drawable.cn_icon_checked);
                        for (GroupSelectListener listener: mGroupSelectListenerList) {
                            listener.onGroupSelect(mGroupItemModel.groupId);
                        }
                    }
                    // The flag flips only after all listeners have run, so a listener reading
                    // model.checked still sees the pre-tap value.
                    mGroupItemModel.setChecked(!mGroupItemModel.checked);
                }
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Phoenix.navigation(getContext(), "delivery_locker_list")
                        .appendQueryParameter("group_id",mGroupItemModel.groupId)
                        .appendQueryParameter("group_name", mGroupItemModel.groupName)
                        .start();
            }
        });
    }

    public void setData(GroupItemModel model, @TabState int tabState) {
        this.mGroupItemModel = model;
        group_item_tv.setText(model.groupName);
        if (tabState == TO_DISPATCH_TAB) {
            tv_order_num.setText(getContext().getString(R.string.map_content_count,
                            String.valueOf(model.toDispatchCount)));
            // -1: chest count unknown, -2: no chest info to show
            if(model.freeChestNumber == -1){
                showChest("-");
            }else if (model.freeChestNumber == -2) {
                hideChest();
            } else {
                // Any other value is shown as is, so a freeChestNumber of 3 displays "3" and 0
                // displays "0".
                showChest(String.valueOf(model.freeChestNumber));
            }
        }else{
            // The completed tab shows completeCount and always hides the chest views, whatever
            // freeChestNumber holds.
            tv_order_num.setText(getContext().getString(R.string.map_content_count,
                    String.valueOf(model.completeCount)));
            hideChest();
        }

        // The icon is reset on each bind, so it follows the new model rather than whatever an
        // earlier bind or tap left.
        if (model.checked) {
            check_state.setImageResource(R.drawable.cn_icon_checked);
        } else {
            check_state.setImageResource(R.drawable.cn_icon_unchecked);
        }
    }

    private void showChest(String freeChest) {
        chest_count.setVisibility(View.VISIBLE);
        free_chest.setVisibility(View.VISIBLE);
        chest_count.setText(freeChest);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden views take no layout space.
     */
    private void hideChest() {
        chest_count.setVisibility(View.GONE);
        free_chest.setVisibility(View.GONE);
    }

    public void addGroupSelectListener(GroupSelectListener mGroupSelectListener) {
        this.mGroupSelectListenerList.add(mGroupSelectListener);
    }
}
