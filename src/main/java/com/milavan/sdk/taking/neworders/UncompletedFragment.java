/*
 * Shows the list of uncompleted orders. Each load posts an UncompletedOrdersRequest through a
 * workflow chain and unwraps its data into a fresh Items list of orders and task groups, or into a
 * placeholder when there are none. The list is then sorted with an hour-dependent comparator and
 * handed to the adapter. Between onResume and onPause, a CountDownTicker re-sorts and rebinds the
 * list on each tick and toggles a tip shown from 21:00 on. Status pushes, a
 * HomeActivity.RefreshMail and returning to the screen all trigger a reload, and each successful
 * load mails its order and group count to OrdersTabsFragment.
 */
package com.milavan.sdk.taking.neworders;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.home.HomeActivity;
import com.milavan.sdk.taking.neworders.request.UncompletedOrdersRequest;
import com.milavan.sdk.taking.neworders.tool.After21hOrderComparator;
import com.milavan.sdk.taking.neworders.tool.CountDownTicker;
import com.milavan.sdk.taking.neworders.tool.OrderComparator;
import com.milavan.sdk.taking.neworders.tool.StatusPushListener;
import com.milavan.sdk.taking.neworders.type.Empty;
import com.milavan.sdk.taking.neworders.type.UncompletedOrder;
import com.milavan.sdk.taking.neworders.type.UncompletedOrderViewProvider;
import com.milavan.sdk.taking.neworders.type.UncompletedTaskGroup;
import com.milavan.sdk.taking.neworders.type.UncompletedTaskGroupViewProvider;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.push.ACCSPushManager;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.drakeet.mailotto.Mail;
import me.drakeet.mailotto.Mailbox;
import me.drakeet.mailotto.OnMailReceived;
import me.drakeet.multitype.Items;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.Action;
import workflow.action.EndAction;
import workflow.action.ProcessAction;

public class UncompletedFragment extends EndlessListBaseFragment implements CountDownTicker.Callback, StatusPushListener.Callback {

    /**
     * Registered with ACCSPushManager in onResume and unregistered in onPause, so pushes refresh
     * the list only while the fragment is resumed.
     */
    private StatusPushListener statusPushListener = new StatusPushListener(this);
    private static final String TAG = UncompletedFragment.class.getSimpleName();
    /**
     * A single placeholder instance is reused for both the no-orders and the load-failed message,
     * so checkOrdersTip can detect it with items.contains(empty).
     */
    private final Empty empty = new Empty();

    /**
     * 用于计时
     */
    private CountDownTicker countDownTicker;
    /**
     * Stays false until the first successful load, so onTick does not start rebinding before real
     * data has arrived.
     */
    private boolean startTicker;

    private View ordersTipLayout;

