/*
 * Shows the face-verification state passed to newInstance and lets the courier start verification
 * from it. newInstance stores the status in the arguments bundle, onCreate reads it back, and
 * onCreateView inflates the layout and picks one of the FaceAuthContract.View callbacks to fill
 * the tip, hint and button. The button hands the request to the FaceAuthHelper, which must be
 * supplied through setFaceAuthHelper before it is clicked. When the status maps to success, the
 * fragment removes itself instead of showing anything.
 */
package com.milavan.sdk.user.face;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.milavan.sdk.common.base.BaseFragment;
import com.milavan.sdk.user.R;

public class FaceAuthFragment extends BaseFragment implements FaceAuthContract.View {

    private static final String EXTRA_STATUS = "extra_status";

    private int status;
    private TextView tip;
    private TextView hint;
    private Button authButton;

    private FaceAuthHelper faceAuthHelper;


    public static FaceAuthFragment newInstance(int status) {
        FaceAuthFragment fragment = new FaceAuthFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_STATUS, status);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Expects the fragment to have been built by newInstance: without arguments getArguments()
     * returns null and this throws, and a bundle without the key yields 0, which onCreateView
     * routes to onAuthReviewing.
     */
    private void parseArguments() {
        Bundle bundle = getArguments();
        status = bundle.getInt(EXTRA_STATUS);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments();
    }

    public void setFaceAuthHelper(FaceAuthHelper faceAuthHelper) {
        this.faceAuthHelper = faceAuthHelper;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cn_fragment_face_auth, container, false);
        tip = rootView.findViewById(R.id.tip);
        hint = rootView.findViewById(R.id.hint);
        authButton = rootView.findViewById(R.id.action_auth);

        // -1, 0 and 1 each have their own callback, while 2 and every other value fall to
        // onAuthFailed; for example, a status of 5 shows the retry screen.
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
                break;
        }

        return rootView;
    }

    /**
     * This and the other display callbacks write to views found in onCreateView, so they must run
     * after it.
     */
    @Override
    public void onNotVerified() {
        tip.setText(R.string.cn_tip_face_auth_guide_force);
        hint.setVisibility(View.GONE);
        authButton.setText(R.string.cn_face_auth_now);
        authButton.setVisibility(View.VISIBLE);
        authButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faceAuthHelper.requestAuth();
            }
        });
    }

    @Override
    public void onAuthSucceeded() {
        // commitAllowingStateLoss lets the removal go through even after the host has saved its
        // state, where commit() would throw.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public void onAuthFailed() {
        tip.setText(R.string.cn_tip_face_auth_failed_can_not_taking);
        hint.setVisibility(View.VISIBLE);
        hint.setText(R.string.cn_hint_face_auth_match);

        authButton.setText(R.string.cn_face_auth_again);
        authButton.setVisibility(View.VISIBLE);
        authButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faceAuthHelper.requestAuth();
            }
        });
    }

    @Override
    public void onAuthReviewing() {
        tip.setText(R.string.cn_tip_face_auth_guide_force);
        hint.setVisibility(View.VISIBLE);
        hint.setText(R.string.cn_hint_face_auth_home_reviewing);
        authButton.setVisibility(View.GONE);
    }
}
