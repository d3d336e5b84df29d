/*
 * Backs a RecyclerView list of conversations with a single list that every change rebuilds in
 * place. Incoming batches are merged by conversation id, and the list is then reordered into
 * pinned conversations, then unread ones, then the rest, each group newest showTime first. Binding
 * fills in the icon through the image adapter, the title, the emoticon-parsed summary, the time
 * and the unread badge, and then lets an optional listener customise the row. A click reports the
 * conversation to the click listener and clears its unread count.
 */
package com.milavan.wireless.im.ui;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.wireless.adapter.AdapterManager;
import com.milavan.wireless.adapter.img.IImageAdapter;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.Predicate;
import com.milavan.wireless.im.support.Queryable;
import com.milavan.wireless.im.ui.emoticon.EmoticonParser;
import com.milavan.wireless.im.ui.util.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SessionAdapter extends RecyclerView.Adapter<SessionAdapter.SessionViewHolder> {

    /**
     * Positions in the RecyclerView index this list. The sort listener receives this same list
     * object, not a copy.
     */
    private List<Conversation> conversations = new ArrayList<>();
    private OnItemClick itemClick;
    private OnSortListener sortListener;

    private OnBindConversationViewHolder onBindListener;

    /**
     * Looked up once, when the adapter is constructed, and used for every icon load.
     */
    private IImageAdapter mImageAdapter = AdapterManager.getInstance().findAdapter(IImageAdapter.class);

    public void setOnBindListener(OnBindConversationViewHolder onBindListener) {
        this.onBindListener = onBindListener;
    }

    public void setItemClick(OnItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public void setSortListener(OnSortListener sortListener) {
        this.sortListener = sortListener;
    }

    /**
     * Unlike update(List), an empty list still runs the merge, the sort and a full refresh.
     */
    public void append(List<Conversation> list) {
        if (list != null) {
            removeRepeatConversation(list);
            sortConversation();
            notifyDataSetChanged();
        }

    }

    /**
     * Returns null for an out-of-range position, because the exception from get is swallowed.
     */
    public Conversation getConversation(int pos) {
        Conversation target = null;
        try {
            target = conversations.get(pos);
        } catch (Throwable ex) {

        }
        return target;
    }

    public void update(List<Conversation> list) {
        if (list != null && list.size() > 0) {
            removeRepeatConversation(list);
            sortConversation();
            notifyDataSetChanged();
        }
    }


    /**
     * Removes only the first entry whose non-empty id matches, and makes no notify call itself.
     */
    public void remove(Conversation conversation) {
        if (conversation != null) {
            for (int i = 0; i < conversations.size(); i++) {
                Conversation target = conversations.get(i);
                if (!TextUtils.isEmpty(target.getConversationId()) && target.getConversationId().equals(conversation.getConversationId())) {
                    conversations.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Existing entries go into the map first and incoming ones after, so an incoming conversation
     * replaces a stored one with the same id. For example, stored {A, B} plus incoming {B', C}
     * leaves A, B' and C. The HashMap loses the order, so sortConversation has to run after this.
     */
    private void removeRepeatConversation(List<Conversation> list) {
        final Map<String, Conversation> ids = new HashMap<>();
        Queryable.each(conversations, new Action<Conversation>() {
            @Override
            public void done(Conversation target) {
                ids.put(target.getConversationId(), target);
            }
        });

        Queryable.each(list, new Action<Conversation>() {
            @Override
            public void done(Conversation target) {
                ids.put(target.getConversationId(), target);
            }
        });
        conversations.clear();
        conversations.addAll(ids.values());
    }

    /**
     * The ids map records which conversations already belong to an earlier group, so each one
     * lands in exactly one group. That only works if the top, unread and read selections run in
     * this order.
     */
    private void sortConversation() {
        Map<String, Conversation> ids = new HashMap<>();

        List<Conversation> topConversations = topConversation(conversations, ids);
        sortByTime(topConversations);

        List<Conversation> unreadConversations = unreadConversation(conversations, ids);
        sortByTime(unreadConversations);

        List<Conversation> readConversations = readConversation(conversations, ids);
        sortByTime(readConversations);

        conversations.clear();

        conversations.addAll(topConversations);
        conversations.addAll(unreadConversations);
        conversations.addAll(readConversations);

        // Called after the list has been rebuilt, so the listener sees the final order.
        if (sortListener != null) {
            sortListener.afterSort(conversations);
        }
    }

    private void sortByTime(List<Conversation> conversations) {
        Collections.sort(conversations, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation t1, Conversation t2) {
                // Sorts newest first. For example, with t1 = 1000 and t2 = 2000, t2 - t1 > 0
                // returns 1 and t1 sorts after t2. Only the sign of the long difference is used,
                // so the difference is never narrowed to int. A null showTime throws.
                return t2.getShowTime().getTime() == t1.getShowTime().getTime() ? 0 : t2.getShowTime().getTime() - t1.getShowTime().getTime() > 0 ? 1 : -1;
            }
        });
    }


    /**
     * The predicate also fills ids as a side effect, which the later groups depend on.
     */
    private List<Conversation> topConversation(List<Conversation> conversations, final Map<String, Conversation> ids) {
        return Queryable.select(conversations, new Predicate<Conversation>() {
            @Override
            public boolean is(Conversation conversation) {
                boolean isTop = conversation.isTop();
                if (isTop) {
                    ids.put(conversation.getConversationId(), conversation);
                }
                return isTop;
            }
        });
    }

    private List<Conversation> unreadConversation(List<Conversation> conversations, final Map<String, Conversation> ids) {
        return Queryable.select(conversations, new Predicate<Conversation>() {
            @Override
            public boolean is(Conversation conversation) {
                // Only conversations not already placed as top count as unread.
                boolean ret = conversation.getUnReadCount() > 0 && !ids.containsKey(conversation.getConversationId());
                if (ret) {
                    ids.put(conversation.getConversationId(), conversation);
                }
                return ret;
            }
        });
    }

    /**
     * Takes everything that neither earlier group claimed.
     */
    private List<Conversation> readConversation(List<Conversation> conversations, final Map<String, Conversation> ids) {
        return Queryable.select(conversations, new Predicate<Conversation>() {
            @Override
            public boolean is(Conversation conversation) {
                return !ids.containsKey(conversation.getConversationId());
            }
        });
    }

    /**
     * Copies selected fields onto the stored entry with the same id. Show time and creation time
     * are not copied, and nothing is re-sorted, so the row keeps its position. An unknown id
     * changes nothing, and a stored entry with a null id throws.
     */
    public void update(final Conversation conversation) {
        Conversation target = Queryable.first(conversations, new Predicate<Conversation>() {
            @Override
            public boolean is(Conversation source) {
                return source.getConversationId().equals(conversation.getConversationId());
            }
        });
        if (target != null) {
            target.setGmtModified(conversation.getGmtModified());
            target.setSummary(conversation.getSummary());
            target.setUnReadCount(conversation.getUnReadCount());
            target.setIsMute(conversation.isMute());
            target.setIsTop(conversation.isTop());
            target.setTitle(conversation.getTitle());
            target.setSessionIcon(conversation.getSessionIcon());

            notifyDataSetChanged();
        }
    }


    @Override
    public SessionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view = layoutInflater.inflate(R.layout.im_session_item, viewGroup, false);
        return new SessionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SessionViewHolder sessionViewHolder, int i) {
        Conversation conversation = conversations.get(i);

        mImageAdapter.loadImage(sessionViewHolder.icon, conversation.getSessionIcon());

        sessionViewHolder.title.setText(conversation.getTitle());
        // If the emoticon parsing throws anything, the summary falls back to plain text.
        try {
            EmoticonParser.setEmoticonWithTextView(conversation.getSummary(), sessionViewHolder.summary);
        }catch(Throwable ex) {
            sessionViewHolder.summary.setText(conversation.getSummary());
        }

        // A null showTime throws here.
        String time = DateUtil.getDateString(conversation.getShowTime().getTime());

        sessionViewHolder.time.setText(time);

        // Counts above 99 are capped. For example, 150 shows as "99+" and 7 shows as "7".
        String unreadCount = conversation.getUnReadCount() > 99 ? "99+" : String.valueOf(conversation.getUnReadCount());
        sessionViewHolder.unreadCount.setText(unreadCount);
        // INVISIBLE hides the badge but keeps its space in the layout.
        int vi = conversation.getUnReadCount() == 0 ? View.INVISIBLE : View.VISIBLE;
        sessionViewHolder.unreadCount.setVisibility(vi);

        //如果需要对item项进行个性化定制
        if (onBindListener != null) {
            onBindListener.onBindViewHolder(sessionViewHolder, conversation);
        }

    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    public interface OnBindConversationViewHolder {
        void onBindViewHolder(SessionAdapter.SessionViewHolder target, Conversation conversation);
    }

    /**
     * A non-static inner class, so its click handler can read the adapter's listener and list.
     */
    public class SessionViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView title;
        TextView summary;
        TextView time;
        TextView unreadCount;

        public ImageView getIcon() {
            return icon;
        }

        public TextView getTitle() {
            return title;
        }

        public TextView getSummary() {
            return summary;
        }


        public SessionViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.session_icon);
            title = (TextView) itemView.findViewById(R.id.session_title);
            summary = (TextView) itemView.findViewById(R.id.session_summary);
            time = (TextView) itemView.findViewById(R.id.time_text);
            unreadCount = (TextView) itemView.findViewById(R.id.session_unread);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClick != null) {
                        int pos = getAdapterPosition();
                        // NO_POSITION is returned while the row is detached or awaiting layout,
                        // and the click is skipped in that case.
                        if (pos != RecyclerView.NO_POSITION) {
                            Conversation target = conversations.get(pos);
                            // The listener runs before the count is cleared, so it sees the
                            // original unread count.
                            itemClick.onClick(target);
                            if (target.getUnReadCount() > 0) {
                                target.setUnReadCount(0);
                                // Only this row is rebound and nothing is re-sorted, so a now-read
                                // conversation keeps its place among the unread ones until the
                                // next sort.
                                notifyItemChanged(pos);
                            }
                        }
                    }

                }
            });
        }
    }

    public interface OnItemClick {
        void onClick(Conversation conversation);
    }

    //排序回调
    public interface OnSortListener {
        void afterSort(List<Conversation> conversationList);
    }
}
