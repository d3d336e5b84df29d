/*
 * Hosts two order lists, uncompleted and completed, in a ViewPager and keeps two
 * UnderlineRadioButton tabs in step with it. newInstance copies the page query parameter from the
 * launching intent's URI into the arguments, and parseArguments uses it to pick the starting page.
 * Clicking a tab moves the pager without animation, and swiping the pager checks the matching tab.
 * The fragment is registered with the Mailbox from onCreate to onDestroy. During that time it
 * relabels the uncompleted tab from the count carried by UncompletedFragment.CountMail.
 */
package com.milavan.sdk.taking.neworders;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.common.base.BaseFragment;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.neworders.widget.UnderlineRadioButton;
import com.milavan.wireless.guideview.GuideView;

import java.util.Locale;

import me.drakeet.mailotto.Mail;
import me.drakeet.mailotto.Mailbox;
import me.drakeet.mailotto.OnMailReceived;

public class OrdersTabsFragment extends BaseFragment
        implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public static final String TAG = OrdersTabsFragment.class.getSimpleName();

    /**
     * Index 0 is the uncompleted list and index 1 the completed list. Tab clicks, page selection
     * and parseArguments all rely on this order.
     */
    private Fragment[] tabs = new Fragment[2];
    private ViewPager pager;
    private UnderlineRadioButton uncompletedTab;
    private UnderlineRadioButton completedTab;
    private GuideView guideView;

    public OrdersTabsFragment() {

    }

    public static OrdersTabsFragment newInstance(Intent intent) {
        OrdersTabsFragment fragment = new OrdersTabsFragment();
        Bundle args = new Bundle();

        Uri data = intent.getData();

        if (data != null) {
            String page = data.getQueryParameter("page");
            // An intent without data leaves page unset, which parseArguments treats as the
            // uncompleted tab.
            args.putString("page", page);
        }

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Any value other than "uncompleted" opens the completed tab, for example "completed" or "x".
     * No value opens the uncompleted tab. getArguments must not be null, which holds for instances
     * built by newInstance.
     */
    private void parseArguments(ViewPager pager) {
        Bundle args = getArguments();
        String page = args.getString("page");

        if (page != null) {
            if (page.equals("uncompleted")) {
                selectUncompletedTab();
                pager.setCurrentItem(0, false);
            } else {
                selectCompletedTab();
                pager.setCurrentItem(1, false);
            }
        } else {
            selectUncompletedTab();
            pager.setCurrentItem(0, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once per fragment and served to the pager adapter by index.
        tabs[0] = UncompletedFragment.newInstance();
        tabs[1] = CompletedFragment.newInstance();

        Mailbox.getInstance().atHome(this);

        CNStatisticHelper.customHit("Page_CNDTakingSDK_GrabList", "Page_CNDTakingSDK_GrabList");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.cn_fragment_orders, container, false);

        uncompletedTab = (UnderlineRadioButton) root.findViewById(R.id.tab_uncompleted);
        completedTab = (UnderlineRadioButton) root.findViewById(R.id.tab_completed);

        guideView = (GuideView) root.findViewById(R.id.guide_view);

        pager = (ViewPager) root.findViewById(R.id.pager);
        // The limit equals the tab count, so both tab fragments stay alive and keep their loaded
        // lists when the user switches.
        pager.setOffscreenPageLimit(tabs.length);
        pager.addOnPageChangeListener(this);
        pager.setAdapter(new OrdersTabsAdapter());

        uncompletedTab.setOnClickListener(this);
        completedTab.setOnClickListener(this);

        // Runs after setAdapter, since the pager needs its pages before setCurrentItem can move to
        // one.
        parseArguments(pager);

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        guideView.showIfNeed();
    }

    public void selectUncompletedTab() {
        uncompletedTab.setChecked(true);
    }

    public void selectCompletedTab() {
        completedTab.setChecked(true);
    }

    @OnMailReceived
    @Keep
    public void onUpdateUncompletedOrderCount(Mail mail) {
        if (mail instanceof UncompletedFragment.CountMail) {
            Log.w(TAG, "[onUpdateUncompletedOrderCount] Received a unexpected mail: " + mail);
            // The content is cast to Integer. A null count, or one of zero or less, restores the
            // plain label, while a count such as 3 is formatted into the with-count string.
            // Locale.CHINA fixes the number format.
            Integer uncompletedCount = (Integer) mail.content;

            if (uncompletedCount != null && uncompletedCount > 0) {
                String format = getString(R.string.cn_uncompleted_with_count);
                uncompletedTab.setText(String.format(Locale.CHINA, format, uncompletedCount));
            } else {
                uncompletedTab.setText(R.string.cn_uncompleted);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == uncompletedTab) {
            selectUncompletedTab();
            // Passing false switches the page at once, without a scroll animation.
            pager.setCurrentItem(0, false);
        } else if (v == completedTab) {
            selectCompletedTab();
            pager.setCurrentItem(1, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also leaves the Mailbox, matching the atHome call in onCreate.
        pager.removeOnPageChangeListener(this);
        Mailbox.getInstance().leave(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Any position other than 0 is treated as the completed tab.
        if (position == 0) {
            selectUncompletedTab();
        } else {
            selectCompletedTab();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @SuppressLint("CommitTransaction")
    private FragmentTransaction transaction() {
        return getFragmentManager().beginTransaction();
    }

    private class OrdersTabsAdapter extends FragmentPagerAdapter {
        /**
         * The adapter returns the fragments held in tabs instead of creating new ones, so its
         * pages are the same instances built in onCreate.
         */
        OrdersTabsAdapter() {
            // Uses the child fragment manager, so the tab fragments are attached to this host.
            super(OrdersTabsFragment.this.getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            return tabs[position];
        }

        @Override
        public int getCount() {
            return tabs.length;
        }
    }
}
