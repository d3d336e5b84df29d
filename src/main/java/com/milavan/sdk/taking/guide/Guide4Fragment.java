/*
 * Last guide page: it asks the server for a reward tip through GuideDonePresenter and shows it,
 * and a tap on its target closes the activity and records that the guide was seen. The presenter
 * is wired in onCreate and started in onViewCreated. It calls back onTipReceived when the response
 * arrives.
 */
package com.milavan.sdk.taking.guide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.taking.R;

public class Guide4Fragment extends GuideBaseFragment implements GuideDoneContract.View {
    public static final String ARG_REWARD_TIP = "arg_reward_tip";

    GuideDoneContract.Presenter mPresenter;
    private TextView mRewardTipView;
    private String mRewardTip;

    /**
     * Passes an empty tip so the argument key is always present.
     */
    public static Guide4Fragment newInstance() {
        return newInstance("");
    }

    public static Guide4Fragment newInstance(String tip) {
        Guide4Fragment fragment = new Guide4Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_REWARD_TIP, tip);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Depends on newInstance having set the arguments; a fragment made with the bare constructor
     * has null arguments here.
     */
    private void parseArguments() {
        Bundle args = getArguments();
        mRewardTip = args.getString(ARG_REWARD_TIP);
    }

    @Override
    public void setPresenter(GuideDoneContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments();

        // The presenter's constructor calls setPresenter on this fragment, so mPresenter is set
        // here, before onViewCreated needs it.
        String userId = CourierSDK.instance().accountService().userInfo().getUserId();
        String sessionCode = CourierSDK.instance().accountService().session().getSession();
        new GuideDonePresenter(userId, sessionCode, this);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.cn_fragment_guide_4, container, false);
        View target = root.findViewById(R.id.target);
        mRewardTipView = (TextView) root.findViewById(R.id.tip_reward);
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the activity first, then stores has_shown_guide as true with apply(),
                // which saves to disk asynchronously.
                getActivity().finish();

                // SharedPreference
                CourierSDK.instance().preferences()
                        .edit().putBoolean("has_shown_guide", true).apply();

            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has assigned mRewardTipView, so the tip callback has a view to
        // write into.
        mPresenter.start();
    }

    @Override
    public void onTipReceived(String tip) {
        mRewardTipView.setText(tip);
    }
}
