/*
 * Shows the signed-in user's profile as a vertical list of rows, built once from the account
 * service's user, and lets the user reveal full phone or Alipay values, change the mobile number,
 * bind or unbind Alipay, and start face verification. Row objects are kept in fields so that later
 * callbacks can change them in place and then call notifyDataSetChanged on the shared adapter. A
 * presenter and a face-auth helper must be injected before the fragment starts. The presenter is
 * started in onStart, and each onResume re-reads the user to refresh the phone and Alipay rows.
 */
package com.milavan.sdk.user.profile.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseFragment;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.util.HideSensitiveInfoUtil;
import com.milavan.sdk.common.util.Log;
import com.milavan.component.ui.CNDialog;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.api.HighLightError;
import com.milavan.sdk.user.entity.AlipayAuthResult;
import com.milavan.sdk.user.entity.User;
import com.milavan.sdk.user.face.FaceAuthContract;
import com.milavan.sdk.user.face.FaceAuthHelper;
import com.milavan.sdk.user.profile.adapter.CpPersonInfoListAdapter;
import com.milavan.sdk.user.profile.statement.BindAlipayContract;
import com.milavan.sdk.user.profile.viewmodel.CpPersonInfoItem;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class CpPersonInfoFragment extends BaseFragment implements BindAlipayContract.View, View.OnClickListener, FaceAuthContract.View {
    /**
     * Opaque ARGB red, used as the value text colour when face verification is not verified or has
     * failed.
     */
    private static final int COLOR_RED = 0xFFFF001F;
    /**
     * Injected through setFaceAuthHelper and dereferenced only when the face row is tapped while a
     * click handler is set, so it must be set before that tap can happen.
     */
    FaceAuthContract.Helper faceAuthHelper;

    /**
     * 人脸验证按钮点击后的回调
     */
    interface OnFaceAuthItemClickHandler {
        void accept(CpPersonInfoItem item);
    }
    private static final String TAG = CpPersonInfoFragment.class.getSimpleName();
    /**
     * Read once when the fragment object is constructed and may be null then; readLayoutConfig
     * swaps a null for an empty User, and refreshAlipayStatus replaces it with any newer non-null
     * user.
     */
    User user = CourierSDK.instance().accountService().userInfo();
    private RecyclerView recyclerView;
    private CpPersonInfoListAdapter adapter;
    /**
     * Snapshot of the rows handed to the adapter; later updates change these row objects in place
     * rather than rebuilding the array.
     */
    CpPersonInfoItem[] items;
    /**
     * Must be set before onStart, which calls start on it without a null check.
     */
    BindAlipayContract.Presenter presenter;

    @Override
    public void setPresenter(BindAlipayContract.Presenter presenter){
        this.presenter = presenter;
    }

    public void setFaceAuthHelper(FaceAuthHelper helper){
        this.faceAuthHelper = helper;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.cn_person_info_fragment_layout, container, false);
        recyclerView = (RecyclerView) parent.findViewById(R.id.cn_person_info_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        adapter = new CpPersonInfoListAdapter();
        adapter.setOnActionClickListener(this);
        // readLayoutConfig also assigns the phoneItem, alipayItem, identityItem and faceAuthItem
        // fields, so it must run before any callback that touches those rows.
        items = readLayoutConfig().toArray(new CpPersonInfoItem[0]);
        adapter.setData(items);
        recyclerView.setAdapter(adapter);
        return parent;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The face row exists only when this same flag was true in readLayoutConfig, so checking
        // it here keeps the status handlers from dereferencing a null faceAuthItem; any status
        // code outside -1 to 1 takes the failed branch.
        if(user.isFaceVerificationEnabled()){
            int faceAuthStatus = user.getFaceVerificationStatus();
            switch(faceAuthStatus){
                case -1://未认证
                    onNotVerified();
                    break;
                case 0://审核中
                    onAuthReviewing();
                    break;
                case 1://认证成功
                    onAuthSucceeded();
                    break;
                case 2://认证失败
                    onAuthFailed();
                    break;
                default://认证失败
                    onAuthFailed();
                    break;
            }
        }else{
            Log.d(TAG, "isFaceAuthEnabled == false");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starting the presenter here lets its callbacks arrive only after the rows and adapter
        // exist from onCreateView.
        presenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-masking on every resume undoes a reveal made by tapping the phone value, so the full
        // number stays visible only until the next resume.
        if(phoneItem!=null) {
            phoneItem.value = HideSensitiveInfoUtil.hideMobile(this.user.getPhone());
            adapter.notifyDataSetChanged();
        }
        refreshAlipayStatus();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    CpPersonInfoItem phoneItem;
    CpPersonInfoItem alipayItem;
    CpPersonInfoItem identityItem;
    CpPersonInfoItem faceAuthItem;
    /**
     * Builds the rows in a fixed display order: name, phone, Alipay, optional face auth, account
     * number, ID card, company, employee number, city and work station. The Alipay and face rows
     * start empty and are filled later by refreshAlipayStatus and the face status callbacks. The
     * phone row is masked and carries the change-mobile action.
     */
    private List<CpPersonInfoItem> readLayoutConfig() {
        if(user==null){
            user = new User();
        }
        List<CpPersonInfoItem> items = new ArrayList<>();
        CpPersonInfoItem name = new CpPersonInfoItem("姓名", user.getName());//姓名
        items.add(name);
        phoneItem = new CpPersonInfoItem("手机号码", HideSensitiveInfoUtil.hideMobile(user.getPhone()), false, true, getString(R.string.account_mobile_change_action));
        phoneItem.type=1;
        items.add(phoneItem);

        alipayItem = new CpPersonInfoItem("支付宝账号", "");
        items.add(alipayItem);

        // When face verification is off, faceAuthItem stays null, and onAlipayNoBound checks for
        // that before resetting the face row.
        if(user.isFaceVerificationEnabled()) {
            faceAuthItem = new CpPersonInfoItem("人脸认证", "");
            faceAuthItem.setShowArrow(true);
            items.add(faceAuthItem);
        }
        CpPersonInfoItem milavanNo = new CpPersonInfoItem("菜鸟账号", user.getOpenID());//菜鸟账号
        items.add(milavanNo);

        identityItem = new CpPersonInfoItem("身份证", user.getIdentityCard(), true);//身份证
        items.add(identityItem);
        CpPersonInfoItem company = new CpPersonInfoItem("公司", user.getCompany());//公司
        items.add(company);
        CpPersonInfoItem employeeNo = new CpPersonInfoItem("工号", user.getEmployeeNo());//工号
        items.add(employeeNo);
        CpPersonInfoItem city = new CpPersonInfoItem("城市", user.getCity());//城市
        items.add(city);
        CpPersonInfoItem workStation = new CpPersonInfoItem("网点", user.getWorkStation(), true);//网点
        items.add(workStation);
        return  items;
    }

    @Override
    public Activity provideActivity() {
        return getActivity();
    }

    private void refreshAlipayStatus(){
        // Reads a fresh user from the account service and keeps it in the field when present, so
        // the bound check and the row values below see the latest state.
        User user = CourierSDK.instance().accountService().userInfo();
        if (user != null) {
            this.user = user;
        }
        // This uses the field rather than the local variable, so if the service returns null, the
        // last known user decides the bound state.
        if (this.user.isAlipayBound()) {
            onAlipayBound();
        }else {
            onAlipayNoBound();
        }
        // This runs after the bound or unbound handler, so for this app configuration it overrides
        // their showAction value and hides the unbind action.
        if(CourierSDK.instance().isCourierAPP()&&!CourierSDK.instance().isDebangAPP()){
            onAlipayCannotChange();
        }
    }


    /**
     * Bound state: the unbind action is shown, the exclusive bind action and tip are hidden, and
     * the ID-card row is refreshed along with the account.
     */
    public void onAlipayBound() {
        // Row values come from the user field, which refreshAlipayStatus updates with the fresh
        // user when one is available.
        alipayItem.setValue(user.getAlipayAccount());
        identityItem.setValue(user.getIdentityCard());
        alipayItem.actionName = getString(R.string.unbind);
        alipayItem.setTips("");
        alipayItem.showAction = true;
        alipayItem.showExclusiveAction = false;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAlipayNoBound() {
        // Unbound state clears both the Alipay and ID-card values and shows only the exclusive
        // bind action with its tip.
        alipayItem.setValue("");
        identityItem.setValue("");
        alipayItem.exclusiveActionName = getString(R.string.bind_self_alipay);
        alipayItem.setTips(getString(R.string.tip_bind_alipay));
        alipayItem.showExclusiveAction = true;
        alipayItem.showAction = false;
        adapter.notifyDataSetChanged();
        // 未开启人脸认证时没有人脸认证条目
        if (faceAuthItem != null) {
            // Losing the Alipay binding also returns the face row to the not-verified display and
            // re-arms its tap handler.
            onNotVerified();
        }
    }

    public void onAlipayCannotChange(){
        alipayItem.showAction = false;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setProgressDialogVisibility(boolean isShow) {
        // Returns early when isPresent is false, so a late presenter callback does not reach for a
        // missing activity; the cast below assumes the host is a ToolbarActivity.
        if(!isPresent()){
            return;
        }
        if(isShow){
            ((ToolbarActivity)getActivity()).showProgressDialog("请稍候...");
        }else{
            ((ToolbarActivity)getActivity()).dismissProgressDialog();
        }
    }

    @Override
    public void onAuthSuccess(AlipayAuthResult authResult) {}

    @Override
    public void onRequestError(@Nullable String msg) {
        // A null message produces no toast at all.
        if(msg != null){
            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBoundSuccess(String name) {
        refreshAlipayStatus();
        // A new helper bound to this view is built here instead of reusing faceAuthHelper, so its
        // status callbacks still land on this fragment's face-row handlers.
        FaceAuthHelper helper = new FaceAuthHelper(getContext(), this);
        helper.requestAuthWhenAlipayChangedIfEnable();
    }

    @Override
    public boolean onBoundFailed(HighLightError error) {
        if(isPresent()){
            onAlipayNoBound();
        }
        // Returns false whether or not the view was present.
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.action) {//修改手机号 /解绑支付宝
            // The clicked view's tag is cast to its row, and an identity comparison with the
            // stored row fields picks the action; a tag matching neither row does nothing.
            CpPersonInfoItem tag = (CpPersonInfoItem) v.getTag();            //修改手机号码
            if(tag== phoneItem){
                // Both confirmation dialogs call the presenter only from the positive button; the
                // negative button has a null listener and only closes the dialog.
                new CNDialog.Builder(getContext()).setMessage(R.string.account_change_mobile_tips)
                        .setPositiveButton(R.string.account_go_to_alipay_auth, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.changeMobile();
                            }
                        })
                        .setNegativeButton(R.string.cn_cancel, null)
                        .create().show();
            }else if(tag== alipayItem){//解绑支付宝
                new CNDialog.Builder(getContext()).setMessage(R.string.account_unbind_alipay_tips)
                        .setPositiveButton(R.string.account_go_to_alipay_auth, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.unbindAlipay();
                            }
                        })
                        .setNegativeButton(R.string.cn_cancel, null)
                        .create().show();
            }
        }else if(id== R.id.exclusive_action){//绑定支付宝
            presenter.bindAlipay();
        }
        else if (id == R.id.cn_person_info_fragment_item_value) {
            // Tapping a value shows the unmasked phone or Alipay account from the current user.
            // The masked phone returns on the next resume, and the Alipay value is reset by the
            // next refreshAlipayStatus.
            CpPersonInfoItem tag = (CpPersonInfoItem) v.getTag();
            //显示完整手机号码
            if(tag== phoneItem){
                phoneItem.setValue(user.getPhone());
                adapter.notifyDataSetChanged();
            }//显示完整支付宝账号
            if(tag== alipayItem){
                alipayItem.setValue(user.getAlipayAccount());
                adapter.notifyDataSetChanged();
            }
            // After onAuthSucceeded the handler is null, so tapping a verified face row does
            // nothing.
            if(tag == faceAuthItem && onFaceAuthItemClickHandler != null){
                onFaceAuthItemClickHandler.accept(faceAuthItem);
            }

        }
    }

    /**
     * Set by the face status callbacks: not verified, reviewing and failed install a handler that
     * calls faceAuthHelper.requestAuth, while succeeded clears it.
     */
    OnFaceAuthItemClickHandler onFaceAuthItemClickHandler;

    @Override
    public void onNotVerified() {
        // The not-verified, failed and reviewing states differ only in label and colour; each
        // re-arms the tap to request verification again and shows the arrow.
        onFaceAuthItemClickHandler = new OnFaceAuthItemClickHandler() {
            @Override
            public void accept(CpPersonInfoItem item) {
                faceAuthHelper.requestAuth();
            }
        };
        faceAuthItem.setShowArrow(true);
        faceAuthItem.setValue(getString(R.string.cn_face_auth_not_verified));
        faceAuthItem.setValueTextColor(COLOR_RED);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAuthSucceeded() {
        onFaceAuthItemClickHandler = null;
        faceAuthItem.setShowArrow(false);
        faceAuthItem.setValue(getString(R.string.cn_face_auth_succeeded));
        // Success uses the primary text colour resource instead of red and hides the arrow, since
        // the row is no longer actionable.
        faceAuthItem.setValueTextColor(getResources().getColor(R.color.text_primary));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAuthFailed() {
        onFaceAuthItemClickHandler = new OnFaceAuthItemClickHandler() {
            @Override
            public void accept(CpPersonInfoItem item) {
                faceAuthHelper.requestAuth();
            }
        };
        faceAuthItem.setShowArrow(true);
        faceAuthItem.setValue(getString(R.string.cn_face_auth_failed));
        faceAuthItem.setValueTextColor(COLOR_RED);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAuthReviewing() {
        onFaceAuthItemClickHandler = new OnFaceAuthItemClickHandler() {
            @Override
            public void accept(CpPersonInfoItem item) {
                faceAuthHelper.requestAuth();
            }
        };
        faceAuthItem.setShowArrow(true);
        faceAuthItem.setValue(getString(R.string.cn_face_auth_reviewing));
        // Reviewing keeps the primary colour like success but still allows a new verification
        // request on tap.
        faceAuthItem.setValueTextColor(getResources().getColor(R.color.text_primary));
        adapter.notifyDataSetChanged();
    }
}
