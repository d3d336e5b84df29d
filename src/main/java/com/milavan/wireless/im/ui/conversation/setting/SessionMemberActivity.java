/*
 * Shows the members of a group conversation in a linear list, and can also be used to pick one
 * member. It reads the conversation id, member count, excluded user id and show-all flag from the
 * intent, then starts a GroupMemberLoader. On success each contact's nick and avatar are filled
 * in, the list is filtered against the excluded id, an optional all-members entry is put first,
 * and the result is bound to the adapter. A tap returns the contact with RESULT_OK only when the
 * intent carries a "source" extra. The loader is cancelled in onDestroy.
 */
package com.milavan.wireless.im.ui.conversation.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.conversation.load.GroupMemberLoader;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.Predicate;
import com.milavan.wireless.im.support.Queryable;
import com.milavan.wireless.im.support.strategy.AvatarStrategy;
import com.milavan.wireless.im.ui.R;

import java.util.List;

public class SessionMemberActivity extends AppCompatActivity implements MemberAdapter.OnMemberClickListener {
    private TextView txtTitle;
    private View loading;
    private RecyclerView recyclerView;
    private MemberAdapter adapter;
    private GroupMemberLoader loader;
    /**
     * Taken from the intent, and 0 when absent. Only the toolbar title uses it.
     */
    private int memberCount;
    /**
     * 0 when absent. It is compared with each contact's cn user id in bindMember.
     */
    private long excludeUserId;
    private boolean isShowAtAll;
    /**
     * Created on the thread running onCreate, so the posted loading-view changes run on the main
     * thread.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_member);

        String conversationIdStr = getIntent().getStringExtra("conversationId");
        // Reporting RESULT_CANCELED tells a caller waiting for a result that nothing was picked.
        if (TextUtils.isEmpty(conversationIdStr)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        memberCount = getIntent().getIntExtra("memberCount", 0);
        excludeUserId = getIntent().getLongExtra("excludeUserId", 0);
        isShowAtAll = getIntent().getBooleanExtra("isShowAtAll", false);
        initToolbar();
        loading = findViewById(R.id.pgbLoading);
        recyclerView = (RecyclerView) findViewById(R.id.recyMember);

        // false selects the linear layout, so every member is kept and non-empty roles are shown.
        adapter = new MemberAdapter(false);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        loader = IMServiceEngine.getInstance().getConversationService().createMemberLoader();
        // The spinner is shown before loading starts. Both callbacks hide it, and success hides it
        // only after binding.
        showLoading();
        loader.load(conversationIdStr, new GroupMemberLoader.OnMemberLoading() {
            @Override
            public void OnSuccess(List<Contact> contacts) {
                bindMember(contacts);
            }

            @Override
            public void onError(String code, String msg) {
                hideLoading();
            }
        });
    }

    private void bindMember(List<Contact> list) {
        // Contacts are changed in place, so the loader's own objects get an empty nick replaced by
        // the name and a new avatar.
        Queryable.each(list, new Action<Contact>() {
            @Override
            public void done(Contact contact) {
                if (TextUtils.isEmpty(contact.getNick())) {
                    contact.setNick(contact.getName());
                }
                // The avatar is always rebuilt from the user id through AvatarStrategy, replacing
                // any avatar the contact already had.
                contact.setUserAvatar(AvatarStrategy.groupAvatar(String.valueOf(contact.getUserId())));
            }
        });
        // Note that filter drops the contacts whose cn user id equals excludeUserId; contacts
        // with a null cn user id throw on unboxing.
        java.util.List<Contact> result = Queryable.filter(list, new Predicate<Contact>() {
            @Override
            public boolean is(Contact contact) {
                return contact.getCnUserId().longValue() == excludeUserId;
            }
        });
        // The label counts result.size() before the entry is inserted. For example, 12 listed
        // members give a label ending in (12) and a list of 13 rows.
        if (isShowAtAll) {
            // pseudo contact standing for all members, marked by user id -1
            Contact contact = new Contact();
            contact.setCnUserId(-1L);
            contact.setName("所有人(" + result.size() + ")");
            contact.setNick(contact.getName());
            contact.setUserAvatar("https://assets.example/avatar/postman");
            // Index 0 puts this entry at the top of the list.
            result.add(0, contact);
        }
        adapter.bindData(result);
        hideLoading();
    }

    private void showLoading() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loading.setVisibility(View.VISIBLE);
            }
        });
    }

    private void hideLoading() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
            actionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.drawable.im_icon_blue_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        toolbar.setTitle("");
        txtTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        String title;
        // For example, a memberCount of 8 appends (8) to the title. The number comes from the
        // intent, not from the members loaded.
        if (memberCount == 0) {
            title = "群成员";
        } else {
            title = "群成员(" + memberCount + ")";
        }
        txtTitle.setText(title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loader stays null when onCreate returned early for a missing id.
        if (loader != null) {
            loader.cancel();
        }
    }

    @Override
    public void onClick(Contact contact) {
        // Only callers that set a source extra get a selection back. For other callers a tap does
        // nothing and the screen stays open.
        if (getIntent().getStringExtra("source") != null) {
            Intent intent = new Intent();
            intent.putExtra("contact", contact);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
