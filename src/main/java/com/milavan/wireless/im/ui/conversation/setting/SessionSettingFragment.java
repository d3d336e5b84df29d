/*
 * Shows the settings screen for one conversation: its title, description, icon, member grid, mute
 * switch and the user's display name in it. The conversation id arrives in the fragment arguments,
 * and onActivityCreated starts an asynchronous load whose success callback stores the conversation
 * and members in fields and posts bindViewRunnable to the main thread, where bindView fills the
 * views. A tap on the mute switch sends the new state to the conversation service and announces it
 * with a local broadcast. The display-name row opens an editing activity whose result updates the
 * shown name, and the more-members view opens the full member list. onDestroy drops any pending
 * bind and cancels the loader.
 */
package com.milavan.wireless.im.ui.conversation.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.wireless.adapter.AdapterManager;
import com.milavan.wireless.adapter.img.IImageAdapter;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.ConversationSetting;
import com.milavan.wireless.im.conversation.load.ConversationSettingLoader;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.Queryable;
import com.milavan.wireless.im.support.strategy.AvatarStrategy;
import com.milavan.wireless.im.ui.R;

import java.util.List;

public class SessionSettingFragment extends Fragment implements View.OnClickListener {

    /**
     * Stores the id under the "conversationId" key that onActivityCreated reads back; a null or
     * empty id leaves the screen unloaded.
     */
    public static SessionSettingFragment newInstance(String conversationId) {
        SessionSettingFragment fragment = new SessionSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("conversationId", conversationId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Read from the arguments in onActivityCreated and passed on to both launched activities.
     */
    private String conversationId;

    private TextView txtSessionTitle;
    private TextView txtSessionDesc;
    private ImageView imgSessionIcon;

    private RecyclerView lstSessionMembers;
    private View viewMoreMembers;

    private View layoutSessionMute;
    private CheckBox chbSessionMute;
    private View layoutSessionDisplayName;
    private TextView txtSessionDisplayName;

    private IImageAdapter mImageAdapter;
    private ConversationSettingLoader loader;

    /**
     * Written by the loader callback and read on the main thread by bindViewRunnable; null until a
     * load succeeds.
     */
    private List<Contact> members;
    /**
     * Null until a load succeeds, which is why switchMute and gotoMemberList check it before use.
     */
    private Conversation conversation;

    private MemberAdapter adapter;

    /**
     * Bound to the main looper so that the load result is applied to the views on the UI thread,
     * whatever thread the callback runs on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_im_session_setting, container, false);
        initViews(view);
        return view;
    }

    /**
     * Looks up each view once and registers this fragment as the click listener; onClick tells the
     * sources apart by view id.
     */
    private void initViews(View view) {
        txtSessionTitle = (TextView) view.findViewById(R.id.session_title);
        txtSessionDesc = (TextView) view.findViewById(R.id.session_desc);

        imgSessionIcon = (ImageView) view.findViewById(R.id.session_icon);
        lstSessionMembers = (RecyclerView) view.findViewById(R.id.session_members);
        viewMoreMembers = view.findViewById(R.id.session_more_members);
        viewMoreMembers.setOnClickListener(this);

        layoutSessionMute = view.findViewById(R.id.layout_session_mute);
        viewMoreMembers.setOnClickListener(this);

        chbSessionMute = (CheckBox) view.findViewById(R.id.session_mute);
        chbSessionMute.setOnClickListener(this);

        layoutSessionDisplayName = view.findViewById(R.id.layout_session_display_name);
        layoutSessionDisplayName.setOnClickListener(this);

        txtSessionDisplayName = (TextView) view.findViewById(R.id.session_display_name);
        txtSessionDisplayName.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments or with an empty id nothing is loaded, and the views keep their layout
        // defaults.
        if (getArguments() == null) {
            return;
        }
        conversationId = getArguments().getString("conversationId");
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }
        // Must be set before any bind, because bindView calls the image adapter without a null
        // check.
        mImageAdapter = AdapterManager.getInstance().findAdapter(IImageAdapter.class);
        loader = IMServiceEngine.getInstance().getConversationService().createSettingLoader();
        // Both results are stored before the post, so the runnable reads the conversation and
        // members from the same load.
        loader.load(conversationId, new ConversationSettingLoader.OnSettingLoading() {
            @Override
            public void onSuccess(Conversation conversation, List<Contact> members) {
                SessionSettingFragment.this.conversation = conversation;
                SessionSettingFragment.this.members = members;
                handler.post(bindViewRunnable);
            }

            // On error nothing is stored or posted, so the views keep their defaults.
            @Override
            public void onError(String errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Does nothing if either value is missing. An empty title or description leaves the layout
     * text in place, and without a setting object the mute and display-name rows are hidden.
     */
    private void bindView(Conversation conversation, List<Contact> members) {
        if (conversation == null || members == null) {
            return;
        }

        if (!TextUtils.isEmpty(conversation.getTitle())) {
            txtSessionTitle.setText(conversation.getTitle());
        }

        if (!TextUtils.isEmpty(conversation.getDescription())) {
            txtSessionDesc.setText(conversation.getDescription());
        }

        mImageAdapter.loadImage(imgSessionIcon, conversation.getSessionIcon());

        ConversationSetting setting = conversation.getSetting();
        if (setting != null) {
            chbSessionMute.setChecked(setting.isMute());
            // Falls back to the user name when the display name is empty.
            String displayName = TextUtils.isEmpty(setting.getDisplayName()) ? setting.getUserName() : setting.getDisplayName();
            txtSessionDisplayName.setText(displayName);
        } else {
            layoutSessionMute.setVisibility(View.GONE);
            layoutSessionDisplayName.setVisibility(View.GONE);
        }
        // The more-members entry appears only above 15 members: 16 members show it, 15 hide it.
        viewMoreMembers.setVisibility(members.size() > 15 ? View.VISIBLE : View.GONE);
        bindMember(members);
    }

    /**
     * Prepares each contact before binding: an empty nick is replaced by the name, and the avatar
     * is replaced with one AvatarStrategy derives from the user id. The contact objects themselves
     * are changed, so the list the loader returned sees the same changes.
     */
    private void bindMember(List<Contact> members) {
        Queryable.each(members, new Action<Contact>() {
            @Override
            public void done(Contact contact) {
                if (TextUtils.isEmpty(contact.getNick())) {
                    contact.setNick(contact.getName());
                }
                contact.setUserAvatar(AvatarStrategy.groupAvatar(String.valueOf(contact.getUserId())));
            }
        });

        adapter = new MemberAdapter(true);
        lstSessionMembers.setAdapter(adapter);
        adapter.bindData(members);

        // Five columns in vertical rows; 15 members fill exactly three rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5, GridLayoutManager.VERTICAL, false);
        lstSessionMembers.setLayoutManager(layoutManager);
        lstSessionMembers.setHasFixedSize(true);
    }

    /**
     * Reads the fields when it runs rather than when it is posted, so it binds whatever the last
     * successful load stored.
     */
    private Runnable bindViewRunnable = new Runnable() {
        @Override
        public void run() {
            bindView(conversation, members);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a bind that is still queued so it cannot touch the views after destruction, and
        // cancels a load that may still be running.
        handler.removeCallbacks(bindViewRunnable);
        if (loader != null) {
            loader.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // Each row and its inner control share an action, so a tap on either gives the same
        // result.
        int id = v.getId();
        if (id == R.id.layout_session_mute || id == R.id.session_mute) {
            switchMute();
        } else if (id == R.id.layout_session_display_name || id == R.id.session_display_name) {
            changeDisplayName();
        } else if (id == R.id.session_more_members) {
            gotoMemberList();
        }
    }

    /**
     * Passes the currently shown name as the starting value; the edited name comes back through
     * onActivityResult under CHANGE_NAME_REQUEST_CODE.
     */
    private void changeDisplayName() {
        Intent intent = new Intent(getActivity(), ConversationDisplayNameChangeActivity.class);
        intent.putExtra("conversationId", conversationId);
        intent.putExtra("displayName", txtSessionDisplayName.getText().toString());
        startActivityForResult(intent, CHANGE_NAME_REQUEST_CODE);
    }

    private void gotoMemberList() {
        Intent intent = new Intent(getActivity(), SessionMemberActivity.class);
        intent.putExtra("conversationId", conversationId);
        // The member count is only added once a load has succeeded.
        if (conversation != null) {
            intent.putExtra("memberCount", conversation.getMemberNumber());
        }
        startActivity(intent);
    }

    final int CHANGE_NAME_REQUEST_CODE = 0X01;

    /**
     * Flips the mute flag on the cached setting, shows it on the checkbox, sends it to the
     * conversation service for the current user, then broadcasts "im.conversation.setting" with
     * the conversation id to local receivers.
     */
    private void switchMute() {
        if (conversation == null) {
            return;
        }
        ConversationSetting setting = conversation.getSetting();
        setting.setIsMute(!setting.isMute());
        chbSessionMute.setChecked(setting.isMute());

        long uid = IMServiceEngine.getInstance().currentUserId();
        IMServiceEngine.getInstance().getConversationService().muteConversation(conversation.getConversationId(), uid, setting.isMute());

        Intent intent = new Intent("im.conversation.setting");
        intent.putExtra("conversationId", setting.getConversationId());
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results are ignored, leaving the shown name unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == CHANGE_NAME_REQUEST_CODE) {
            // Only the label changes here; the cached conversation setting keeps its previous
            // display name.
            String value = data.getStringExtra("displayName");
            txtSessionDisplayName.setText(value);
        }
    }
}
