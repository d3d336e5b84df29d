package com.milavan.wireless.im.ui.conversation;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.wireless.concurrent.Coordinator;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.ConversationService;
import com.milavan.wireless.im.conversation.ConversationType;
import com.milavan.wireless.im.conversation.receiver.ConversationChangeListener;
import com.milavan.wireless.im.support.Supplier;
import com.milavan.wireless.im.ui.R;
import com.milavan.wireless.im.ui.widget.ClickableRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SessionFragment extends Fragment implements SessionContract.View {

    private RecyclerView recyclerView;

    private SessionAdapter mAdapter;

    private SessionContract.Presenter mPresenter;
    private View emptyText;

    private static final int MENU_DELETE_ID = 1;
    private static final int MENU_TOP_ID = 2;
    protected IConversationListener mConversationListener;
    private Supplier<SessionAdapter.OnBindConversationViewHolder> supplierOnBind;
    private Supplier<SessionAdapter.OnSortListener> sortListenerSupplier;
    private BroadcastReceiver settingReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {

            if ("im.conversation.setting".equals(intent.getAction())) {
                final String conversationId = intent.getStringExtra("conversationId");
                Coordinator.getInstance().postTask(new Runnable() {
                    public void run() {
                        mPresenter.changeConversationSetting(conversationId);
                    }
                });

            }
        }
    };
    private ConversationChangeListener changeListener = new ConversationChangeListener() {
        @Override
        public void onChange(List<Conversation> conversations) {
            if (conversations != null && conversations.size() > 0) {
                updateSession(conversations);
            }
        }
    };

    public void setConversationListener(IConversationListener listener) {
        this.mConversationListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_session_layout, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.session_list);
        emptyText = view.findViewById(R.id.emptyText);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new SessionAdapter();

        mAdapter.setConversationListener(mConversationListener);
        if (supplierOnBind != null) {
            mAdapter.setOnBindListener(supplierOnBind.get());
        }
        if (sortListenerSupplier != null) {
            mAdapter.setSortListener(sortListenerSupplier.get());
        }
        recyclerView.setAdapter(mAdapter);
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
        recyclerView.setOnScrollListener(new LoadMoreOnScrollListener(layoutManager) {
            public void onLoadMore(int current_page) {
                mPresenter.loadMoreSession(mAdapter.getItemCount(), 50);
            }
        });

        recyclerView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                Conversation conversation = getConversationFromMenu(menuInfo);
                if (conversation == null) {
                    return;
                }
                String conversationType = conversation.getConversationType();
                if (ConversationType.P2P.getText().equals(conversationType) ||
                        ConversationType.PublicAccount.getText().equals(conversationType) ||
                        ConversationType.WorkNotify.getText().equals(conversationType) ||
                        ConversationType.Group.getText().equals(conversationType)) {
                    String deleteText = v.getContext().getString(R.string.menu_delete);
                    String topText = conversation.isTop() ? v.getContext().getString(R.string.menu_cancel_top) : v.getContext().getString(R.string.menu_top);
                    // 顶不置顶菜单暂时不显示
                    menu.add(0, MENU_DELETE_ID, 0, deleteText);

                }

            }
        });
        Supplier<ConversationService> supplier = new Supplier<ConversationService>() {
            public ConversationService get() {
                if (IMServiceEngine.isInitSuccess()) {
                    return IMServiceEngine.getInstance().getConversationService();
                }
                return null;
            }
        };
        mPresenter = new SessionPresenter(this, supplier);
        registerReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadSession();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void loadSession() {

        mPresenter.loadSession(300);
    }

    private Conversation getConversationFromMenu(ContextMenu.ContextMenuInfo menuInfo) {
        Conversation target = null;
        if (isViewHolderMenuItem(menuInfo)) {
            ClickableRecyclerView.MenuInfo info = (ClickableRecyclerView.MenuInfo) menuInfo;
            target = mAdapter.getConversation(info.position);
        }
        return target;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
        Conversation target = getConversationFromMenu(menuInfo);
        if (target == null) {
            return super.onContextItemSelected(item);
        }

        switch (item.getItemId()) {
            case MENU_DELETE_ID:
                showDeleteDialog(target);
                return true;
            case MENU_TOP_ID:
                topSession(target);
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    private void topSession(Conversation conversation) {
        boolean top = conversation.isTop();
        mPresenter.topConversation(conversation, !top);
        conversation.setIsTop(!top);
        List<Conversation> list = new ArrayList<Conversation>();
        list.add(conversation);
        mAdapter.update(list);
    }

    private boolean isViewHolderMenuItem(ContextMenu.ContextMenuInfo menuInfo) {
        return (menuInfo != null && (menuInfo instanceof ClickableRecyclerView.MenuInfo));
    }

    private void showDeleteDialog(final Conversation conversation) {
        if (conversation == null) {
            return;
        }
        new AlertDialog.Builder(getContext()).setMessage(R.string.session_menu_delete_dialog_tip)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.delete(conversation);
                        mAdapter.remove(conversation);
                        mAdapter.notifyDataSetChanged();
                        if (mConversationListener != null) {
                            mConversationListener.onItemRemoved(conversation);
                        }

                    }
                }).create().show();
    }

    @Override
    public void appendSession(final List<Conversation> list) {
        Coordinator.getInstance().postUiTask(new Runnable() {
            @Override
            public void run() {
                mAdapter.append(list);

                if (mAdapter.getItemCount() == 0) {
                    emptyText.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public void updateSession(final List<Conversation> list) {
        Coordinator.getInstance().postUiTask(new Runnable() {
            @Override
            public void run() {
                mAdapter.update(list);
                if (mAdapter.getItemCount() == 0) {
                    emptyText.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    public void setSessionOnBindViewHolderListener(final SessionAdapter.OnBindConversationViewHolder listener) {
        supplierOnBind = new Supplier<SessionAdapter.OnBindConversationViewHolder>() {
            @Override
            public SessionAdapter.OnBindConversationViewHolder get() {
                return listener;
            }
        };
    }

    public void setSortListener(final SessionAdapter.OnSortListener listener) {
        sortListenerSupplier = new Supplier<SessionAdapter.OnSortListener>() {
            public SessionAdapter.OnSortListener get() {
                return listener;
            }
        };
    }

    private void registerReceiver() {
        IMServiceEngine.getInstance().getConversationService().addConversationChangeListener(changeListener);
        Context context = getContext();
        registerBroadcastReceiver(context);
    }

    private void unregisterReceiver() {
        IMServiceEngine.getInstance().getConversationService().removeConversationChangeListener(changeListener);
        Context context = getContext();
        unregisterBroadcastReceiver(context);
    }

    private void registerBroadcastReceiver(Context context) {
        IntentFilter filter = new IntentFilter("im.conversation.setting");
        LocalBroadcastManager.getInstance(context).registerReceiver(settingReceiver, filter);
    }

    private void unregisterBroadcastReceiver(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(settingReceiver);
    }

    private class DividerItemDecoration extends RecyclerView.ItemDecoration {

        private Drawable divider;

        public DividerItemDecoration(Context ctx) {
            divider = ctx.getResources().getDrawable(R.drawable.im_divider);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();

                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();

                divider.setBounds(left, top, right, bottom);

                divider.draw(c);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 10, 0, divider.getIntrinsicHeight());
        }
    }


    public abstract class LoadMoreOnScrollListener extends RecyclerView.OnScrollListener {

        int visibleItemCount;
        int totalItemCount;
        int firstVisibleItem;

        private boolean loading = true;

        private int previousTotal = 0;

        private LinearLayoutManager mLinearLayoutManager;

        private int currentPage = 1;

        public LoadMoreOnScrollListener(LinearLayoutManager linearLayoutManager) {
            this.mLinearLayoutManager = linearLayoutManager;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            visibleItemCount = recyclerView.getChildCount();
            totalItemCount = mLinearLayoutManager.getItemCount();
            firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                }
            }

            if (!loading && (totalItemCount - visibleItemCount)
                    <= (firstVisibleItem)) {
                currentPage++;
                onLoadMore(currentPage);
                loading = true;
            }
        }

        public abstract void onLoadMore(int current_page);
    }
}
