/*
 * Shows an Alipay authorization QR code fetched from the server, then polls its status until the
 * user authorizes, the code fails, or time runs out, and reports the outcome through a static
 * callback. Network callbacks never touch views directly; they post message codes to the handler
 * built in onCreate, which updates the mask, refresh text and success icon on the main thread. A
 * successful fetch starts a QRCodeStatusCheckTimer holding the returned token, and each tick
 * requests the current status. Failure states go through markQRCodeFailed, which stops polling and
 * arms the container so a tap fetches a fresh code.
 */
package com.milavan.cnloginsdk.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.component.AdvancedCountDownTimer;
import com.milavan.cnloginsdk.constant.QRCodeStatusEnum;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.AlipayScanBindCallBack;
import com.milavan.cnloginsdk.network.callback.CommonCallBack;
import com.milavan.cnloginsdk.network.responseData.AlipayAuthorizeQRCodeDTO;
import com.milavan.cnloginsdk.network.responseData.AlipayQRCodeStatusDTO;
import com.milavan.cnloginsdk.ui.widget.CNTitleBar;
import com.milavan.cnloginsdk.utils.SimpleImageLoader;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AlipayScanBindActivity extends BaseActivity{

    /**
     * Handler message codes: 100 draws a new code, 101 reports a failed fetch, 102 carries a poll
     * result, 103 marks the code invalid or expired, and 104 closes the screen after
     * authorization.
     */
    protected static final int DRAW_ALIPAY_QR_CODE = 100;
    protected static final int QR_CODE_FETCH_FAILED = 101;
    protected static final int DRAW_QR_CODE_STATUS = 102;
    protected static final int QR_CODE_INVALID = 103;
    protected static final int AUTH_SUCCESS_FINISH = 104;

    /**
     * With 1500 ms ticks over 180000 ms, one code is polled roughly 120 times before the timer's
     * finish posts QR_CODE_INVALID.
     */
    protected static final long TIMER_TOTAL_TIME = 1000 * 60 * 3;  // 3min
    protected static final long TIMER_INTERVAL_TIME = 1500;
    /**
     * Target width handed to SimpleImageLoader when drawing the QR image.
     */
    protected static final int QRCODE_IMAGE_WIDTH = 185;

    protected ImageView mQrCodeImageView;
    protected TextView mCodeDescTextView;
    protected FrameLayout mAlipayContainer;
    protected LinearLayout mMaskContainer;
    protected ProgressBar mLoadProgressBar;
    protected TextView mRefreshTextView;
    protected View mSuccessView;
    /**
     * True once the current code has failed or expired; only then does a tap on the container
     * fetch a new one, and drawing a new code clears it.
     */
    protected volatile boolean qrCodScanFailed = false;

    /**
     * Fair lock taken with tryLock, so at most one QR fetch is pending; each fetch callback
     * releases it.
     */
    protected Lock requestLock = new ReentrantLock(true);

    protected Handler handler;

    protected CNTitleBar mTitleBar;

    protected AdvancedCountDownTimer timer;

    /**
     * Static, so it can be set through setCallBack before the activity starts; every instance
     * shares it.
     */
    protected static volatile AlipayScanBindCallBack callBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already run initViews, so the first fetch is issued before this
        // handler is assigned; messages are handled on the main thread after onCreate returns.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case DRAW_ALIPAY_QR_CODE:
                        mRefreshTextView.setVisibility(View.GONE);
                        mSuccessView.setVisibility(View.GONE);
                        mMaskContainer.setVisibility(View.INVISIBLE);
                        AlipayAuthorizeQRCodeDTO result = (AlipayAuthorizeQRCodeDTO)msg.obj;

                        SimpleImageLoader.getInstance(getApplicationContext()).displayImage(result.getImgUrl(),
                                mQrCodeImageView, QRCODE_IMAGE_WIDTH);
                        mLoadProgressBar.setVisibility(View.GONE);
                        mAlipayContainer.setVisibility(View.VISIBLE);
                        qrCodScanFailed = false;
                        // Any earlier timer was already cancelled by markQRCodeFailed, because a
                        // refetch is only possible once qrCodScanFailed is set.
                        timer = generateAdvancedCountDownTimer(result.getToken());
                        timer.start();
                        break;
                    case QR_CODE_FETCH_FAILED:
                        mLoadProgressBar.setVisibility(View.GONE);
                        mAlipayContainer.setVisibility(View.VISIBLE);
                        mRefreshTextView.setVisibility(View.VISIBLE);
                        mSuccessView.setVisibility(View.GONE);
                        mCodeDescTextView.setText(getResourceString(R.string.cnloginsdk_alipay_qrcode_failed));
                        mMaskContainer.setVisibility(View.VISIBLE);
                        markQRCodeFailed();
                        break;
                    case DRAW_QR_CODE_STATUS:
                        Integer status = ((AlipayQRCodeStatusDTO)msg.obj).getStatus();
                        // A CREATED status leaves the screen unchanged; a code that maps to no
                        // enum value is handled like an invalid code.
                        if(!QRCodeStatusEnum.CREATED.getCode().equals(status)){
                            QRCodeStatusEnum currentStatus = QRCodeStatusEnum.getQRCodeStatusEnum(status);
                            if(currentStatus == null){
                                markQRCodeFailed();
                                mRefreshTextView.setVisibility(View.VISIBLE);
                                mCodeDescTextView.setText(getResourceString(R.string.cnloginsdk_alipay_qrcode_invalid));
                                mMaskContainer.setVisibility(View.VISIBLE);
                                break;
                            }

                            mMaskContainer.setVisibility(View.VISIBLE);

                            switch (currentStatus){
                                case SCAN:
                                    mRefreshTextView.setVisibility(View.GONE);
                                    mSuccessView.setVisibility(View.VISIBLE);
                                    mCodeDescTextView.setText(getResourceString(R.string.cnloginsdk_alipay_qrcode_scaned));
                                    break;
                                case INVALID:
                                case AUTH_FAILED:
                                    mSuccessView.setVisibility(View.GONE);
                                    mRefreshTextView.setVisibility(View.VISIBLE);
                                    mCodeDescTextView.setText(getResourceString(R.string.cnloginsdk_alipay_qrcode_invalid));
                                    markQRCodeFailed();
                                    break;
                                case AUTH:
                                    mRefreshTextView.setVisibility(View.GONE);
                                    mSuccessView.setVisibility(View.VISIBLE);
                                    mCodeDescTextView.setText(getResourceString(R.string.cnloginsdk_alipay_qrcode_authed));
                                    // Polling keeps running during the 800 ms delay; the timer is
                                    // cancelled in onDestroy after finish.
                                    handler.sendEmptyMessageDelayed(AUTH_SUCCESS_FINISH, 800);
                                    break;
                                default:
                            }
                        }
                        break;
                    case QR_CODE_INVALID:
                        mCodeDescTextView.setText(getResourceString(R.string.cnloginsdk_alipay_qrcode_invalid));
                        mSuccessView.setVisibility(View.GONE);
                        mRefreshTextView.setVisibility(View.VISIBLE);
                        mMaskContainer.setVisibility(View.VISIBLE);
                        markQRCodeFailed();
                        break;
                    case AUTH_SUCCESS_FINISH:
                        callBack.onResult(true, null, null);
                        finish();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The fetch starts before the view lookups below; its result is only drawn once the main
        // thread handles the message, after these fields are set.
        fetchAlipayAuthorizeQRCode();

        mQrCodeImageView = (ImageView)findViewById(R.id.alipay_authorize_qr_code);
        mCodeDescTextView = (TextView)findViewById(R.id.alipay_authorize_desc);
        mAlipayContainer = (FrameLayout)findViewById(R.id.alipay_authorize_container);
        mLoadProgressBar = (ProgressBar)findViewById(R.id.cnloginsdk_load_progress_bar);
        mMaskContainer = (LinearLayout) findViewById(R.id.alipay_authorize_mask);
        mRefreshTextView = (TextView)findViewById(R.id.alipay_authorize_refresh);
        mSuccessView = findViewById(R.id.alipay_authorize_success);
        mTitleBar = (CNTitleBar)findViewById(R.id.cnloginsdk_alipay_scan_bind_title);
        // Stops polling and reports a cancellation to the callback, if one is set.
        mTitleBar.setOnBackLisstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(timer != null){
                    timer.cancel();
                }
                if(callBack != null){
                    callBack.onResult(false, "ALIPAY_SCAN_CANCEL_CODE", "用户取消支付宝扫码绑定");
                }
            }
        });
        // Taps do nothing while a code is valid; on failure they swap the container for the
        // progress bar and refetch.
        mAlipayContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(qrCodScanFailed){
                    mLoadProgressBar.setVisibility(View.VISIBLE);
                    mAlipayContainer.setVisibility(View.GONE);
                    fetchAlipayAuthorizeQRCode();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Polling follows the activity lifecycle so no status requests are sent while the screen
        // is paused.
        if(timer != null){
            timer.pause();
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        if(timer != null){
            timer.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer and clearing queued messages keeps status results from reaching
        // views after destroy.
        if(timer != null){
            timer.cancel();
        }
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onBackPressed() {
        // Cancellation is reported before super.onBackPressed closes the activity.
        if(timer != null){
            timer.cancel();
        }
        if(callBack != null){
            callBack.onResult(false, "ALIPAY_SCAN_CANCEL_CODE", "用户取消支付宝扫码绑定");
        }
        super.onBackPressed();
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.cnloginsdk_alipay_scan_bind;
    }

    public static void setCallBack(AlipayScanBindCallBack callBack) {
        AlipayScanBindActivity.callBack = callBack;
    }

    /**
     * 获取支付宝二维码
     */
    protected void fetchAlipayAuthorizeQRCode(){
        // If a fetch is already pending, tryLock fails and the call does nothing.
        if(requestLock.tryLock()){
            MtopCNRequest.fetchAlipayAuthorizeQRCode(new CommonCallBack<AlipayAuthorizeQRCodeDTO>() {
                @Override
                public void onSuccess(AlipayAuthorizeQRCodeDTO data) {
                    // The lock is released before posting, so a tap after the result is shown can
                    // start a new fetch.
                    requestLock.unlock();
                    Message message = handler.obtainMessage(DRAW_ALIPAY_QR_CODE, data);
                    handler.sendMessage(message);
                }

                @Override
                public void onFailure(String errorCode, String msg) {
                    requestLock.unlock();
                    Message message = handler.obtainMessage(QR_CODE_FETCH_FAILED, msg);
                    handler.sendMessage(message);
                }
            });
        }

    }

    /**
     * Each timer tick calls this once; a network failure is treated like an invalid code, so it
     * also stops polling.
     */
    protected void checkAlilayQRCodeStatus(String token){
        MtopCNRequest.checkAlipayQRCodeStatus(token, new CommonCallBack<AlipayQRCodeStatusDTO>() {
            @Override
            public void onSuccess(AlipayQRCodeStatusDTO data) {
                Message message = handler.obtainMessage(DRAW_QR_CODE_STATUS, data);
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                Message message = handler.obtainMessage(QR_CODE_INVALID, msg);
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Sets the flag first; if no timer exists yet, only the flag changes.
     */
    protected synchronized void markQRCodeFailed(){
        qrCodScanFailed = true;
        if(timer != null){
            timer.cancel();
        }
    }

    /**
     * Factory method that lets subclasses substitute their own polling timer.
     */
    protected AdvancedCountDownTimer generateAdvancedCountDownTimer(String token){
        return new QRCodeStatusCheckTimer(TIMER_TOTAL_TIME, TIMER_INTERVAL_TIME, token);
    }

    private String getResourceString(int resId){
        return this.getResources().getString(resId);
    }

    /**
     * Inner class that uses the enclosing activity's handler, timer field and status request.
     */
    class QRCodeStatusCheckTimer extends AdvancedCountDownTimer{

        private String token;

        public QRCodeStatusCheckTimer(long millisInFuture, long countDownInterval, String token) {
            super(millisInFuture, countDownInterval);
            this.token = token;
        }

        @Override
        public void onTick() {
            checkAlilayQRCodeStatus(token);
        }

        @Override
        public void finish() {
            // Runs when the full polling time has elapsed; timer.cancel acts on the activity's
            // current timer field.
            Message message = handler.obtainMessage(QR_CODE_INVALID, getResourceString(R.string.cnloginsdk_alipay_qrcode_invalid));
            handler.sendMessage(message);
            timer.cancel();
        }

    }
}
