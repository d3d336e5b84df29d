/*
 * RecyclerView adapter that shows group members either as a grid or as a linear list. The choice
 * is fixed at construction and decides the item layout, the member cap and whether roles are
 * shown. bindData refills the adapter's own list and posts the change notification to the main
 * looper. Avatars load through the IImageAdapter found in AdapterManager. A tap on a row, avatar
 * or name looks up the contact at that row's current position and hands it to the listener when
 * one is set.
 */
package com.milavan.wireless.im.ui.conversation.setting;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.wireless.adapter.AdapterManager;
import com.milavan.wireless.adapter.img.IImageAdapter;
import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.ui.R;

import java.util.ArrayList;
import java.util.List;

public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MemberViewHolder> {
    /**
     * The adapter's own copy of the data. bindData clears and refills it, so the caller's list
     * object itself is not kept.
     */
    private List<Contact> list = new ArrayList<>();
    private final boolean isGridLayout;
    /**
     * Bound to the main looper, so notifyDataSetChanged runs on the UI thread even when bindData
     * is called from another thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private MemberAdapter.OnMemberClickListener listener;
    private IImageAdapter imageAdapter;

    public MemberAdapter(boolean isGridLayout) {
        this.isGridLayout = isGridLayout;
        // The image loader is looked up once per adapter and reused for every bound row.
        imageAdapter = AdapterManager.getInstance().findAdapter(IImageAdapter.class);
    }

    public void bindData(List<Contact> list) {
        this.list.clear();
        // In the grid layout at most 15 members are kept: for example, 40 contacts give a list of
        // 15, and a list of 15 or fewer is copied whole. The linear layout keeps every member.
        // A null list throws here.
        if (isGridLayout && list.size() > 15) {
            this.list.addAll(list.subList(0, 15));
        } else {
            this.list.addAll(list);
        }
        // The list contents change immediately, but the notification only runs once the main
        // looper reaches this posted task.
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(getLayout(), parent, false);
        return new MemberViewHolder(item);
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        Contact contact = list.get(position);
        imageAdapter.loadImage(holder.icon, contact.getUserAvatar());
        // The role is shown only in the linear layout and only when non-empty. For example, a grid
        // item whose contact has a role still hides it.
        int visible = (isGridLayout || TextUtils.isEmpty(contact.getRole())) ? View.GONE : View.VISIBLE;
        holder.role.setVisibility(visible);
        holder.role.setText(contact.getRole());
        holder.name.setText(contact.getName());
    }

    private int getLayout() {
        return isGridLayout ? R.layout.im_grid_contact_item : R.layout.im_linear_member_item;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setListener(MemberAdapter.OnMemberClickListener listener) {
        this.listener = listener;
    }

    public interface OnMemberClickListener {
        void onClick(Contact contact);
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView role;

        public MemberViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.im_member_icon);
            name = (TextView) itemView.findViewById(R.id.im_member_name);
            role = (TextView) itemView.findViewById(R.id.im_member_role);
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than bind time, so the contact
                    // looked up follows later data changes.
                    Contact contact = list.get(getAdapterPosition());
                    if (listener != null) {
                        listener.onClick(contact);
                    }
                }
            };
            itemView.setOnClickListener(clickListener);
            icon.setOnClickListener(clickListener);
            name.setOnClickListener(clickListener);
        }
    }
}
