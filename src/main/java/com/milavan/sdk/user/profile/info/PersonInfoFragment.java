/*
 * Shows the signed-in courier's profile as a list of rows in a RecyclerView and handles mobile
 * change, Alipay binding and face verification from it. Rows are built from the cached User when
 * the view is created, with the phone number masked. Once the view exists, a face-auth status
 * request runs; its result is merged into the User, persisted, and turned into an extra row whose
 * text, colour and tap action depend on the status. Every onResume re-reads the user and redraws
 * the Alipay row as bound or unbound. Alipay and mobile actions go through the BindAlipayContract
 * presenter, which reports back through the View callbacks, and every row tap arrives at onClick.
 */
package com.milavan.sdk.user.profile.info;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.api.HighLightError;
import com.milavan.sdk.user.api.face.FaceAuthStatusRequest;
import com.milavan.sdk.user.api.face.FaceAuthStatusResponse;
import com.milavan.sdk.user.entity.AlipayAuthResult;
import com.milavan.sdk.user.entity.User;
import com.milavan.sdk.user.face.FaceAuthContract;
import com.milavan.sdk.user.face.FaceAuthHelper;
import com.milavan.sdk.user.profile.info.multitype.InfoItem;
import com.milavan.sdk.user.profile.info.multitype.InfoItemViewProvider;
import com.milavan.sdk.user.profile.statement.BindAlipayContract;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.Action;
import workflow.action.EndAction;

public class PersonInfoFragment extends BaseFragment implements BindAlipayContract.View, View.OnClickListener, FaceAuthContract.View {
    private final static String TAG = PersonInfoFragment.class.getSimpleName();
    /**
     * Opaque ARGB colour used for the value text of face-auth states that still need the user to
     * act.
     */
    private final static int COLOR_RED = 0xFFFF001F;
    /**
     * Backing list shared with the adapter, so any change to it must be followed by a notify call
     * on the adapter before it shows.
     */
    private Items items;
    private MultiTypeAdapter adapter;
    BindAlipayContract.Presenter presenter;
    /**
     * Kept so that onClick can tell which row was tapped by comparing the view's tag with these
     * references.
     */
    InfoItem phoneItem;
    InfoItem alipayItem;
    InfoItem identityItem;
    /**
     * Read when the fragment is created and replaced by updateFaceAuthStatus. onCreateItems
     * replaces a null with an empty User so the rows can still be built; refreshAlipayStatus also
     * replaces it with a fresh copy from the account service when there is one.
     */
    User user = CourierSDK.instance().accountService().userInfo();

    /**
     * Must be called before onStart, because onStart and the click handlers call the presenter
     * without a null check.
     */
    @Override
    public void setPresenter(BindAlipayContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Must be set before the face-auth row is tapped in the not verified, reviewing or failed
     * state, since those tap handlers call it directly.
     */
    public void setFaceAuthHelper(FaceAuthHelper faceAuthHelper) {
        this.faceAuthHelper = faceAuthHelper;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = new Items();
        adapter = new MultiTypeAdapter(items);
        // The item view provider is given this fragment, and the row views' taps arrive back in
        // onClick with their InfoItem in the view tag.
        adapter.register(InfoItem.class, new InfoItemViewProvider(this));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cn_person_info_fragment_layout,
                container, false);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.cn_person_info_recyclerView);
        // Rows are built on every onCreateView call. The list is cleared first, so a recreated
        // view does not add a second set to the existing rows.
        items.clear();
        onCreateItems(items);
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    private void onCreateItems(Items items) {
        if (user == null) {
            user = new User();
        }
        // Values come straight from the user, so an empty User made above yields rows with its
        // default values rather than a crash.
        items.add(new InfoItem("姓名", user.getName()));
        phoneItem = new InfoItem("手机号码", HideSensitiveInfoUtil.hideMobile(user.getPhone()),
                false, true, getString(R.string.account_mobile_change_action));
        phoneItem.type = 1;
        items.add(phoneItem);
        // Left blank here; refreshAlipayStatus in onResume fills it once the bound state is known.
        alipayItem = new InfoItem("支付宝账号", "");
        items.add(alipayItem);
        items.add(new InfoItem("菜鸟账号", user.getOpenID()));
        identityItem = new InfoItem("身份证", user.getIdentityCard(), true);
        items.add(identityItem);
        items.add(new InfoItem("公司", user.getCompany()));
        items.add(new InfoItem("工号", user.getEmployeeNo()));
        items.add(new InfoItem("城市", user.getCity()));
        // These nine rows are what make index 3 a valid insertion point for the face-auth row.
        items.add(new InfoItem("网点", user.getWorkStation(), true));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request starts only after onCreateView has filled the list, so the face-auth row can
        // be inserted into existing rows.
        requestCheckingFaceAuth();
    }

