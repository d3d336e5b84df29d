/*
 * Shows the signed-in user's profile as a list of InfoItem rows and acts as the view for both
 * Alipay binding and face verification. onCreateView builds the rows from a cached User.
 * onViewCreated asks the server for the face auth status, which can insert a face auth row.
 * onStart starts the presenter, and onResume refreshes the phone and Alipay rows. onClick routes
 * taps by view id and by the InfoItem each view carries as its tag. The face auth row's tap
 * behaviour is held in onFaceAuthItemClickHandler, which the status callbacks replace or clear.
 */
package com.milavan.sdk.user.profile;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.milavan.base.widget.BaseFragment;
import com.milavan.sdk.CourierSDK;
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
import com.milavan.sdk.user.face.FaceAuthContract;
import com.milavan.sdk.user.face.FaceAuthHelper;
import com.milavan.sdk.user.login.LoginManager;
import com.milavan.sdk.user.profile.multitype.InfoItem;
import com.milavan.sdk.user.profile.multitype.InfoItemViewProvider;
import com.milavan.sdk.user.profile.statement.BindAlipayContract;
import com.milavan.wireless.common.service.account.User;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.Action;
import workflow.action.EndAction;

/**
 * 个人资料页面
 */
public class PersonInfoFragment extends BaseFragment implements BindAlipayContract.View
        , View.OnClickListener, FaceAuthContract.View {

    private static final String TAG = PersonInfoFragment.class.getSimpleName();
    /**
     * ARGB red used for value text in the not-verified and failed face auth states.
     */
    private static final int COLOR_RED = 0xFFFF001F;
    private MultiTypeAdapter adapter;
    InfoItem alipayItem;
    InfoItem phoneItem;
    InfoItem identityItem;
    InfoItem faceAuthItem; // 人脸认证
    /**
     * Assigned by the face auth status callbacks; while it is null, tapping the face auth value
     * does nothing.
     */
    OnFaceAuthItemClickHandler onFaceAuthItemClickHandler;
    private Items items;
    BindAlipayContract.Presenter presenter;
    FaceAuthContract.Helper faceAuthHelper;

    /**
     * Read when the fragment object is built and may be null; onCreateItems then uses an empty
     * User, and refreshAlipayStatus swaps in a newer account user when there is one.
     */
    User user = CourierSDK.instance().accountService().userInfo();

    @Override
    public void setPresenter(BindAlipayContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Stores the helper whose requestAuth runs when a not-verified, reviewing or failed face auth
     * row is tapped; it must be set before such a tap.
     */
    public void setFaceAuthHelper(FaceAuthHelper faceAuthHelper) {
        this.faceAuthHelper = faceAuthHelper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        items = new Items();
        // The adapter is bound to this same Items list, so later adds, removes and inserts on
        // items appear after notifyDataSetChanged.
        adapter = new MultiTypeAdapter(items);
        // This fragment is handed to the row provider as an OnClickListener; onClick expects each
        // clicked view to carry its InfoItem as the tag.
        adapter.register(InfoItem.class, new InfoItemViewProvider(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cn_person_info_fragment_layout, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.cn_person_info_recyclerView);
        // Rows are rebuilt on every view creation, so the list is cleared first.
        items.clear();
        onCreateItems(items);
        recyclerView.setAdapter(adapter);
        return view;
    }

    private void onCreateItems(Items items) {
        // A missing account user is replaced by an empty User, so the getters below run on an
        // object and not on null.
        if (user == null) {
            user = new User();
        }
        items.add(new InfoItem("姓名", user.getName()));

        // The number is shown masked; tapping the value later puts the full number in its place
        // (see onClick).
        phoneItem = new InfoItem("手机号码", HideSensitiveInfoUtil.hideMobile(user.getPhone()),
                false, true, getString(R.string.account_mobile_change_action));
        phoneItem.type = 1;
        items.add(phoneItem);

        // Starts empty; refreshAlipayStatus fills it from the user's bound account in onResume.
        alipayItem = new InfoItem("支付宝账号", "");
        items.add(alipayItem);

        items.add(new InfoItem("菜鸟账号", user.getOpenID()));

        // Its value is later set or cleared by the Alipay bound and unbound callbacks.
        identityItem = new InfoItem("身份证", user.getIdentityCard(), true);
        items.add(identityItem);

        items.add(new InfoItem("公司", user.getCompany()));
        items.add(new InfoItem("工号", user.getEmployeeNo()));
        items.add(new InfoItem("城市", user.getCity()));
        items.add(new InfoItem("网点", user.getWorkStation(), true));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The face auth request starts once the view exists, because its result can change the
        // rows of this view.
        requestCheckingFaceAuth();
    }

    @SuppressWarnings("unchecked")
    private void requestCheckingFaceAuth() {
        Work.make()
                .sub(new FaceAuthStatusRequest().startAction())
                .next(new Action<TopDataWrap<FaceAuthStatusResponse>,FaceAuthStatusResponse>() {
                    @Override
                    public FaceAuthStatusResponse call(TopDataWrap<FaceAuthStatusResponse> wrap) {
                        return wrap.data;
                    }
                })
                .ui(new EndAction<FaceAuthStatusResponse>() {
                    @Override
                    public void end(FaceAuthStatusResponse result) {
                        // updateFaceAuthStatus only calls LoginManager.refreshUserInfo(null); the
                        // row is then drawn from the face verification fields of the cached user
                        // field.
                        updateFaceAuthStatus(result);
                        onUpdateFaceAuthItemView();
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable e) {
                        ApiHandler.defaultErrorListener().onError(e);
                    }
                })
                .cancelWhen(ApiHandler.defaultCancelable(this))
                .flow();
    }

    private void onUpdateFaceAuthItemView() {
        // A face auth row appears only when the user has face verification enabled; otherwise the
        // list is left as it is and a debug line is logged.
        if (user.isFaceVerificationEnabled()) {
            // Removing the previous row first stops repeated status responses from adding a second
            // face auth row; on the first call the field is null and nothing matches.
            items.remove(faceAuthItem);
            faceAuthItem = new InfoItem("人脸认证", "");
            faceAuthItem.setShowArrow(true);
            // Index 3 puts the row straight after the name, phone and Alipay rows, so [name,
            // phone, alipay, account, ...] becomes [name, phone, alipay, face, account, ...].
            items.add(3, faceAuthItem);
            // -1: not verified, 0: reviewing, 1: passed, 2 and others: failed
            switch (user.getFaceVerificationStatus()) {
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
                default:
                    onAuthFailed();
            }
        } else {
            Log.d(TAG, "isFaceVerificationEnabled == false");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter must be injected through setPresenter before the fragment starts.
        presenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // phoneItem is null until the rows are built. Masking the number again on each resume also
        // hides a full number revealed by an earlier tap.
        if (phoneItem != null) {
            phoneItem.value = HideSensitiveInfoUtil.hideMobile(user.getPhone());
            adapter.notifyDataSetChanged();
        }

        // Needs the rows in place, since the Alipay callbacks write into alipayItem and
        // identityItem.
        refreshAlipayStatus();
    }

    private void refreshAlipayStatus() {
        // Refreshes the cached field from the account service's current user, when there is one,
        // so the bound state is up to date.
        User fresh = CourierSDK.instance().accountService().userInfo();
        if (fresh != null) {
            user = fresh;
        }
        // A bound user gets the account and an unbind action; an unbound user gets a bind button
        // and tip, and the face auth row is reset.
        if (user.isAlipayBound()) {
            onAlipayBound();
        } else {
            onAlipayNoBound();
        }

        // Runs after the bound or unbound state is applied, because onAlipayBound turns showAction
        // on and this must turn it off again inside the courier app.
        if (CourierSDK.instance().isCourierAPP()) {
            onAlipayCannotChange();
        }
    }

    /**
     * Binding also reveals the identity card number. Here the unbind action (showAction) is turned
     * on and the bind button (showExclusiveAction) is turned off.
     */
    public void onAlipayBound() {
        // 需要在支付宝解绑后才能更换绑定的支付宝账号
        alipayItem.setValue(user.getAlipayAccount());
        identityItem.setValue(user.getIdentityCard());
        // 调用接口解绑支付宝
        alipayItem.actionName = getString(R.string.unbind);
        alipayItem.setTips("");
        alipayItem.showAction = true;
        alipayItem.showExclusiveAction = false;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAlipayNoBound() {
        // Clears both the Alipay account and identity card values and shows the bind action with a
        // tip. It then puts the face auth row into its not-verified state if that row exists.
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
    public void setProgressDialogVisibility(boolean visibility) {
        // Does nothing when isPresent() reports false. Otherwise the host activity is cast to
        // ToolbarActivity to show or dismiss the dialog.
        if (!isPresent()) {
            return;
        }
        if (visibility) {
            ((ToolbarActivity) getActivity()).showProgressDialog("请稍候...");
        } else {
            ((ToolbarActivity) getActivity()).dismissProgressDialog();
        }
    }

    @Override
    public void onRequestError(String message) {
        // A null message shows no toast.
        if (message != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBoundSuccess(String account) {
        // Rereads the user to show the new binding, then lets a new FaceAuthHelper request face
        // auth after the Alipay change if that is enabled.
        refreshAlipayStatus();
        new FaceAuthHelper(getContext(), this)
                .requestAuthWhenAlipayChangedIfEnable();
    }

    @Override
    public boolean onBoundFailed(HighLightError error) {
        // Resets the row to the unbound state only while isPresent() is true.
        if (isPresent()) {
            onAlipayNoBound();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The tag of the action button shows which row was tapped: the phone row opens a
        // change-mobile confirmation and the Alipay row opens an unbind confirmation. Other rows
        // do nothing.
        if (id == R.id.action) {
            final InfoItem item = (InfoItem) v.getTag();
            if (item == phoneItem) {
                (new CNDialog.Builder(getContext()))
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
                (new CNDialog.Builder(getContext()))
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
            // In this class only onAlipayNoBound turns on an exclusive action, on the Alipay row,
            // so this starts binding.
            presenter.bindAlipay();
        } else if (id == R.id.cn_person_info_fragment_item_value) {
            // Tapping the phone or Alipay value replaces it with the unmasked value from the
            // cached user. Tapping the face auth value runs the current handler, if there is one.
            InfoItem tag = (InfoItem) v.getTag();
            if (tag == phoneItem) {
                tag.setValue(user.getPhone());
                adapter.notifyDataSetChanged();
            }
            if (tag == alipayItem) {
                tag.setValue(user.getAlipayAccount());
                adapter.notifyDataSetChanged();
            }
            if (tag == faceAuthItem) {
                if (onFaceAuthItemClickHandler != null) {
                    onFaceAuthItemClickHandler.accept(tag);
                }
            }
        }
    }

    @Override
    public Activity provideActivity() {
        return getActivity();
    }

    @Override
    public void onAuthSuccess(AlipayAuthResult result) {
    }

    @Override
    public void onNotVerified() {
        // onAlipayNoBound can call this before any face auth row exists, so a null row only logs a
        // warning.
        if (faceAuthItem == null) {
            Log.w(TAG, "faceAuthItem == null");
            return;
        }
        // In the not-verified, reviewing and failed states a tap requests face auth through
        // faceAuthHelper; only the succeeded state clears the handler.
        onFaceAuthItemClickHandler = new OnFaceAuthItemClickHandler() {
            @Override
            public void accept(InfoItem faceAuthItem) {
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
        // With no handler and no arrow, tapping a passed row does nothing.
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
            public void accept(InfoItem faceAuthItem) {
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
            public void accept(InfoItem faceAuthItem) {
                faceAuthHelper.requestAuth();
            }
        };
        faceAuthItem.setShowArrow(true);
        faceAuthItem.setValue(getString(R.string.cn_face_auth_reviewing));
        faceAuthItem.setValueTextColor(ContextCompat.getColor(getContext(), R.color.text_primary));
        adapter.notifyDataSetChanged();
    }

    private void updateFaceAuthStatus(FaceAuthStatusResponse result) {
        // Only asks LoginManager to refresh the user info with a null argument; the response
        // object is not read here.
        LoginManager.refreshUserInfo(null);
    }

    /**
     * A one-method callback that holds the face auth row's tap behaviour, replaced by each status
     * callback.
     */
    interface OnFaceAuthItemClickHandler {
        void accept(InfoItem faceAuthItem);
    }
}
