/*
 * Confirmation step after phone binding. It reads the display info, auth code and user info passed
 * by MobileBindActivity, then shows the user's name and one label/value row for each entry of the
 * display info JSON object. The confirm button calls RegisterRequest with the auth code and passes
 * the returned user data to CsApp.initGuoGuoSDK. On success, that call's callback clears this
 * task's activities and opens home; on failure, it shows the error message.
 */
package com.milavan.cs.register;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.milavan.cs.CsApp;
import com.milavan.cs.R;
import com.milavan.cs.api.login.CnUserInfoBean;
import com.milavan.cs.api.login.RegisterRequest;
import com.milavan.cs.base.BaseActivity;
import com.milavan.cs.home.HomeHelper;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.LoginError;
import com.milavan.sdk.user.LoginListener;
import com.litesuits.common.assist.Check;

import java.util.HashMap;
import java.util.Map;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;
import workflow.action.PureAction;

public class RegisterSureActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout containerLL;
    private TextView nameTV;
    private String displayInfo;
    private Button sureBT;
    private String authCode;
    private CnUserInfoBean cnUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register_sure);
        // Views must be bound here, before initUserSuccess writes to them.
        initViews();
        displayInfo = getIntent().getStringExtra("register_info");
        authCode = getIntent().getStringExtra("auth_code");
        cnUserInfo = (CnUserInfoBean) getIntent().getSerializableExtra("user_info");
        // Missing user info or empty display info only shows a toast. The confirm button is made
        // visible solely in initUserSuccess, so in that case it keeps whatever visibility the
        // layout gives it.
        if (cnUserInfo == null || Check.isEmpty(displayInfo)) {
            toast("获取注册用户信息失败");
        } else {
            initUserSuccess(cnUserInfo, displayInfo);
        }
    }

    public void initViews() {
        containerLL = (LinearLayout) findViewById(R.id.containerLL);
        nameTV = (TextView) findViewById(R.id.nameTV);
        sureBT = (Button) findViewById(R.id.sureButon);
        sureBT.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every tap starts a fresh RegisterRequest. The chain shows progress, registers with
        // authCode, then passes the result on to the login call; errors close progress and go to
        // the API exception handler.
        if (v.getId() == R.id.sureButon) {
            Work.make()
                .ui(new PureAction() {
                    @Override
                    public void call() {
                        showProgress();
                    }
                })
                .sub(new RegisterRequest(authCode).startAction())
                .ui(new EndAction<TopDataWrap<CnUserInfoBean>>() {
                    @Override
                    public void end(TopDataWrap<CnUserInfoBean> topDataWrap) {
                        // topDataWrap.data is the CnUserInfoBean returned by the register call,
                        // not the one received through the intent.
                        CsApp.instance().initGuoGuoSDK(authCode, topDataWrap.data,
                            new LoginListener() {
                                @Override
                                public void onSuccess() {
                                    hideProgress();
                                    // finishAffinity closes this activity and those below it with
                                    // the same affinity, such as the binding screen, before home
                                    // opens.
                                    ActivityCompat.finishAffinity(activity);
                                    HomeHelper.jumpToHome(activity);
                                }
                                @Override
                                public void onFailure(LoginError loginError) {
                                    hideProgress();
                                    toast(loginError.message);
                                }
                            });
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable throwable) {
                        hideProgress();
                        ApiHandler.handleException(throwable);
                    }
                })
                .cancelWhen(ApiHandler.defaultCancelable(activity))
                .flow();

        }
    }

    /**
     * Rebuilds the rows from scratch; removeAllViews runs first, so repeated calls do not stack
     * duplicate rows.
     */
    private void initUserSuccess(CnUserInfoBean cnUserInfo, String displayInfo) {
        if (cnUserInfo != null && displayInfo != null) {
            try {
                sureBT.setVisibility(View.VISIBLE);
                nameTV.setText(cnUserInfo.name);
                containerLL.removeAllViews();
                // The text must be a JSON object. HashMap iteration order is unspecified, so rows
                // need not follow the key order in the JSON.
                HashMap<String, String> map = JSON.parseObject(displayInfo, HashMap.class);
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    // With a null parent, the item root's layout_* attributes are not applied;
                    // addView then gives the row the container's default parameters.
                    View v = getLayoutInflater().inflate(R.layout.item_user_info, null);
                    TextView labelTV = (TextView) v.findViewById(R.id.labelTV);
                    TextView infoTV = (TextView) v.findViewById(R.id.infoTV);
                    labelTV.setText(entry.getKey().toString());
                    infoTV.setText(entry.getValue().toString());
                    containerLL.addView(v);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
