package com.milavan.sdk.deliveryorderlist;

import android.view.View;
import android.widget.TextView;

import com.milavan.sdk.delivery.R;

/**
 * Drives one bar of the four list tabs (0 to deliver, 1 service, 2 completed, 3 with messages);
 * the selected tab is the only enabled label. Clicks go through the TabChangeManager so that every
 * bar (the in-list one and the sticky proxy) stays in step.
 */
public class DeliveryTabPresenter {
    private final TextView[] mTabs = new TextView[4];
    private TabChangeManager mTabChangeManager;

    public DeliveryTabPresenter(View view) {
        int[] rls = {R.id.dispatch_rl, R.id.service_rl, R.id.complete_rl, R.id.message_package_rl};
        int[] tvs = {R.id.dispatch_tv, R.id.service_tv, R.id.complete_tv, R.id.message_package_tv};
        for (int i = 0; i < 4; i++) {
            mTabs[i] = (TextView) view.findViewById(tvs[i]);
            final int tab = i;
            view.findViewById(rls[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTabSelected(tab);
                    if (mTabChangeManager != null) {
                        mTabChangeManager.onTabClick(tab);
                    }
                }
            });
        }
    }

    public void setTabSelected(int tab) {
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setEnabled(i == tab);
        }
    }

    public void setTabChangeManager(TabChangeManager tabChangeManager) {
        mTabChangeManager = tabChangeManager;
    }

    public void setOrderCount(int toDeliveryCount, int service, int complete, int message) {
        mTabs[0].setText(mTabs[0].getContext().getString(R.string.cn_to_delivery, toDeliveryCount));
        mTabs[1].setText(mTabs[1].getContext().getString(R.string.cn_service_order, service));
        mTabs[2].setText(mTabs[2].getContext().getString(R.string.cn_complete_delivery, complete));
        mTabs[3].setText(mTabs[3].getContext().getString(R.string.message_order, message));
    }
}
