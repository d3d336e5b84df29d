/*
 * Shows a scrollable list of conversations and lets the user delete one through a long-press
 * context menu. On activity creation it builds the adapter and wires in any click, bind and sort
 * listeners set earlier. It then creates a SessionPresenter, which loads the first batch on a
 * background task and hands the rows back through appendSession; that method posts the adapter
 * change to the UI thread. A conversation-change listener is registered with the service at the
 * same point, feeds updateSession, and is removed in onDestroy. Scrolling near the bottom asks the
 * presenter for more rows through the scroll listener.
 */
package com.milavan.wireless.im.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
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
import com.milavan.wireless.im.ui.widget.ClickableRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SessionFragment extends Fragment implements SessionContract.View {

    /**
     * Item ids for the context menu entries; onContextItemSelected switches on these values.
     */
    private static final int MENU_DELETE_ID = 1;
    private static final int MENU_TOP_ID = 2;

    private SessionAdapter adapter;
    private RecyclerView recyclerView;

    private View emptyText;

    private SessionContract.Presenter presenter;
    private SessionAdapter.OnItemClick onItemClick;

    /**
     * These listeners are held as suppliers and read only in onActivityCreated, so their setters
     * must be called before that point for the adapter to receive them.
     */
    private Supplier<SessionAdapter.OnBindConversationViewHolder> supplierOnBind;
    private Supplier<SessionAdapter.OnSortListener> sortListenerSupplier;

    /**
     * Stored here and handed to the adapter only in onActivityCreated; a call made after that does
     * not reach the adapter already built.
     */
    public void setOnItemClick(SessionAdapter.OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching (false) because the framework adds the returned view to the
        // container itself.
        View sessionView = inflater.inflate(R.layout.im_session_layout, container, false);
        recyclerView = (RecyclerView) sessionView.findViewById(R.id.session_list);
        emptyText = sessionView.findViewById(R.id.emptyText);
        return sessionView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A new adapter is built each time the activity is created, and the presenter created
        // below fills it again from the start.
        adapter = new SessionAdapter();
        adapter.setItemClick(onItemClick);
        if (supplierOnBind != null) {
            adapter.setOnBindListener(supplierOnBind.get());
        }
        if (sortListenerSupplier != null) {
            adapter.setSortListener(sortListenerSupplier.get());
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
        // Each page request passes the current item count as the first argument and asks for 50
        // more rows; the listener issues no further request until the item count grows.
        recyclerView.setOnScrollListener(new LoadMoreOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                presenter.loadMoreSession(adapter.getItemCount(), 50);
            }
        });

        recyclerView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                Conversation conversation = getConversationFromMenu(menuInfo);
                // Only P2P and public-account conversations get a menu; other types, or a
                // long-press whose info does not come from a row, produce an empty menu.
                if (conversation != null && (ConversationType.P2P.getText().equals(conversation.getConversationType()) || ConversationType.PublicAccount.getText().equals(conversation.getConversationType()))) {
                    String deleteText = v.getContext().getString(R.string.menu_delete);
                    String topText = conversation.isTop() ? v.getContext().getString(R.string.menu_cancel_top) : v.getContext().getString(R.string.menu_top);
                    // groupId, itemId, order, title
                    menu.add(Menu.NONE, MENU_DELETE_ID, Menu.NONE, deleteText);
                }
            }
        });

        // Checked on every get, so the presenter receives null until the engine reports a
        // successful init and the live service after that.
        Supplier<ConversationService> supplierService = new Supplier<ConversationService>() {
            @Override
            public ConversationService get() {
                return IMServiceEngine.isInitSuccess() ? IMServiceEngine.getInstance().getConversationService() : null;
            }
        };
        presenter = new SessionPresenter(this, supplierService);
        // The first load asks for up to 300 rows starting at 0; later pages come from the scroll
        // listener.
        presenter.loadSession(300);
        registerReceiver();
    }

    /**
     * Maps the menu info to the adapter row at the long-pressed position, or returns null when the
     * info did not come from ClickableRecyclerView.
     */
    private Conversation getConversationFromMenu(ContextMenu.ContextMenuInfo menuInfo) {
        Conversation conversation = null;
        if (isViewHolderMenuItem(menuInfo)) {
            ClickableRecyclerView.MenuInfo vhMenuInfo = (ClickableRecyclerView.MenuInfo) menuInfo;
            conversation = adapter.getConversation(vhMenuInfo.position);
        }
        return conversation;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Items whose row cannot be resolved, or that carry an unknown id, go to the superclass,
        // which decides whether they are consumed.
        boolean result = true;
        Conversation conversation =getConversationFromMenu(item.getMenuInfo());
        if (conversation == null) {
            result = super.onContextItemSelected(item);
        } else {
          switch (item.getItemId()) {
              case MENU_DELETE_ID:
                  showDeleteDialog(conversation);
                  break;
              case MENU_TOP_ID:
                  topSession(conversation);
                  break;
              default:
                  result = super.onContextItemSelected(item);
          }
        }
        return result;
    }

    /**
     * Sends the flipped pinned flag to the service, mirrors it on the local object, then refreshes
     * only that row through the adapter's update path.
     */
    private void topSession(Conversation conversation) {
        boolean isTop = conversation.isTop();
        presenter.topConversation(conversation, !isTop);
        conversation.setIsTop(!isTop);
        List<Conversation> conversations = new ArrayList<>();
        conversations.add(conversation);
        adapter.update(conversations);
    }

    private boolean isViewHolderMenuItem(ContextMenu.ContextMenuInfo menuInfo) {
        // instanceof is already false for null, so a null menu info yields false.
        return menuInfo != null && (menuInfo instanceof ClickableRecyclerView.MenuInfo);
    }

    /**
     * Asks for confirmation first; only the OK button removes the conversation, from the service
     * and then from the adapter, while cancel just dismisses the dialog.
     */
    private void showDeleteDialog(final Conversation conversation) {
        if (conversation != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            AlertDialog deleteDialog = builder
                    .setMessage(R.string.session_menu_delete_dialog_tip)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            presenter.delete(conversation);
                            adapter.remove(conversation);
                            // A full refresh after removal makes the rows that followed the
                            // removed one rebind at their new positions.
                            adapter.notifyDataSetChanged();
                        }
                    }).create();
            deleteDialog.show();
        }
    }

    @Override
    public void appendSession(final List<Conversation> list) {
        // The presenter calls this from a background task, so the adapter and visibility changes
        // are posted to the UI thread.
        Coordinator.getInstance().postUiTask(new Runnable() {
            @Override
            public void run() {
                adapter.append(list);
                // Chooses the placeholder from the total count after appending; for example, a
                // first load that returns an empty list shows emptyText and hides the list.
                if (adapter.getItemCount() == 0) {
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
        // Posted to the UI thread like appendSession, but this path only merges rows and does not
        // re-evaluate the empty placeholder.
        Coordinator.getInstance().postUiTask(new Runnable() {
            @Override
            public void run() {
                adapter.update(list);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in onActivityCreated so the service no longer calls into
        // this fragment after destruction.
        unregisterReceiver();
    }

    /**
     * Wrapped in a supplier that is read once, in onActivityCreated.
     */
    public void setSessionOnBindViewHolderListener(final SessionAdapter.OnBindConversationViewHolder listener) {
        this.supplierOnBind = new Supplier<SessionAdapter.OnBindConversationViewHolder>() {
            @Override
            public SessionAdapter.OnBindConversationViewHolder get() {
                return listener;
            }
        };
    }

    public void setSortListener(final SessionAdapter.OnSortListener listener) {
        this.sortListenerSupplier = new Supplier<SessionAdapter.OnSortListener>() {
            @Override
            public SessionAdapter.OnSortListener get() {
                return listener;
            }
        };
    }

    private void registerReceiver() {
        // If the engine is not initialised, registration is skipped and only an error is logged,
        // so no change updates arrive in that case.
        if (IMServiceEngine.isInitSuccess()) {
            IMServiceEngine.getInstance().getConversationService().addConversationChangeListener(changeListener);
        } else {
            Log.e("Session_fragment", "No instance built, make sure user login and engine has been initialized.");
        }
    }

    private void unregisterReceiver() {
        if (IMServiceEngine.isInitSuccess()) {
            IMServiceEngine.getInstance().getConversationService().removeConversationChangeListener(changeListener);
        } else {
            Log.e("Session_fragment", "No instance built, make sure user login and engine has been initialized.");
        }
    }

    /**
     * Null or empty change lists are ignored, so no UI task is posted for them.
     */
    private ConversationChangeListener changeListener = new ConversationChangeListener() {
        @Override
        public void onChange(List<Conversation> list) {
            if (list != null && list.size() > 0) {
                updateSession(list);
            }
        }
    };

    /**
     * Draws a divider under each visible child and reserves room for it in the item offsets.
     */
    private class DividerItemDecoration extends RecyclerView.ItemDecoration {

        private Drawable divider;

        public DividerItemDecoration(Context context) {
            this.divider = context.getResources().getDrawable(R.drawable.im_divider);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // Dividers span the list width inside its padding and start just below each child's
            // bottom margin.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Reserves 10 pixels above each row and the divider's height below it, so the divider
            // drawn in onDraw falls inside this gap.
            outRect.set(0, 10, 0, divider.getIntrinsicHeight());
        }
    }

    /**
     * Fires onLoadMore once per batch: after a trigger it waits until the layout manager's item
     * count grows past the count recorded at the last load.
     */
    public abstract class LoadMoreOnScrollListener extends RecyclerView.OnScrollListener {

        private LinearLayoutManager mLinearLayoutManager;

        //The total number of items that are currently visible
        int visibleItemCount;
        //The total number of items in the data set after the last load
        int totalItemCount;
        //The first visible item
        int firstVisibleItem;

        /**
         * Starts true so the first scroll only records the initial count; with 300 rows loaded and
         * previousTotal 0, that scroll sets previousTotal to 300 and clears loading.
         */
        private boolean loading = true;
        private int previousTotal = 0;

        private int currentPage = 1;

        public LoadMoreOnScrollListener(LinearLayoutManager linearLayoutManager) {
            this.mLinearLayoutManager = linearLayoutManager;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //Get the total number of items that are visible
            visibleItemCount = recyclerView.getChildCount();
            //Get the total number of items in the data set after the last load
            totalItemCount = mLinearLayoutManager.getItemCount();
            //Get the first visible item's number
            firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

            //Lets see, if our list is still loading new items
            if (loading) {
                // A larger count than the last recorded one means the requested page has arrived;
                // an unchanged count keeps the listener waiting.
                if (totalItemCount > previousTotal) {
                    //List has loaded new items, disable the waiting state
                    loading = false;
                    previousTotal = totalItemCount;
                }
            }

            //Compute if the currently visible items plus the items before them is equal to the total amount of items (meaning we're at the bottom of the list)
            if (!loading && (totalItemCount - visibleItemCount)<= (firstVisibleItem)) {
                // Triggers when the rows before and including the visible ones reach the end; for
                // example, with 300 rows, 8 visible and the first visible at 292, 300 - 8 <= 292
                // holds.
                currentPage++;
                onLoadMore(currentPage);
                // Blocks further triggers until the count grows, so a page that adds no rows
                // leaves the listener waiting from then on.
                loading = true;
            }
        }

        public abstract void onLoadMore(int currentPage);
    }
}
