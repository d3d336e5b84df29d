/*
 * Shows one delivery order, found by its mail number, plus the order's SMS records, with buttons
 * to call or text the receiver. The mail number comes from the fragment arguments or the saved
 * state. onCreateView asks the presenter to load the order and shows a blocking progress dialog.
 * The presenter answers through onOrderLoaded, which creates the adapter and attaches it and swipe
 * refresh, or through onOrderLoadedFailed. The loaded order is then read by the click handlers,
 * and the adapter by getLastMsgStatus.
 */
package com.milavan.sdk.deliveryorderdetail;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.milavan.sdk.common.base.BaseFragment;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.DeliveryOrder;

public class DeliveryDetailFragment extends BaseFragment implements View.OnClickListener, DeliveryOrderDetailContract.View {
    private static final String TAG = "DeliveryDetailFragment";

    public static final String ARG_MAIL_NO = "arg_mail_no";

    private String mailNo;
    private DeliveryOrder order;
    private DeliveryDetailAdapter adapter;
    private DeliveryOrderDetailContract.Presenter presenter;


    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private AlertDialog progressDialog;

    /**
     * The mail number travels in the arguments Bundle, so it survives fragment recreation by the
     * system.
     */
    public static DeliveryDetailFragment newInstance(@Nullable String mailNo) {
        DeliveryDetailFragment fragment = new DeliveryDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MAIL_NO, mailNo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setPresenter(DeliveryOrderDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The mail number is looked up first in the arguments and then in the saved state. If both
        // are missing, the host activity is finished, though the presenter is still created.
        if (getArguments() != null) {
            mailNo = getArguments().getString(ARG_MAIL_NO);
        }

        if (mailNo == null && savedInstanceState != null) {
            mailNo = savedInstanceState.getString(ARG_MAIL_NO);
            Log.w(TAG, "Order Data From -----------> " + savedInstanceState);
        }

        if (mailNo == null) {
            Log.e(TAG, "Order Data and mailNo is NULL !! ----------->");
            getActivity().finish();
        }

        setPresenter(new DeliveryOrderDetailPresenter(this));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cn_fragment_delivery_order_detail, container, false);
        rootView.findViewById(R.id.clickPhone).setOnClickListener(this);
        rootView.findViewById(R.id.clickSMS).setOnClickListener(this);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // With no mail number, nothing is loaded and no dialog is shown.
        if (mailNo != null) {
            presenter.loadOrderByMailNo(mailNo);
            // The dialog can't be cancelled, so it stays until the order loads, the load fails, or
            // the view is destroyed.
            progressDialog = ProgressDialog.show(getContext(), null, getString(R.string.cn_loading));
            progressDialog.setCancelable(false);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onOrderLoaded(DeliveryOrder order) {
        // The dialog is dismissed before the isPresent check, so it does not linger when the view
        // is gone.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (!isPresent()) {
            return;
        }

        this.order = order;
        // The adapter exists only after an order arrives; until then, refresh, resume and
        // getLastMsgStatus have nothing to act on.
        adapter = new DeliveryDetailAdapter(order);
        adapter.setSwipeRefreshLayout(swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.reset(false);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onOrderLoadedFailed() {
        if (isPresent()) {
            Toasts.showLong(R.string.cn_delivery_detail_load_failed);
            if (progressDialog != null) {
                progressDialog.dismiss();
                // Leaving the page happens only while a dialog reference is still held.
                getActivity().onBackPressed();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the SMS records whenever the page returns to the foreground once the adapter
        // exists.
        if (adapter != null) {
            adapter.reset(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved so that onCreate can fall back to it when the arguments lack the mail number.
        outState.putString(ARG_MAIL_NO, mailNo);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.clickPhone) {
            // Uses the order set by onOrderLoaded; an empty phone number gives a toast instead of
            // a call.
            if (TextUtils.isEmpty(order.getReceiverPhone())) {
                Toast.makeText(getContext(), R.string.cn_empty_receiver_phone, Toast.LENGTH_SHORT).show();
            } else {
                presenter.callPhone(getActivity(), order.getReceiverPhone());
            }
        } else if (id == R.id.clickSMS) {
            presenter.sendMessage(getActivity(), order);
        }
    }

    public int getLastMsgStatus(){
        // Returns 0 before any order has loaded, otherwise the adapter's value, which is -1 for no
        // records.
        return adapter == null ? 0 : adapter.getLastMsgStatus();
    }
}
