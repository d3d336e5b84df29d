/*
 * Drives one tab header: three tab rows for to-deliver, completed and message orders, plus a group
 * name label and a down arrow. A tap on a tab row first marks that tab selected here, by enabling
 * its label and disabling the other two. If a MapDeliveryListTabChangeManager is attached, the tap
 * is then forwarded so the other headers follow. The manager calls back through onTab1Selected to
 * onTab3Selected, which only set local state and never call the manager again, so no loop forms.
 * The down arrow dismisses the owning fragment, and setOrderCount fills the labels from format
 * strings.
 */
package com.milavan.sdk.deliveryorderlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.sdk.delivery.R;

public class MapDeliveryListTabPresenter {

    private RelativeLayout dispatch_rl;
    private TextView dispatch_tv;
    private RelativeLayout complete_rl;
    private TextView complete_tv;
    private RelativeLayout messagePackageRelativeLayout;
    private TextView messagePackageTextView;
    private TextView groupName;
    private ImageView downArrow;

    private View blankView;

    private DeliveryOrderListFragment deliveryOrderListFragment;

    /**
     * Set by MapDeliveryListTabChangeManager.addPresenter; while it is null, tab taps change only
     * this header.
     */
    public MapDeliveryListTabChangeManager mMapDeliveryListTabChangeManager;

    public MapDeliveryListTabPresenter(View view, DeliveryOrderListFragment
            deliveryOrderListFragment) {
        this.deliveryOrderListFragment = deliveryOrderListFragment;
        // Each id must exist in the given view, since findViewById returns null otherwise and
        // initClickListener calls methods on these fields.
        dispatch_tv = (TextView) view.findViewById(R.id.dispatch_tv);
        complete_tv = (TextView) view.findViewById(R.id.complete_tv);
        messagePackageTextView = (TextView) view.findViewById(R.id.message_package_tv);
        groupName = (TextView) view.findViewById(R.id.group_name);
        dispatch_rl = (RelativeLayout) view.findViewById(R.id.dispatch_rl);
        complete_rl = (RelativeLayout) view.findViewById(R.id.complete_rl);
        messagePackageRelativeLayout = (RelativeLayout) view.findViewById(R.id.message_package_rl);
        downArrow = (ImageView) view.findViewById(R.id.down_arrow);
        blankView = view.findViewById(R.id.blank_view);
        initClickListener();
    }

    private void initClickListener() {
        dispatch_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Local selection is updated before notifying the manager, which skips this
                // presenter when it syncs the others.
                setTab1Selected();
                if (mMapDeliveryListTabChangeManager != null) {
                    mMapDeliveryListTabChangeManager.onTab1Click(MapDeliveryListTabPresenter.this);
                }
            }
        });
        complete_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTab2Selected();
                if (mMapDeliveryListTabChangeManager != null) {
                    mMapDeliveryListTabChangeManager.onTab2Click(MapDeliveryListTabPresenter.this);
                }
            }
        });

        messagePackageRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTab3Selected();
                if (mMapDeliveryListTabChangeManager != null) {
                    mMapDeliveryListTabChangeManager.onTab3Click(MapDeliveryListTabPresenter.this);
                }
            }
        });

        downArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the fragment is dismissed; no tab state or manager is touched.
                deliveryOrderListFragment.dismiss();
            }
        });
    }

    /**
     * The enabled flag marks the selected tab: after any setTab call, exactly one of the three
     * labels is enabled.
     */
    public void setTab1Selected() {
        dispatch_tv.setEnabled(true);
        complete_tv.setEnabled(false);
        messagePackageTextView.setEnabled(false);
    }

    public void setTab2Selected() {
        dispatch_tv.setEnabled(false);
        complete_tv.setEnabled(true);
        messagePackageTextView.setEnabled(false);
    }

    public void setTab3Selected() {
        dispatch_tv.setEnabled(false);
        complete_tv.setEnabled(false);
        messagePackageTextView.setEnabled(true);
    }

    /**
     * Entry point for the manager; it only updates this header and does not call back, which keeps
     * the tab sync from looping.
     */
    public void onTab1Selected() {
        setTab1Selected();
    }

    public void onTab2Selected() {
        setTab2Selected();
    }

    public void onTab3Selected() {
        setTab3Selected();
    }

    /**
     * The counts are passed as integer format arguments to the string resources, so each resource
     * needs a matching integer placeholder.
     */
    public void setOrderCount(int orderToDeliveryCount, int orderCompleteCount,int messageCount, String groupName) {
        dispatch_tv.setText(dispatch_tv.getContext().getString(R.string.cn_to_delivery,
                orderToDeliveryCount));
        complete_tv.setText(complete_tv.getContext().getString(R.string.cn_complete_delivery,
                orderCompleteCount));
        messagePackageTextView.setText(messagePackageTextView.getContext().getString(
                R.string.message_order, messageCount));
        // The this prefix is needed because the parameter groupName hides the TextView field of
        // the same name.
        this.groupName.setText(groupName);
    }

    /**
     * Called by addPresenter. If it is set alone, this presenter's taps reach the manager, but the
     * presenter is not in the list the manager updates.
     */
    public void setTabChangeManager(MapDeliveryListTabChangeManager
                                            mapDeliveryListTabChangeManager) {
        this.mMapDeliveryListTabChangeManager = mapDeliveryListTabChangeManager;
    }
}
