package com.milavan.wireless.im.ui.conversation;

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
import com.milavan.wireless.im.conversation.ConversationSetting;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.Predicate;
import com.milavan.wireless.im.support.Queryable;
import com.milavan.wireless.im.ui.R;
import com.milavan.wireless.im.ui.emoticon.EmoticonParser;
import com.milavan.wireless.im.ui.util.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SessionAdapter extends RecyclerView.Adapter<SessionAdapter.SessionViewHolder> {

    private List<Conversation> conversations = new ArrayList<Conversation>();
    private IImageAdapter mImageAdapter;

    private OnBindConversationViewHolder onBindListener;
    private IConversationListener mConversationListener;

    private OnSortListener sortListener;

    public SessionAdapter() {
        mImageAdapter = AdapterManager.getInstance().findAdapter(IImageAdapter.class);
    }

    public void setOnBindListener(OnBindConversationViewHolder onBindListener) {
        this.onBindListener = onBindListener;
    }

    public void setConversationListener(IConversationListener conversationListener) {
        this.mConversationListener = conversationListener;
    }

    public void setSortListener(OnSortListener listener) {
        this.sortListener = listener;
    }

    public void append(List<Conversation> list) {
        if (list == null) {
            return;
        }
        removeRepeatConversation(list);

        sortConversation();
        notifyDataSetChanged();
    }

    public Conversation getConversation(int index) {
        try {
            return conversations.get(index);
        } catch (Throwable e) {
        }
        return null;
    }

    public void update(List<Conversation> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        removeRepeatConversation(list);
        sortConversation();
        notifyDataSetChanged();
    }

    public void remove(Conversation conversation) {
        if (conversation == null) {
            return;
        }
        for (int i = 0; i < conversations.size(); i++) {
            Conversation item = conversations.get(i);
            if (!TextUtils.isEmpty(item.getConversationId())
                    && item.getConversationId().equals(conversation.getConversationId())) {
                conversations.remove(i);
                break;
            }
        }
    }

    private void removeRepeatConversation(List<Conversation> list) {
        final Map<String, Conversation> conversationMap = new HashMap<String, Conversation>();
        Queryable.each(conversations, new Action<Conversation>() {
            public void done(Conversation item) {
                conversationMap.put(item.getConversationId(), item);
            }
        });
        Queryable.each(list, new Action<Conversation>() {
            public void done(Conversation item) {
                conversationMap.put(item.getConversationId(), item);
            }
        });
        conversations.clear();
        conversations.addAll(conversationMap.values());
    }


    private void sortConversation() {
        HashMap<String, Conversation> map = new HashMap<String, Conversation>();

        List<Conversation> topConversations = topConversation(conversations, map);
        sortByTime(topConversations);
        List<Conversation> unreadConversations = unreadConversation(conversations, map);
        sortByTime(unreadConversations);
        List<Conversation> readConversations = readConversation(conversations, map);
        sortByTime(readConversations);
        conversations.clear();

        conversations.addAll(topConversations);
        conversations.addAll(unreadConversations);
        conversations.addAll(readConversations);
        if (sortListener != null) {
            sortListener.afterSort(conversations);
        }
    }

    private void sortByTime(List<Conversation> list) {

        Collections.sort(list, new Comparator<Conversation>() {
            public int compare(Conversation t1, Conversation t2) {
                if (t2.getShowTime().getTime() == t1.getShowTime().getTime()) {
                    return 0;
                } else {
                    return t2.getShowTime().getTime() - t1.getShowTime().getTime() > 0 ? 1 : -1;
                }
            }
        });
    }

    private List<Conversation> topConversation(List<Conversation> conversations, final Map<String, Conversation> ids) {
        List<Conversation> list = Queryable.select(conversations, new Predicate<Conversation>() {
            public boolean is(Conversation target) {
                if (target.isTop()) {
                    ids.put(target.getConversationId(), target);
                    return true;
                } else {
                    return false;
                }
            }
        });
        return list;
    }

    private List<Conversation> unreadConversation(List<Conversation> conversations, final Map<String, Conversation> ids) {
        List<Conversation> list = Queryable.select(conversations, new Predicate<Conversation>() {
            public boolean is(Conversation target) {
                if (target.getUnReadCount() > 0 && !ids.containsKey(target.getConversationId())) {
                    ids.put(target.getConversationId(), target);
                    return true;
                } else {
                    return false;
                }
            }
        });
        return list;
    }

    private List<Conversation> readConversation(List<Conversation> conversations, final Map<String, Conversation> ids) {
        List<Conversation> list = Queryable.select(conversations, new Predicate<Conversation>() {
            public boolean is(Conversation target) {
                return !ids.containsKey(target.getConversationId());
            }
        });
        return list;
    }


    public void update(final Conversation conversation) {

        Conversation exist = Queryable.first(conversations, new Predicate<Conversation>() {
            public boolean is(Conversation t) {
                return t.getConversationId().equals(conversation.getConversationId());
            }
        });

        if (exist == null) {
           return;
        }
        exist.setGmtModified(conversation.getGmtModified());
        exist.setSummary(conversation.getSummary());
        exist.setUnReadCount(conversation.getUnReadCount());
        exist.setIsTop(conversation.isTop());
        exist.setTitle(conversation.getTitle());
        exist.setSessionIcon(conversation.getSessionIcon());
        notifyDataSetChanged();
    }

    @Override
    public SessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.im_session_item, parent, false);
        return new SessionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SessionViewHolder holder, int position) {
        Conversation conversation = conversations.get(position);
        mImageAdapter.loadImage(holder.icon, conversation.getSessionIcon());
        holder.title.setText(conversation.getTitle());
        try {
            EmoticonParser.setEmoticonWithTextView(conversation.getSummary(), holder.summary);
        } catch (Throwable e) {
            holder.summary.setText(conversation.getSummary());
        }
        Date time = conversation.getShowTime();
        if (time == null) {
            time = new Date();
        }
        String dateString = DateUtil.getDateString(time.getTime());
        holder.time.setText(dateString);
        String unreadCountText = conversation.getUnReadCount() > 99 ? "99+" : String.valueOf(conversation.getUnReadCount());
        holder.unreadCount.setText(unreadCountText);
        holder.unreadCount.setVisibility(conversation.getUnReadCount() == 0 ? View.INVISIBLE : View.VISIBLE);
        if (onBindListener != null) {
            onBindListener.onBindViewHolder(holder, conversation);
        }

        ConversationSetting setting = conversation.getSetting();
        if (setting != null) {
            holder.mute.setVisibility(setting.isMute() ? View.VISIBLE : View.GONE);
        } else {
            holder.mute.setVisibility(View.GONE);
        }

        holder.txtTips.setVisibility(TextUtils.isEmpty(conversation.getTips()) ? View.GONE : View.VISIBLE);
        holder.txtTips.setText(conversation.getTips());
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    public class SessionViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView title;
        TextView summary;
        TextView time;
        TextView unreadCount;
        ImageView mute;
        TextView txtTips;

        public ImageView getIcon() {
            return icon;
        }

        public TextView getTitle() {
            return title;
        }

        public TextView getSummary() {
            return summary;
        }

        public SessionViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.session_icon);
            title = (TextView) view.findViewById(R.id.session_title);
            summary = (TextView) view.findViewById(R.id.session_summary);
            time = (TextView) view.findViewById(R.id.time_text);
            unreadCount = (TextView) view.findViewById(R.id.session_unread);
            mute = (ImageView) view.findViewById(R.id.session_mute);
            txtTips = (TextView) view.findViewById(R.id.session_tips);
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (mConversationListener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            Conversation item = conversations.get(position);
                            mConversationListener.onItemClick(item);
                            if (item.getUnReadCount() > 0) {
                                item.setUnReadCount(0);
                                notifyItemChanged(position);
                            }

                        }
                    }
                }
            });
        }

    }

    public interface OnSortListener {
        void afterSort(List<Conversation> sortedList);
    }

    public interface OnBindConversationViewHolder {
        void onBindViewHolder(SessionViewHolder holder, Conversation conversation);
    }
}
