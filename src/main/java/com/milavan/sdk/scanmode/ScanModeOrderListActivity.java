/*
 * Builds a scan screen where barcode results from a ZBarScannerView, or waybill numbers typed into
 * a manual dialog, are matched against the order list shared through
 * DeliveryOrderListActivity.sOrders. A matched order is moved to the top of the RecyclerView
 * adapter, and the item count and send button are refreshed through insertItem. An order with no
 * receiver phone first gets a phone dialog; the number goes to the presenter, and
 * onUpdatePhoneSuccess then inserts the order. The scanner is stopped while dialogs are open or
 * the list moves, and each path that finishes restarts it. Leaving writes the shared list back and
 * returns the ids of orders whose phone was submitted.
 */
package com.milavan.sdk.scanmode;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.template.SmsTemplateListActivity;
import com.milavan.sdk.common.util.Keyboards;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverydatasource.DeliveryOrderContract;
import com.milavan.sdk.deliverydatasource.DeliveryOrderPresenter;
import com.milavan.sdk.deliveryorderlist.DeliveryOrderListActivity;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.taking.widget.AddPhoneDialog;
import com.milavan.wireless.zbar.Result;
import com.milavan.wireless.zbar.ZBarScannerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ScanModeOrderListActivity extends ToolbarActivity implements ZBarScannerView.ResultHandler, OnOrderDeleteListener, DeliveryOrderContract.View {
    /**
     * Result extra key set by onBackPressed, holding the ids collected in changedOrderIds as a
     * String array.
     */
    public static final String PARAM_ORDER_IDS = "order_ids";
    private ScanModeOrderListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private TextView mTitle;
    private View mSendMessage;
    private ZBarScannerView mZbarScannerView;
    /**
     * The two toasts are kept so that a new scan tip cancels the previous one of the same kind
     * instead of queueing behind it.
     */
    private Toast mToast;
    private Toast mToast2;
    private TextView mOrderNumberTv;
    private Dialog mAddOrderDialog;
    /**
     * 补充手机号码的dialog
     */
    private Dialog mAddPhoneDialog;
    /**
     * Ids of orders whose phone was sent for upload; a set, so scanning or editing the same order
     * twice adds it once.
     */
    private Set<String> changedOrderIds = new HashSet<String>();
    /**
     * True while an AddPhoneDialog is open; handleResult then ignores further matching scans until
     * the dialog's cancel or confirm callback clears it.
     */
    private boolean isDialogShown = false;
    private DeliveryOrderContract.Presenter mPresenter;
    private OnOrderDeleteListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the list shared by the order list screen; without it every scan falls through to
        // the not-in-list tip, because the loops in handleResult and the manual dialog have
        // nothing to match.
        mDeliveryOrders = DeliveryOrderListActivity.sOrders;
        if (mDeliveryOrders == null) {
            mDeliveryOrders = new ArrayList<DeliveryOrder>();
        }
        // Both dialogs exist before any scan so insertItem can call isShowing on them
        // unconditionally.
        mAddPhoneDialog = new Dialog(this, R.style.Theme_AppCompat_Dialog);
        mAddOrderDialog = new Dialog(this, R.style.Theme_AppCompat_Dialog);
        setupUI();
        loadData();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The presenter instance is not stored here; mPresenter is only assigned in setPresenter,
        // and updateOrderPhoneNum depends on that assignment having happened.
        new DeliveryOrderPresenter(this);
    }

    @Override
    public void setPresenter(DeliveryOrderContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    private void setupUI() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Scanning is paused while the list is dragged or settling and resumed once it
                // goes idle, so results are only handled against a still list.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    mZbarScannerView.stopScan();
                } else {
                    mZbarScannerView.startScan();
                }
            }
        });

        mZbarScannerView = (ZBarScannerView) findViewById(R.id.zbar_view);
        mZbarScannerView.setResultHandler(this);
        // The camera is started once here and stopped only in onDestroy; the rest of the class
        // merely toggles stopScan and startScan.
        mZbarScannerView.startCamera();
        mZbarScannerView.setFlash(false);
        mZbarScannerView.setAutoFocus(true);
        mOrderNumberTv = (TextView) findViewById(R.id.order_number_tv);
        mSendMessage = findViewById(R.id.send_message_btn);
        mSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_Scan", "multipleSMS");
                sendMessage();
                Intent resultIntent = new Intent();
                // Writes the list back before finishing, like onBackPressed, but this result
                // carries no PARAM_ORDER_IDS extra.
                DeliveryOrderListActivity.sOrders = mDeliveryOrders;
                setResult(RESULT_OK,resultIntent);
                finish();
            }
        });
        findViewById(R.id.add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_Scan", "manualAdd");
                // Scanning stays paused while the manual dialog is open; the cancel button, the
                // dialog's cancel listener and insertItem each restart it.
                mZbarScannerView.stopScan();
                final View view = LayoutInflater.from(ScanModeOrderListActivity.this).inflate(R.layout.cn_custom_add_order_dialog_blue, null);
                final EditText inputMailNoEt = (EditText) view.findViewById(R.id.input_mailno_et);
                inputMailNoEt.setFocusable(true);
                final EditText inputPhoneEt = (EditText) view.findViewById(R.id.input_phone_et);
                View clearPhoneBtn = view.findViewById(R.id.clear_phone_btn);
                clearPhoneBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        inputPhoneEt.setText("");
                    }
                });
                View clearMailNoBtn = view.findViewById(R.id.clear_mail_no_btn);
                clearMailNoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        inputMailNoEt.setText("");
                    }
                });
                inputPhoneEt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The clear button is shown only when the phone field is editable, so a
                        // phone filled from an existing order cannot be cleared.
                        if (s.length() > 0 && inputPhoneEt.isEnabled()) {
                            view.findViewById(R.id.clear_phone_btn).setVisibility(View.VISIBLE);
                        } else {
                            view.findViewById(R.id.clear_phone_btn).setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                inputMailNoEt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Each edit of the waybill number first locks and empties the phone field;
                        // it is unlocked only when the text exactly matches an order with no
                        // phone, and filled but kept locked when the order already has one.
                        inputPhoneEt.setEnabled(false);
                        inputPhoneEt.setText("");
                        if (s.length() > 0) {
                            view.findViewById(R.id.clear_mail_no_btn).setVisibility(View.VISIBLE);
                        } else {
                            view.findViewById(R.id.clear_mail_no_btn).setVisibility(View.INVISIBLE);
                        }
                        // If no order matches, the phone field stays disabled and empty, so
                        // confirming reaches the "not in your list" toast in isInputPhoneValid.
                        for (DeliveryOrder order : mDeliveryOrders) {
                            if (s.toString().equals(order.getMailNo())) {
                                if (!TextUtils.isEmpty(order.getReceiverPhone())) {
                                    inputPhoneEt.setText(order.getReceiverPhone());
                                    inputPhoneEt.setEnabled(false);
                                } else {
                                    inputPhoneEt.setText("");
                                    inputPhoneEt.setEnabled(true);
                                }
                                break;
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                view.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CNStatisticHelper.customHit("Page_CNDDeliverSDK_Scan", "manualBoxConfirm");
                        // Order of checks: empty waybill number, then phone validity, then
                        // duplicates in the adapter, then lookup in the shared list.
                        if (inputMailNoEt.getText().length() <= 0) {
                            Toast.makeText(ScanModeOrderListActivity.this, "请输入运单号", Toast.LENGTH_LONG).show();
                        } else if (isInputPhoneValid(inputPhoneEt)) {
                            DeliveryOrder deliveryOrder = new DeliveryOrder();
                            deliveryOrder.setMailNo(inputMailNoEt.getText().toString());
                            deliveryOrder.setReceiverPhone(inputPhoneEt.getText().toString());
                            // Any order already shown in the adapter, at any position, stops here
                            // with the "already in your list" toast.
                            for (DeliveryOrder order : mAdapter.getList()) {
                                if (order.getMailNo().equals(deliveryOrder.getMailNo())) {
                                    Toast.makeText(ScanModeOrderListActivity.this, R.string.cn_your_order_has_in_your_list, Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                            // The match is looked up in the shared list so the phone is set on the
                            // same object that onBackPressed hands back.
                            for (DeliveryOrder order : mDeliveryOrders) {
                                if (deliveryOrder.getMailNo().equals(order.getMailNo())) {
                                    // The phone is written onto the shared order before any
                                    // upload. If the update later fails, the presenter clears
                                    // the number again.
                                    order.setReceiverPhone(deliveryOrder.getReceiverPhone());
                                    // skip when it is already the first order in the list
                                    if (!(mAdapter.getList() != null && mAdapter.getList().size() > 0 &&
                                            mAdapter.getList().get(0) != null && mAdapter.getList().get(0).getMailNo().equals(deliveryOrder.getMailNo()))) {
                                        // An enabled phone field means the order had no phone, so
                                        // the typed number is uploaded and the order is inserted
                                        // in onUpdatePhoneSuccess; a disabled field means the
                                        // stored phone was reused and the order is inserted at
                                        // once.
                                        if (inputPhoneEt.isEnabled()) {
                                            updateOrderPhoneNum(order);
                                        } else {
                                            insertItem(order);
                                        }
                                    }
                                    Keyboards.hide(view);
                                    return;
                                }
                            }
                        }
                    }
                });
                view.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Keyboards.hide(view);
                        CNStatisticHelper.customHit("Page_CNDDeliverSDK_Scan", "manualBoxCancel");
                        mZbarScannerView.startScan();
                        mAddOrderDialog.dismiss();
                    }
                });
                // Dismissing by back or outside touch also restarts scanning, matching the cancel
                // button.
                mAddOrderDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mZbarScannerView.startScan();
                    }
                });
                mAddOrderDialog.setContentView(view);
                mAddOrderDialog.show();
            }

        });
        getToolbar().setNavigationIcon(R.drawable.cn_icon_blue_back);
        mTitle = (TextView) findViewById(R.id.toolbar_title);
    }

    /**
     * The send button is usable only while the adapter holds at least one order; insertItem and
     * onDeleted call this after each change.
     */
    private void notifySendMessageButtonStateChanged() {
        if (mAdapter.getList().size() == 0) {
            mSendMessage.setEnabled(false);
            mSendMessage.setClickable(false);
        } else {
            mSendMessage.setEnabled(true);
            mSendMessage.setClickable(true);
        }
    }

    /**
     * An empty phone means two different things: an editable field was left blank, or a locked
     * field means no order matched the typed waybill number.
     */
    private boolean isInputPhoneValid(EditText phone) {
        if (phone.getText().length() <= 0) {
            if (phone.isEnabled()) {
                Toast.makeText(ScanModeOrderListActivity.this, "请输入手机号", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(ScanModeOrderListActivity.this, R.string.cn_your_input_order_is_not_in_your_list, Toast.LENGTH_LONG).show();
            }
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mZbarScannerView.stopCamera();
        mZbarScannerView.removeResultHandler();
    }

    /**
     * The adapter starts empty; orders enter it only through insertItem, and the empty message
     * covers the state before the first scan.
     */
    private void loadData() {
        mAdapter = new ScanModeOrderListAdapter(this);
        mAdapter.setEnd(true);
        mAdapter.setEmptyMsg("暂无派件任务");
        mAdapter.setOrderDeletedListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_activity_scandeliveryorderlist;
    }

    public void sendMessage() {
        // An empty adapter returns silently, while a non-empty adapter with no order ids shows the
        // "please select orders" toast.
        if (mAdapter == null || mAdapter.getList() == null || mAdapter.getList().size() == 0) {
            return;
        }
        ArrayList<String> orders = mAdapter.getOrderIds();
        if (orders == null || orders.size() == 0) {
            Toast.makeText(this, "请选择订单", Toast.LENGTH_SHORT).show();
            return;
        }
        CNStatisticHelper.customHit("30005");
        String[] selectedItems = new String[orders.size()];
        orders.toArray(selectedItems);
        Intent intent = new Intent(this, SmsTemplateListActivity.class);
        intent.putExtra(SmsTemplateListActivity.PARAM_ORDERIDS, selectedItems);
        // entranceType tells the template screen whether one order (3) or several (4) are being
        // messaged; for example two scanned orders give 4.
        if (selectedItems.length == 1) {
            intent.putExtra("entranceType", 3);
        } else {
            intent.putExtra("entranceType", 4);
        }
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    /**
     * Called by the scanner view for each decoded barcode; every path that does not open the phone
     * dialog or hit isDialogShown restarts scanning itself.
     */
    @Override
    public void handleResult(Result rawResult) {
        boolean hasFound = false;
        if (rawResult == null || TextUtils.isEmpty(rawResult.getContents())) {
            return;
        }
        // The first order whose mail number equals the barcode text decides the outcome; later
        // orders with the same number are never checked.
        for (DeliveryOrder order : mDeliveryOrders) {
            if (rawResult.getContents().equals(order.getMailNo())) {
                // if it is the first order in list
                if (mAdapter.getList() != null && mAdapter.getList().size() > 0 &&
                        mAdapter.getList().get(0) != null &&
                        mAdapter.getList().get(0).getMailNo().equals(rawResult.getContents())) {
                    showOrderHasInYourListTip();
                    mZbarScannerView.startScan();
                } else {
                    // While the phone dialog is open, a matching scan is dropped without
                    // restarting the scanner; the dialog's own callbacks restart it.
                    if (isDialogShown) {
                        hasFound = true;
                        break;
                    }
                    // Orders with a phone go straight to the top of the list; orders without one
                    // wait for the phone dialog and the upload.
                    if (!TextUtils.isEmpty(order.getReceiverPhone())) {
                        insertItem(order);
                        mZbarScannerView.startScan();
                    } else {
                        AddPhoneDialog.OnCancelListener cancel = new AddPhoneDialog.OnCancelListener() {
                            @Override
                            public void onCancel() {
                                CNStatisticHelper.customHit("Page_CNDDeliverSDK_Scan", "phoneBoxCancel");
                                isDialogShown = false;
                                mZbarScannerView.startScan();
                            }
                        };
                        // Scanning resumes right after the upload is requested, before its result;
                        // the progress dialog shown here is dismissed by insertItem or
                        // onUpdatePhoneFailed.
                        AddPhoneDialog.OnOrderUpdatedListener update = new AddPhoneDialog.OnOrderUpdatedListener() {
                            @Override
                            public void onUpdated(DeliveryOrder order) {
                                CNStatisticHelper.customHit("Page_CNDDeliverSDK_Scan", "phoneBoxConfirm");
                                showProgressDialog("上传中...");
                                updateOrderPhoneNum(order);
                                isDialogShown = false;
                                mZbarScannerView.startScan();
                            }
                        };
                        // The chained show() result is kept in mAddPhoneDialog so insertItem can
                        // dismiss it after a successful upload.
                        mAddPhoneDialog = new AddPhoneDialog(this)
                                .setOrder(order)
                                .setOnCancelListener(cancel)
                                .setOnOrderUpdatedListener(update)
                                .show();
                        isDialogShown = true;
                    }
                }
                hasFound = true;
                break;
            }
        }
        // Reached for a barcode matching no order; the tip is shown and scanning continues.
        if (!hasFound) {
            showYourOrderIsNotInYourListTip();
            mZbarScannerView.startScan();
        }
    }

    private void showOrderHasInYourListTip() {
        if (mToast2 != null) {
            mToast2.cancel();
        }
        mToast2 = Toast.makeText(this, R.string.cn_your_order_has_in_your_list, Toast.LENGTH_SHORT);
        mToast2.show();
    }

    private void showYourOrderIsNotInYourListTip() {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(ScanModeOrderListActivity.this, R.string.cn_your_scan_order_is_not_in_your_list, Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * The id is recorded as soon as the upload is requested, so it is returned from onBackPressed
     * even if onUpdatePhoneFailed follows.
     */
    private void updateOrderPhoneNum(DeliveryOrder deliveryOrder) {
        mPresenter.updatePhone(deliveryOrder);
        changedOrderIds.add(deliveryOrder.getOrderId());
    }

    /**
     * The presenter's success callback; the order only appears in the list after the server
     * accepted the phone.
     */
    @Override
    public void onUpdatePhoneSuccess(DeliveryOrder deliveryOrder) {
        insertItem(deliveryOrder);
    }

    /**
     * The order stays out of the list and its id stays in changedOrderIds; only the progress
     * dialog is closed and the error shown.
     */
    @Override
    public void onUpdatePhoneFailed(String errorMsg) {
        dismissProgressDialog();
        Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
    }

    /**
     * Every path that adds an order ends here, so it also closes progress and both dialogs, hides
     * the keyboard and restarts scanning.
     */
    private void insertItem(DeliveryOrder deliveryOrder) {
        dismissProgressDialog();
        // Removing before inserting at index 0 moves an order already in the list to the top
        // instead of showing it twice; with orders A, B and a rescan of B, the list becomes B, A.
        mAdapter.removeItem(deliveryOrder);
        mAdapter.insertItemWithRefreshAllItem(deliveryOrder, 0);
        // The label reads "N items in total", for example "共3件" after the third distinct order.
        mOrderNumberTv.setText("共" + mAdapter.getList().size() + "件");
        mZbarScannerView.startScan();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mRecyclerView.getWindowToken(), 0);
        if (mAddOrderDialog.isShowing()) {
            mAddOrderDialog.dismiss();
        }
        if (mAddPhoneDialog.isShowing()) {
            mAddPhoneDialog.dismiss();
        }
        notifySendMessageButtonStateChanged();
    }

    /**
     * Writes the possibly edited shared list back to the order list screen and returns the changed
     * ids, even when none changed, always with RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        DeliveryOrderListActivity.sOrders = mDeliveryOrders;
        resultIntent.putExtra(PARAM_ORDER_IDS,changedOrderIds.toArray(new String[changedOrderIds.size()]));
        setResult(RESULT_OK,resultIntent);
        finish();
    }
    /**
     * Shared order list read in onCreate; phones set by the manual dialog change these objects
     * directly.
     */
    private ArrayList<DeliveryOrder> mDeliveryOrders;

    /**
     * Called by the adapter after a row is removed, so the adapter's size already reflects the
     * deletion when the count and button are refreshed.
     */
    @Override
    public void onDeleted(DeliveryOrder order) {
        mOrderNumberTv.setText("共" + mAdapter.getList().size() + "件");
        notifySendMessageButtonStateChanged();
    }

    @Override
    public String getPageName() {
        return "Page_CNDDeliverSDK_Scan";
    }
}