    private void requestCheckingFaceAuth() {
        // Runs the status request, unwraps the response payload in the next step, and handles the
        // result in the ui step; errors go to the shared default listener, and the chain is tied
        // to this fragment for cancellation.
        Work.make().sub(new FaceAuthStatusRequest().startAction())
                .next(new Action<TopDataWrap<FaceAuthStatusResponse>, FaceAuthStatusResponse>() {
                    @Override
                    public FaceAuthStatusResponse call(TopDataWrap<FaceAuthStatusResponse> response) {
                        return response.data;
                    }
                })
                .ui(new EndAction<FaceAuthStatusResponse>() {
                    @Override
                    public void end(FaceAuthStatusResponse data) {
                        // Order matters: the user must hold the new status before the row is
                        // rebuilt, because the row is built by reading the user.
                        updateFaceAuthStatus(data);
                        onUpdateFaceAuthItemView();
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable error) {
                        ApiHandler.defaultErrorListener().onError(error);
                    }
                })
                .cancelWhen(ApiHandler.defaultCancelable(this))
                .flow();
    }

    /**
     * Inserts the face-auth row at index 3, between the Alipay account and the Milavan account
     * rows. Any row from an earlier request is removed first.
     */
    private void onUpdateFaceAuthItemView() {
        // If the view was recreated, items.clear() already dropped the old row, and removing it
        // again simply finds nothing.
        if (faceAuthItem != null) {
            items.remove(faceAuthItem);
        }
        // When the server disables face verification no row is shown, and only a debug line is
        // logged.
        if(user.isFaceVerificationEnabled()){
            faceAuthItem = new InfoItem("人脸认证", "");
            faceAuthItem.setShowArrow(true);
            items.add(3, faceAuthItem);
            int status = user.getFaceVerificationStatus();
            // Status -1 means not verified, 0 under review, 1 passed and 2 failed; any other value
            // is shown as failed, so a status of 5 gets the failed text and a retry tap.
            switch (status) {
                case -1:
                    onNotVerified();
                    break;
                case 0:
                    onAuthReviewing();
                    break;
                case 1:
                    onAuthSucceeded();
                    break;
                case 2:
                    onAuthFailed();
                    break;
                default:
                    onAuthFailed();
            }
        } else {
            Log.d(TAG, "isFaceAuthEnabled == false");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-masks the phone number on each resume, which undoes a reveal made by tapping its
        // value; the check skips the update when no rows have been built.
        if (phoneItem != null) {
            phoneItem.value = HideSensitiveInfoUtil.hideMobile(user.getPhone());
            adapter.notifyDataSetChanged();
        }
        refreshAlipayStatus();
    }

    private void refreshAlipayStatus() {
        // A fresh copy from the account service, when present, replaces the fragment's user field
        // and is used to decide bound or unbound and for the displayed values.
        User fresh = CourierSDK.instance().accountService().userInfo();
        if (fresh != null) {
            user = fresh;
        }
        //判断支付宝是否已绑定
        if (user.isAlipayBound()) {
            onAlipayBound();
        } else {
            onAlipayNoBound();
        }
        //特殊逻辑，是否禁用支付宝绑定
        if (CourierSDK.instance().isCourierAPP() && !CourierSDK.instance().isDebangAPP()) {
            onAlipayCannotChange();
        }
    }

    public void onAlipayBound() {
        alipayItem.setValue(user.getAlipayAccount());
        identityItem.setValue(user.getIdentityCard());
        // Bound state: the plain action reads unbind and the exclusive bind action is hidden; the
        // identity row is filled only in this state.
        alipayItem.actionName = getString(R.string.unbind);
        alipayItem.setTips("");
        alipayItem.showAction = true;
        alipayItem.showExclusiveAction = false;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAlipayNoBound() {
        // Unbound state clears both the Alipay and identity values, shows the bind action with a
        // tip, and also resets the face-auth row to not verified.
        alipayItem.setValue("");
        identityItem.setValue("");
        alipayItem.exclusiveActionName = getString(R.string.bind_self_alipay);
        alipayItem.setTips(getString(R.string.tip_bind_alipay));
        alipayItem.showExclusiveAction = true;
        alipayItem.showAction = false;
        adapter.notifyDataSetChanged();
        onNotVerified();
    }

    public void onAlipayCannotChange() {
        alipayItem.showAction = false;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setProgressDialogVisibility(boolean isVisible) {
        // Casts the host activity to ToolbarActivity, so this fragment must be hosted by one;
        // nothing happens when isPresent() is false.
        if (isPresent()) {
            if (isVisible) {
                ((ToolbarActivity) getActivity()).showProgressDialog("请稍候...");
            } else {
                ((ToolbarActivity) getActivity()).dismissProgressDialog();
            }
        }
    }

    @Override
    public void onAuthSuccess(AlipayAuthResult result) {

    }

    @Override
    public void onRequestError(@Nullable String errorMsg) {
        if (errorMsg != null) {
            Toast.makeText(getContext(), errorMsg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBoundSuccess(String alipayAccount) {
        // After binding, the Alipay row is redrawn from the account data and a new FaceAuthHelper,
        // separate from the injected one, is asked to request face auth if that is enabled.
        refreshAlipayStatus();
        //请求人脸认证
        FaceAuthHelper helper = new FaceAuthHelper(getContext(), this);
        helper.requestAuthWhenAlipayChangedIfEnable();
    }

    @Override
    public boolean onBoundFailed(HighLightError error) {
        // Reverts the row to the unbound state only when isPresent() reports true; the method
        // always returns false.
        if (isPresent()) {
            onAlipayNoBound();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping a row's action button first opens a confirm dialog; the presenter is called only
        // from its positive button, and cancel just closes it.
        if (id == R.id.action) {
            InfoItem item = (InfoItem) v.getTag();
            if (item == phoneItem) {
                //修改手机号
                new CNDialog.Builder(getContext())
                        .setMessage(R.string.account_change_mobile_tips)
                        .setPositiveButton(R.string.account_go_to_alipay_auth, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.changeMobile();
                            }
                        })
                        .setNegativeButton(R.string.cn_cancel, null)
                        .create().show();
            } else if (item == alipayItem) {
                //解绑支付宝
                new CNDialog.Builder(getContext())
                        .setMessage(R.string.account_unbind_alipay_tips)
                        .setPositiveButton(R.string.account_go_to_alipay_auth, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.unbindAlipay();
                            }
                        })
                        .setNegativeButton(R.string.cn_cancel, null)
                        .create().show();
            }
        } else if (id == R.id.exclusive_action) {
            //点击绑定支付宝
            presenter.bindAlipay();
        } else if (id == R.id.cn_person_info_fragment_item_value) {
            InfoItem item = (InfoItem) v.getTag();
            if (item == phoneItem) {
                item.setValue(user.getPhone());
                adapter.notifyDataSetChanged();
            }
            if (item == alipayItem) {
                item.setValue(user.getAlipayAccount());
                adapter.notifyDataSetChanged();
            }
            if(item == faceAuthItem && onFaceAuthItemClickHandler != null){
                onFaceAuthItemClickHandler.accept(item);
            }
        }
    }

    //人脸认证
    FaceAuthContract.Helper faceAuthHelper;
    /**
     * Null until a status response arrives with face verification enabled; the status methods
     * below rely on it being set.
     */
    InfoItem faceAuthItem;
    /**
     * Replaced by each status method so that a tap on the face-auth row does what the current
     * state allows.
     */
    OnFaceAuthItemClickHandler onFaceAuthItemClickHandler;

    interface OnFaceAuthItemClickHandler {
        void accept(InfoItem item);
    }

    @Override
    public void onNotVerified() {
        // Unlike the other status methods this one can be reached from onAlipayNoBound before any
        // face-auth row exists, so it only logs in that case.
        if (faceAuthItem == null) {
            Log.w(TAG, "faceAuthItem == null");
        } else {
            onFaceAuthItemClickHandler = new OnFaceAuthItemClickHandler() {
                @Override
                public void accept(InfoItem item) {
                    faceAuthHelper.requestAuth();
                }

            };
            faceAuthItem.setShowArrow(true);
            faceAuthItem.setValue(getString(R.string.cn_face_auth_not_verified));
            faceAuthItem.setValueTextColor(COLOR_RED);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAuthSucceeded() {
        // A passed check leaves nothing to retry, so the tap handler and arrow are removed and the
        // value uses the normal text colour.
        onFaceAuthItemClickHandler = null;
        faceAuthItem.setShowArrow(false);
        faceAuthItem.setValue(getString(R.string.cn_face_auth_succeeded));
        faceAuthItem.setValueTextColor(getResources().getColor(R.color.text_primary));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAuthFailed() {
        onFaceAuthItemClickHandler = new OnFaceAuthItemClickHandler() {
            @Override
            public void accept(InfoItem item) {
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
        // A check under review still lets the user start a new one, but shows the normal text
        // colour instead of red.
        onFaceAuthItemClickHandler = new OnFaceAuthItemClickHandler() {
            @Override
            public void accept(InfoItem item) {
                faceAuthHelper.requestAuth();
            }

        };
        faceAuthItem.setShowArrow(true);
        faceAuthItem.setValue(getString(R.string.cn_face_auth_reviewing));
        faceAuthItem.setValueTextColor(ContextCompat.getColor(getContext(), R.color.text_primary));
        adapter.notifyDataSetChanged();
    }

    private void updateFaceAuthStatus(FaceAuthStatusResponse authInfo) {
        // Takes a fresh copy from the account service as this screen's user, saves the status
        // there, and persists it so other screens see the same face-auth state.
        user = CourierSDK.instance().accountService().userInfo();
        user.updateFaceAuthInfo(authInfo);
        CourierSDK.instance().accountService().saveUserInfo(user);
    }

    @Override
    public Activity provideActivity() {
        return getActivity();
    }
}
