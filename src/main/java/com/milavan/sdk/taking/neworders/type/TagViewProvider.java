/*
 * Draws one Task.OrderTags.Tag as a framed text chip. Without a preset color, each chip's frame
 * and text use the tag's own color. With a preset, only the frame is colored, and it uses the
 * preset, so all chips share one frame color.
 */
package com.milavan.sdk.taking.neworders.type;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.entity.Task;
import com.milavan.sdk.taking.neworders.widget.FrameTextView;

import me.drakeet.multitype.ItemViewProvider;

@SuppressWarnings("unused")
public class TagViewProvider extends ItemViewProvider<Task.OrderTags.Tag, TagViewProvider.ViewHolder> {

    /**
     * Null means each tag uses its own color. Only the one-argument constructor sets it.
     */
    @Nullable private Integer presetColor;

    @SuppressWarnings("WeakerAccess")
    public TagViewProvider() {
    }

    /**
     * @param presetColor 预设固定的颜色
     */
    public TagViewProvider(final int presetColor) {
        this.presetColor = presetColor;
    }

    @Override
    protected
    @NonNull
    ViewHolder onCreateViewHolder(@NonNull final LayoutInflater inflater,
                                  @NonNull final ViewGroup parent) {
        final View root = inflater.inflate(R.layout.cn_item_orders_extra_flow_tag, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder,
                                    @NonNull final Task.OrderTags.Tag tag) {
        // The preset branch never sets the text color, so chips keep the layout's text color.
        if (presetColor != null) {
            holder.tagView.setFrameColor(presetColor);
        }
        else {
            holder.tagView.setFrameColor(tag.color);
            holder.tagView.setTextColor(tag.color);
        }
        // The name is set on every bind in both branches, which replaces any recycled text.
        holder.tagView.setText(tag.name);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        FrameTextView tagView;

        ViewHolder(final View itemView) {
            super(itemView);
            tagView = (FrameTextView) itemView.findViewById(R.id.tag);
        }
    }
}
