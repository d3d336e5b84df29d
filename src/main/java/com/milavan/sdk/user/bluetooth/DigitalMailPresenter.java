package com.milavan.sdk.user.bluetooth;

import android.text.TextUtils;

import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.api.ApiHandler;
import com.milavan.wireless.bluetooth.PrintModel;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;

/**
 * Prints the order's digital mail number: asks the gateway for it once (the view shows the request
 * with onRequesting / onRequestDone), then prints the label through the Bluetooth print presenter.
 * A later print of the same order reuses the label.
 */
public class DigitalMailPresenter extends BluetoothPrintPresenter implements DigitalMailContract.Presenter {
    private final DigitalMailContract.View mMailView;
    private String mOrderId;
    private PrintModel mModel;
    private boolean mRequesting;

    public DigitalMailPresenter(DigitalMailContract.View view) {
        super(view);
        mMailView = view;
    }

    @Override
    public void requestIfNeedAndPrint(final String orderId, String senderUserId) {
        if (mModel != null && TextUtils.equals(orderId, mOrderId)) {
            print(mModel);
            return;
        }
        if (mRequesting) {
            return;
        }
        mRequesting = true;
        mMailView.onRequesting();
        Work.make()
                .sub(new DigitalMailNoParam(orderId, senderUserId).startAction())
                .ui(new EndAction<TopDataWrap<DigitalMailNoResponse>>() {
                    @Override
                    public void end(TopDataWrap<DigitalMailNoResponse> data) {
                        mRequesting = false;
                        if (!data.isDataOk() || TextUtils.isEmpty(data.data.mailNo)) {
                            mMailView.onRequestDone(data.status_message);
                            return;
                        }
                        mOrderId = orderId;
                        mModel = data.data.toPrintModel();
                        mMailView.onRequestDone(null);
                        print(mModel);
                    }
                }).onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable e) {
                        mRequesting = false;
                        mMailView.onRequestDone(ApiHandler.handleExceptionNoToast(mMailView.getActivity(), e));
                    }
                }).cancelWhen(ApiHandler.defaultCancelable(mMailView.getActivity())).flow();
    }
}