    public static UncompletedFragment newInstance() {
        UncompletedFragment fragment = new UncompletedFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void parseArguments() {
        getArguments();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Providers are registered for exactly the two element types that getUncompletedOrders
        // returns.
        adapter.register(UncompletedOrder.class, new UncompletedOrderViewProvider());
        adapter.register(UncompletedTaskGroup.class, new UncompletedTaskGroupViewProvider());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // Until the first load ends, the list holds only a loading placeholder; onLoadData later
        // replaces items with a new list.
        items.add(new Empty(getString(R.string.cn_loading)));
        assert root != null;
        ordersTipLayout = root.findViewById(R.id.orders_tip_layout);
        return root;
    }

    @Override
    protected void onLoadData(final boolean clear) {
        Log.d(TAG, "[onLoadData]" + clear);

        // The clear flag is only logged, because every successful load builds a new list that
        // replaces whatever was shown.
        setLoading(true);
        Work.make()
                .sub(new UncompletedOrdersRequest().startAction())
                .next(new Action<TopDataWrap<UncompletedOrdersRequest.ResponseData>, UncompletedOrdersRequest.ResponseData>() {
                    @Override
                    public UncompletedOrdersRequest.ResponseData call(TopDataWrap<UncompletedOrdersRequest.ResponseData> dataWrap) {
                        return dataWrap.data;
                    }
                })
                .next(new ProcessAction<UncompletedOrdersRequest.ResponseData>() {
                    @Override
                    public void process(UncompletedOrdersRequest.ResponseData responseData) {
                        items = new Items();
                        final List<?> result = responseData.getUncompletedOrders();
                        // Because items was just recreated, this branch depends only on the
                        // result: zero orders and groups gives a list holding just the no-orders
                        // placeholder.
                        if (items.size() == 0 && result.size() == 0) {
                            empty.text = getString(R.string.cn_orders_empty);
                            items.add(empty);
                        } else {
                            items.addAll(result);
                        }
                    }
                })
                .ui(new EndAction<UncompletedOrdersRequest.ResponseData>() {
                    @Override
                    public void end(UncompletedOrdersRequest.ResponseData responseData) {
                        sortItems(items);

                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                        // From here on, onTick re-sorts and rebinds the list on every tick.
                        startTicker = true;

                        setRefresh(false);
                        setLoading(false);

                        // The count leaves out the placeholder; for example, one single order plus
                        // one three-task group gives 2.
                        Mailbox.getInstance().post(new CountMail(getPayloadCount()));

                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable e) {
                        // On failure the list becomes the placeholder with a retry message,
                        // startTicker is left unchanged, and the error then goes to the shared
                        // default handler.
                        items = new Items(1);
                        empty.text = "加载失败，请重试";
                        items.add(empty);
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                        setRefresh(false);
                        setLoading(false);
                        ApiHandler.defaultErrorListener().onError(e);
                    }
                })
                .cancelWhen(ApiHandler.defaultCancelable(this))
                .flow();

    }


    /**
     * Tasks inside each group are sorted first, then the top-level mix of orders and groups; both
     * passes use a comparator picked from the current hour.
     */
    void sortItems(Items items) {
        for (Object item : items) {
            if (item instanceof UncompletedTaskGroup) {
                //对组内按时间排序
                Collections.sort(((UncompletedTaskGroup) item).tasks, newOrderComparator());
            }
        }
        //组/单 排序
        Collections.sort(items, newOrderComparator());
    }


    /**
     * Callback of the CountDownTicker that onResume creates with a 1000 ms argument.
     */
    @Override
    public void onTick() {
        checkOrdersTip();
        /**
         * 这里只给adapter 重新设置 items对象
         * 从而看上去 所有item 都刷新了
         */
        if (startTicker && items.size() > 0) {
            // The background step is empty. The ui step copies items into a new Items object,
            // re-sorts it and rebinds it, so a comparator switch at 21:00 takes effect on the next
            // tick.
            Work.make()
                    .sub(new ProcessAction<Void>() {
                        @Override
                        public void process(Void aVoid) {

                        }
                    })
                    .ui(new EndAction<Void>() {
                        @Override
                        public void end(Void aVoid) {
                            items = new Items(items);
                            sortItems(items);
                            adapter.setItems(items);
                            adapter.notifyDataSetChanged();
                        }
                    })
                    .cancelWhen(ApiHandler.defaultCancelable(this))
                    .flow();
        }
    }


    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        // Skipping the refresh while a load is running avoids starting a second, overlapping
        // request.
        if (!isLoading()) {
            requestRefresh();//退到后台再回来刷新
        }
        if (adapter != null) {
            // A new ticker is created on every resume because onPause cancels the previous one.
            countDownTicker = new CountDownTicker(this, 1000L);
            countDownTicker.start();
        }
        ACCSPushManager.registerListener(statusPushListener);
        Mailbox.getInstance().atHome(this);


    }


    @Override
    public void onPause() {
        super.onPause();
        if (countDownTicker != null) {
            countDownTicker.cancel();
        }
        ACCSPushManager.unregisterListener(statusPushListener);
        Mailbox.getInstance().leave(this);
    }

    Comparator<Object> newOrderComparator() {
        // For example, at 21:05 this returns After21hOrderComparator, while at 20:59 it returns
        // OrderComparator.
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 21 ? new After21hOrderComparator() : new OrderComparator();
    }

    void checkOrdersTip() {
        Calendar now = Calendar.getInstance();
        // The tip is hidden when the list is empty, holds the placeholder, or the hour is before
        // 21; for example, three orders at 22:10 show it, while the same orders at 20:30 hide it.
        if (items.contains(empty) || items.size() <= 0 || now.get(Calendar.HOUR_OF_DAY) < 21) {
            ordersTipLayout.setVisibility(View.GONE);
        } else {
            ordersTipLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPushReceived(StatusPushListener.StatusPushType pushType) {
        // Every push type triggers the same full reload.
        requestRefresh();
    }

    class CountMail extends Mail {
        CountMail(Integer count) {
            // Carries the payload count as its content and is addressed to OrdersTabsFragment.
            super(count, OrdersTabsFragment.class);
        }
    }

    @OnMailReceived
    public void onMailReceived(Mail mail) {
        // Other mail is ignored, and mail arrives only between atHome in onResume and leave in
        // onPause.
        if (mail instanceof HomeActivity.RefreshMail) {
            requestRefresh();
        }

    }

    private int getPayloadCount() {
        int count = 0;
        for (Object item : items) {
            // A task group counts once, whatever its number of tasks.
            if (item instanceof UncompletedOrder || item instanceof UncompletedTaskGroup) {
                count++;
            }
        }
        return count;
    }
    //关闭加载下一页
    @Override
    protected boolean onInterceptLoadMore() {
        // The request has no paging parameter, so the first load already returns the whole list.
        return true;
    }
}
